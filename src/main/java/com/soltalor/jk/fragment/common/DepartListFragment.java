/*
 * Shows a paged list of depart entries for a province and eparchy code and returns the tapped
 * entry to the calling activity. newInstance stores both codes in the argument bundle, onCreate
 * reads them back, and onViewCreated wires the item click and progress-cancel handlers before
 * calling loadData. loadData passes the codes to CommonApi.getDepartList; on success the list goes
 * to refreshData, and on failure the message is shown and the list is cleared. A tap puts the
 * chosen DepartBean under the "result" extra, sets RESULT_OK and finishes the activity.
 */
package com.soltalor.jk.fragment.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.soltalor.jk.api.CommonApi;
import com.soltalor.jk.adapter.common.DepartAdapter;
import com.soltalor.jk.bean.common.DepartBean;
import com.soltalor.jk.bean.common.DepartWrap;
import com.raldazo.jnlibs.adapter.JnGenericAdapter;
import com.raldazo.jnlibs.fragment.JnPagedListFragment;
import com.raldazo.jnlibs.net.ApiRequest;

/**
 * 选择营业厅
 */
public class DepartListFragment extends JnPagedListFragment {
    /**
     * Set only from the arguments in onCreate; null when no bundle was supplied, and then passed
     * unchanged to the request.
     */
    protected String provinceCode;
    protected String eparchyCode;

    /**
     * The base class gets its adapter through buildAdapter, so the click handler's cast to
     * DepartAdapter holds as long as buildAdapter returns one.
     */
    @Override
    protected JnGenericAdapter createAdapter() {
        return buildAdapter();
    }

    /**
     * The bundle keys here must match the ones read back in onCreate.
     */
    public static DepartListFragment newInstance(String provinceCode, String eparchyCode) {
        DepartListFragment fragment = new DepartListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("province_code", provinceCode);
        bundle.putString("eparchy_code", eparchyCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            provinceCode = getArguments().getString("province_code");
            eparchyCode = getArguments().getString("eparchy_code");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, narrowed to int, indexes the adapter's item list.
                DepartBean departBean = ((DepartAdapter) adapter).getItems().get((int) id);
                Intent intent = new Intent();
                // The bean goes into the intent as an extra, so DepartBean has to be Serializable
                // or Parcelable for this overload to compile.
                intent.putExtra("result", departBean);
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });
        // Cancelling the progress dialog also cancels the pending depart list request.
        setProgressCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CommonApi.cancelDepartList(context);
            }
        });
        // The first request is sent only after the click and cancel handlers are in place.
        loadData();
    }

    protected DepartAdapter buildAdapter() {
        return new DepartAdapter(context, listView);
    }

    @Override
    protected void loadData() {
        CommonApi.getDepartList(context, provinceCode, eparchyCode, new ApiRequest.ResultCallback<DepartWrap>() {
            @Override
            public void onSuccess(DepartWrap data) {
                refreshData(data.getList());
            }

            @Override
            public void onFailure(String strErrorMsg) {
                // The error text is shown through the progress display, and rows from an earlier
                // load are then cleared.
                showProgress(strErrorMsg);
                clearData();
            }
        });
    }
}
