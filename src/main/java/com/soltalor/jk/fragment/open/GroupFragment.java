/*
 * Lets the user pick one GroupBean from an expandable list and hands it back to the calling
 * activity. newInstance stores the current choice under the "default" argument. onViewCreated
 * reads that argument, passes it to the GroupAdapter, wires the child-click and progress-cancel
 * handlers, and then starts loadData. loadData fetches the group list through TradeApi and either
 * fills the list or shows the error and empties it. Both cancelling the progress dialog and
 * onDestroy cancel the pending group-list request.
 */
package com.soltalor.jk.fragment.open;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.soltalor.jk.adapter.open.GroupAdapter;
import com.soltalor.jk.api.TradeApi;
import com.soltalor.jk.bean.open.GroupBean;
import com.soltalor.jk.bean.open.GroupWrap;
import com.raldazo.jnlibs.fragment.JnExpandableFragment;
import com.raldazo.jnlibs.net.ApiRequest;


public class GroupFragment extends JnExpandableFragment {

    protected GroupBean group;

    /**
     * Builds the fragment with the given bean as its pre-selected value; the fragment must be
     * created this way, since onViewCreated reads the "default" argument.
     */
    public static GroupFragment newInstance(GroupBean g) {
        GroupFragment fragment = new GroupFragment();
        Bundle args = new Bundle();
        args.putSerializable("default", g);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter field is cast to GroupAdapter here and below, which holds because
        // createAdapter returns one.
        group = (GroupBean) getArguments().getSerializable("default");
        ((GroupAdapter) adapter).setExtra(group);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks the tapped child up in the adapter's nested list by group, then child
                // position; for example groupPosition 1 with childPosition 2 takes the third entry
                // of the second group, which is returned under "result" before the host finishes.
                GroupBean selectedItem = ((GroupAdapter) adapter).getChildList().get(groupPosition).get(childPosition);
                Intent data = new Intent();
                data.putExtra("result", selectedItem);
                setResult(Activity.RESULT_OK, data);
                finishActivity();
                return false;
            }
        });

        // Cancelling the progress dialog aborts the group-list request that is in flight.
        setProgressCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TradeApi.cancelGroupList(context);
            }
        });
        loadData();
    }

    protected GroupAdapter createAdapter() {
        return new GroupAdapter(context, listView);
    }

    @Override
    protected void loadData() {
        // On success the wrapper's list replaces the shown data; on failure the message is toasted
        // and the list is cleared.
        TradeApi.getGroupList(context, new ApiRequest.ResultCallback<GroupWrap>() {
            @Override
            public void onSuccess(GroupWrap result) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Stops any group-list request still in progress once the fragment is destroyed.
        super.onDestroy();
        TradeApi.cancelGroupList(context);
    }

    @Override
    protected boolean isAssortEnabled() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }
}
