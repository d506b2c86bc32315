package com.soltalor.jk.fragment.open;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.soltalor.jk.adapter.open.DeviceModelAdapter;
import com.soltalor.jk.api.DeviceContractApi;
import com.soltalor.jk.bean.open.DeviceModelBean;
import com.soltalor.jk.bean.open.DeviceModelWrap;
import com.soltalor.jk.bean.open.ProductBean;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.fragment.JnExpandableFragment;
import com.raldazo.jnlibs.net.ApiRequest;

/**
 * Expandable list of device models for one product code. Picking a child returns it as the
 * "result" extra with RESULT_OK.
 */
public class DeviceModelPickFragment extends JnExpandableFragment {

    /**
     * Both values are read in a from the arguments set by newInstance.
     */
    protected String productCode;
    protected DeviceModelBean defaultModel;



    public static DeviceModelPickFragment newInstance(ProductBean productBean,DeviceModelBean defaultModel) {

        DeviceModelPickFragment f = new DeviceModelPickFragment();
        Bundle b = new Bundle();
        // The product code is stored with putSerializable but read with getString, which works
        // because a String is Serializable.
        b.putSerializable("default",defaultModel );
        b.putSerializable("product_code", productBean.getProductCode());
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        defaultModel = (DeviceModelBean) b.getSerializable("default");
        productCode =b.getString("product_code");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((DeviceModelAdapter) adapter).setExtra(defaultModel);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView v, View view, int groupPosition, int childPosition, long id) {
                DeviceModelAdapter adapter = (DeviceModelAdapter) DeviceModelPickFragment.this.adapter;
                // Looks up the chosen bean by group and child position in the adapter's child
                // lists, then returns it and closes.
                DeviceModelBean selectedItem = adapter.getChildList().get(groupPosition).get(childPosition);
                Intent it = new Intent();
                it.putExtra("result", selectedItem);
                setResult(Activity.RESULT_OK, it);
                finishActivity();
                return true;
            }


        });

        // Cancelling abandons the model list request so it does not finish after the picker is
        // gone.
        setProgressCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DeviceContractApi.cancelDeviceModelList(context);
            }

        });
        // Loads once on view creation; pull to refresh is turned off below, so this is the only
        // load.
        loadData();

    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void loadData() {
        DeviceContractApi.getDeviceModelList(context, productCode, new ApiRequest.ResultCallback<DeviceModelWrap>() {

            @Override
            public void onSuccess(DeviceModelWrap wrap) {
                DeviceModelPickFragment.this.refreshData(wrap.getList());
            }

            @Override
            public void onFailure(String errMsg) {
                // On failure the error is shown and the list is emptied instead of keeping stale
                // models.
                DeviceModelPickFragment.this.showToast(errMsg);
                DeviceModelPickFragment.this.clearData();
            }

        });

    }

    protected DeviceModelAdapter createAdapter() {
        return new DeviceModelAdapter(context, listView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceContractApi.cancelDeviceModelList(context);

    }
}
