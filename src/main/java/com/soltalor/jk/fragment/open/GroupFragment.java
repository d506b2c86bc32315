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
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.fragment.JnExpandableFragment;
import com.raldazo.jnlibs.net.ApiRequest;

import java.util.List;

public class GroupFragment extends JnExpandableFragment {

    protected GroupBean group;

    @Override
    protected JnListAdapter onCreateListAdapter() {
        return createAdapter();
    }

    public static GroupFragment newInstance(GroupBean g) {
        GroupFragment fragment = new GroupFragment();
        Bundle args = new Bundle();
        args.putSerializable("default", g);
        fragment.g(args);
        return fragment;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        group = (GroupBean) j().getSerializable("default");
        ((GroupAdapter) adapter).setSelected(group);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                GroupBean n = (GroupBean) ((List) ((GroupAdapter) adapter).getData().get(groupPosition)).get(childPosition);
                Intent data = new Intent();
                data.putExtra("result", n);
                setResult(Activity.RESULT_OK, data);
                finishActivity();
                return false;
            }
        });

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
        TradeApi.getGroupList(context, new ApiRequest.ResultCallback<GroupWrap>() {
            @Override
            public void onSuccess(GroupWrap result) {
                refreshData(result.getList());
            }

            @Override
            public void onFailure(String message) {
                showMessage(message);
                clearData();
            }
        });
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
    }

    @Override
    public void x() {
        super.x();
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
