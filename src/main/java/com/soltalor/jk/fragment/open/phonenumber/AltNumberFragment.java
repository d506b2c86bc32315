/*
 * Number picker backed by PhoneNumberApi, built on the shared number-grid base, which owns the
 * grid, search and sort state. The first load starts at the end of onViewCreated, after the base
 * has read its arguments and a progress-cancel handler is installed. Each request carries the
 * group code, search text, sort index and page. Cancelling the progress dialog or destroying the
 * fragment cancels the pending phone-number request.
 */
package com.soltalor.jk.fragment.open.phonenumber;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.soltalor.jk.api.PhoneNumberApi;
import com.soltalor.jk.bean.open.NumberBean;
import com.soltalor.jk.bean.open.NumberWrap;
import com.soltalor.jk.fragment.open.NumberBaseFragment;
import com.raldazo.jnlibs.net.ApiRequest;

public class AltNumberFragment extends NumberBaseFragment {

    /**
     * Must be used to create the fragment, as the base onViewCreated reads the "group_code" and
     * "default" keys set here.
     */
    public static AltNumberFragment newInstance(String groupCode, NumberBean number) {
        AltNumberFragment fragment = new AltNumberFragment();
        Bundle args = new Bundle();
        args.putString("group_code", groupCode);
        args.putSerializable("default", number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setProgressCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhoneNumberApi.cancelPhoneNumberList(context);
            }
        });
        loadData();
    }

    @Override
    protected void onSearchClick() {
        // Calling super first resets page to 1 before the reload reads it, so a search always
        // starts from the first page.
        super.onSearchClick();
        showProgressWithCancel("", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhoneNumberApi.cancelPhoneNumberList(context);
            }
        });
        loadData();
    }

    @Override
    protected void loadData() {
        PhoneNumberApi.getPhoneNumberList(
                context,
                groupCode,
                getSearchText(),
                sortIndex,
                page,
                new ApiRequest.ResultCallback<NumberWrap>() {
                    @Override
                    public void onSuccess(NumberWrap result) {
                        // The returned list replaces the grid contents; a failure is shown as a
                        // toast and the grid is emptied.
                        refreshData(result.getList());
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                        clearData();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PhoneNumberApi.cancelPhoneNumberList(context);
    }
}
