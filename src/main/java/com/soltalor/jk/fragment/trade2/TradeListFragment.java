/*
 * Shows a list of trades of one type and opens a trade's details when an item is tapped. tradeType
 * comes from the arguments, and loadData sends it with the current page to
 * TradeApi.queryTradeList, filling the list on success and clearing it on failure. The list
 * reloads on start in onViewCreated, and when a broadcast with action
 * com.soltalor.jk.reload.trade.list arrives. It also reloads when TradeInfoActivity returns
 * RESULT_OK with action 5. Cancelling the progress dialog, or destroying the fragment, cancels the
 * list request.
 */
package com.soltalor.jk.fragment.trade2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.soltalor.jk.adapter.trade.TradeAdapter;
import com.soltalor.jk.activity.business.trade.TradeInfoActivity;
import com.soltalor.jk.api.TradeApi;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.jk.bean.trade.TradeWrap;
import com.raldazo.jnlibs.adapter.JnGenericAdapter;
import com.raldazo.jnlibs.fragment.JnPagedListFragment;
import com.raldazo.jnlibs.net.ApiRequest;

/**
 * 查询业务列表结果
 *
 */
public class TradeListFragment extends JnPagedListFragment {
    /**
     * Registered in onViewCreated and unregistered in onDestroyView; a broadcast reloads the list.
     */
    protected TradeListReceiver receiver;
    //交易查询类型
    protected String tradeType;

    /**
     * 创建一个交易类型查询结果列表
     * @return TradeListFragment
     */
    public static TradeListFragment newInstance(String tradeType) {
        TradeListFragment fragment = new TradeListFragment();
        Bundle args = new Bundle();
        args.putString("trade_type", tradeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() returns null for a fragment built without arguments, so this line
        // requires the fragment to be created through newInstance.
        tradeType = getArguments().getString("trade_type");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new receiver is made on each view creation and unregistered in onDestroyView, giving
        // one registration per view lifetime.
        receiver = new TradeListReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.soltalor.jk.reload.trade.list");
        registerReceiver(receiver, filter);

        //点击列表的交易，跳转到详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into the adapter's items, and any id outside 0
                // to size-1 is ignored. For example, with 3 items, ids 0 to 2 open details and id
                // 3 returns here.
                if (id < 0 || id > ((TradeAdapter) adapter).getItems().size() - 1) {
                    return;
                }
                TradeBean _trade = (TradeBean) ((TradeAdapter) adapter).getItems().get((int) id);
                Intent intent = new Intent(context, TradeInfoActivity.class);
                intent.putExtra("trade_no", _trade.getTradeNo());
                // Request code 5030 lets onActivityResult pick out the result of this launch.
                startActivityForResult(intent, 5030);
            }
        });

        setListPadding(10);

        setProgressCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TradeApi.cancelTradeListRequest(context);
            }
        });

        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload needs RESULT_OK, request 5030 and an action extra of 5. A missing extra reads
        // as 0 and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5030:
                    int action = data.getIntExtra("action", 0);
                    if (action == 5) {
                        loadData();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel so no callback runs into a destroyed fragment.
        TradeApi.cancelTradeListRequest(context);
    }

    //--------------------------------------------------------------------------------
    //
    // 以下是重写的方法
    //
    //--------------------------------------------------------------------------------

    @Override
    protected View createHeaderView() { return null; }

    @Override
    protected void loadData() {
        // page is the current page field of JnPagedListFragment, so each call fetches whichever
        // page that field holds at the time.
        TradeApi.queryTradeList(context, tradeType, page, new ApiRequest.ResultCallback<TradeWrap>() {
            @Override
            public void onSuccess(TradeWrap tradeWrap) {
                // refreshData receives only this page's list; how pages are combined is left to
                // JnPagedListFragment.
                refreshData(tradeWrap.getList());
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                clearData();
            }
        });
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean hasLoadMore() {
        return true;
    }

    @Override
    protected JnGenericAdapter createAdapter() {
        // createAdapter goes through createTradeAdapter so a subclass can return a TradeAdapter
        // subtype. The item click handler casts adapter to TradeAdapter and depends on this.
        return createTradeAdapter();
    }
    protected TradeAdapter createTradeAdapter() {
        return new TradeAdapter(context, listView);
    }


    //--------------------------------------------------------------------------------
    //
    // 以下是监听器和接收器
    //
    //--------------------------------------------------------------------------------

    protected class TradeListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent i) {
            // Any broadcast matching the filter reloads with the current tradeType and page; the
            // intent's extras are not read.
            loadData();
        }
    }

}
