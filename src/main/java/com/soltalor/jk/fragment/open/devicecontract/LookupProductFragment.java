/*
 * Lets the user pick a ProductBean for a given group code and serial number from an expandable
 * list, and returns it to the calling activity. onCreate reads the arguments into fields before
 * any view exists, so loadData and the adapter setup in onViewCreated can use them. onViewCreated
 * sets up the header, passes the pre-selected product to the adapter, and wires child taps and the
 * progress-cancel handler before loading. loadData asks DeviceContractApi for the product list;
 * cancelling the progress dialog or destroying the fragment cancels that request.
 */
package com.soltalor.jk.fragment.open.devicecontract;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.soltalor.jk.adapter.open.ProductAdapter;
import com.soltalor.jk.api.DeviceContractApi;
import com.soltalor.jk.bean.open.ProductBean;
import com.soltalor.jk.bean.open.ProductWrap;
import com.raldazo.jnlibs.fragment.JnExpandableFragment;
import com.raldazo.jnlibs.net.ApiRequest;


public class LookupProductFragment extends JnExpandableFragment {

    protected String groupCode;
    protected String serialNumber;
    protected ProductBean product;

    /**
     * The fragment must be built here, because onCreate reads the group code, serial number and
     * current product from these argument keys.
     */
    public static LookupProductFragment newInstance(String groupCode, String serialNumber, ProductBean product) {
        LookupProductFragment fragment = new LookupProductFragment();
        Bundle args = new Bundle();
        args.putString("group_code", groupCode);
        args.putString("serial_number", serialNumber);
        args.putSerializable("default", product);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        groupCode = args.getString("group_code");
        serialNumber = args.getString("serial_number");
        product = (ProductBean) args.getSerializable("default");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupHeader(true);
        ((ProductAdapter) adapter).setExtra(product);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Picks the child by group, then child index, from the adapter's nested list,
                // returns it under "result" and finishes the host; returning true marks the click
                // as handled.
                ProductBean selectedItem = ((ProductAdapter) adapter).getChildList().get(groupPosition).get(childPosition);
                Intent data = new Intent();
                data.putExtra("result", selectedItem);
                setResult(Activity.RESULT_OK, data);
                finishActivity();
                return true;
            }
        });

        setProgressCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DeviceContractApi.cancelProductList(context);
            }
        });
        loadData();
    }

    @Override
    protected void loadData() {
        // The group code and serial number read in onCreate select the product list; on failure
        // the message is toasted and the list cleared.
        DeviceContractApi.getProductList(context, groupCode, serialNumber, new ApiRequest.ResultCallback<ProductWrap>() {
            @Override
            public void onSuccess(ProductWrap result) {
                refreshData(result.getList());
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                clearData();
            }
        });
    }

    /**
     * The adapter field is cast to ProductAdapter in onViewCreated, so this must keep returning
     * that type.
     */
    protected ProductAdapter createAdapter() {
        return new ProductAdapter(context, listView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceContractApi.cancelProductList(context);
    }
}
