/*
 * Shows a paged list of eparchy entries for one province code and returns the tapped entry to the
 * calling activity. newInstance puts the code in the arguments, and onCreate reads it and closes
 * the activity when it is an empty string. onViewCreated wires the item click and progress-cancel
 * handlers, then loadData requests the list from CommonApi.getEparchyList; success refreshes the
 * list, failure shows the message and clears it. A tap puts the chosen EparchyBean under the
 * "result" extra, sets RESULT_OK and finishes the activity.
 */
package com.soltalor.jk.fragment.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.soltalor.jk.api.CommonApi;
import com.soltalor.jk.adapter.common.EparchyAdapter;
import com.soltalor.jk.bean.common.EparchyBean;
import com.soltalor.jk.bean.common.EparchyWrap;
import com.raldazo.jnlibs.adapter.JnGenericAdapter;
import com.raldazo.jnlibs.fragment.JnPagedListFragment;
import com.raldazo.jnlibs.net.ApiRequest;

/**
 * 选择归属地市
 */
public class EparchyListFragment extends JnPagedListFragment {
    /**
     * Read from the arguments in onCreate and sent as the only filter of the eparchy request.
     */
    protected String provinceCode;

    @Override
    protected JnGenericAdapter createAdapter() {
        return buildAdapter();
    }

    public static EparchyListFragment newInstance(String provinceCode) {
        EparchyListFragment fragment = new EparchyListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("province_code", provinceCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a null check, so the fragment needs the bundle
        // built by newInstance.
        provinceCode = getArguments().getString("province_code");
        // Only an empty string is rejected here; a null code passes this check and reaches the
        // request in loadData.
        if ("".equals(provinceCode)) {
            showProgress("无效的身份编码");
            finishActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, narrowed to int, indexes the adapter's items; the cast relies on
                // buildAdapter returning an EparchyAdapter.
                EparchyBean eparchyBean = ((EparchyAdapter) adapter).getItems().get((int) id);
                Intent intent = new Intent();
                intent.putExtra("result", eparchyBean);
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });
        // Cancelling the progress dialog cancels the pending eparchy list request.
        setProgressCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CommonApi.cancelEparchyList(context);
            }
        });
        // The first load starts once the list view and both handlers exist.
        loadData();
    }

    protected EparchyAdapter buildAdapter() {
        return new EparchyAdapter(context, listView);
    }

    @Override
    protected void loadData() {
        CommonApi.getEparchyList(context, provinceCode, new ApiRequest.ResultCallback<EparchyWrap>() {
            @Override
            public void onSuccess(EparchyWrap data) {
                refreshData(data.getList());
            }

            @Override
            public void onFailure(String strErrorMsg) {
                // The error text is shown through the progress display and any previously loaded
                // rows are removed.
                showProgress(strErrorMsg);
                clearData();
            }
        });
    }
}
