/*
 * Lists the results of one trade query identified by a trade number. newInstance puts tradeNo into
 * the arguments, onCreate reads it back, and onViewCreated triggers loadData. loadData calls
 * TradeApi.queryCbssTradeInfo: on success it hands the wrapped list to refreshData, and on failure
 * it shows the message and clears the list. The adapter comes from a protected factory method, so
 * a subclass can supply a different CbssTradeAdapter.
 */
package com.soltalor.jk.fragment.trade2;

import android.os.Bundle;
import android.view.View;

import com.soltalor.jk.adapter.trade.CbssTradeAdapter;
import com.soltalor.jk.api.TradeApi;
import com.soltalor.jk.bean.open.CbssTradeWrap;
import com.raldazo.jnlibs.adapter.JnGenericAdapter;
import com.raldazo.jnlibs.fragment.JnPagedListFragment;
import com.raldazo.jnlibs.net.ApiRequest;

/**
 * 查询开户结果
 *
 */
public class OpenTradeListFragment extends JnPagedListFragment {
    protected String tradeNo;

    public static OpenTradeListFragment newInstance(String tradeNo) {
        Bundle args =new Bundle();
        args.putString("trade_no", tradeNo);
        OpenTradeListFragment fragment = new OpenTradeListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // If no arguments were given, tradeNo stays null and is sent to the query as is.
            tradeNo = getArguments().getString("trade_no");
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setListPadding(10);
        hideProgress();

        loadData();
    }

    //--------------------------------------------------------------------------------
    //
    // 以下是重写的方法
    //
    //--------------------------------------------------------------------------------

    @Override
    protected JnGenericAdapter createAdapter() {
        return createCbssTradeAdapter();
    }
    protected CbssTradeAdapter createCbssTradeAdapter() {
        return new CbssTradeAdapter(context, listView);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void loadData() {
        // Only tradeNo is sent, with no page number, so each call asks for the whole result of
        // that trade.
        TradeApi.queryCbssTradeInfo(context, tradeNo, new ApiRequest.ResultCallback<CbssTradeWrap>() {
            @Override
            public void onSuccess(CbssTradeWrap wrap) {
                refreshData(wrap.getList());
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                // Clearing on failure keeps an earlier result from staying on screen after a
                // failed reload.
                clearData();
            }
        });
    }
}
