/*
 * Lets a staff member change their password. The view shows the session's login name in the title.
 * change() checks the three inputs in order, stops at the first problem with a message, then asks
 * for confirmation in a dialog. Only the confirm button leads to updatePassword, which sends the
 * old and new values through StaffApi and calls finishActivity() on success.
 */
package com.soltalor.jk.fragment.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.jk.R;
import com.soltalor.jk.api.StaffApi;
import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.session.UserSession;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.net.ApiRequest;

public class ModPwdFragment extends JnFragment {


    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.etOldPwd)
    EditText etOldPwd;
    @Bind(R.id.etNewPwd)
    EditText etNewPwd;
    @Bind(R.id.etNewPwd2)
    EditText etNewPwd2;

    public static ModPwdFragment newInstance() {
        ModPwdFragment fragment = new ModPwdFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mod_pwd, null);
        ButterKnife.bind(this,contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserSession userSession = UserSession.getInstance();
        // With no logged-in session the title shows a dash, and getStaff() is read only on the
        // logged-in branch.
        if (userSession.isLoggedIn()) {
            String staffLoginName = userSession.getStaff().getStaffLoginName();
            tvTitle.setText(staffLoginName);
        }else{
            tvTitle.setText("-");
        }

    }

    @OnClick(R.id.bChange)
    void change(){
        final CharSequence oldPwd = etOldPwd.getText();
        // TextUtils.isEmpty is true only for null or zero length, so a password made of spaces
        // passes every check here.
        if (TextUtils.isEmpty(oldPwd)) {
            showProgress("请输入旧密码");
            return;
        }
        final CharSequence newPwd = etNewPwd.getText();
        if (TextUtils.isEmpty(newPwd)) {
            showProgress("请输入新密码");
            return;
        }
        Editable newPwd2 = etNewPwd2.getText();
        if (TextUtils.isEmpty(newPwd2)) {
            showProgress("请再次输入新密码");
            return;
        }

        // Compares contents, not references: "abc" and "abc" pass, while "abc" and "abd" stop with
        // a mismatch message. Only the two new entries are compared; the old password is never
        // checked against them.
        if(!TextUtils.equals(newPwd,newPwd2)){
            showProgress("两次新密码输入不一致");
            return;
        }

        new AlertView("提示", "是否要立即修改？", "暂不修改", new String[]{"立即修改"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is the single "立即修改" entry of the button array; any other position
                // leaves the password unchanged.
                if (position == 0) {
                    updatePassword(oldPwd,newPwd);
                }
            }
        }).show();


    }

    private void updatePassword(CharSequence oldPwd, CharSequence newPwd) {
        showToast("修改中，请稍候");
        StaffApi.updatePassword(context, oldPwd.toString(), newPwd.toString(), new ApiRequest.ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // On success the message is shown before finishActivity() runs. On failure the
                // returned message is shown and the screen stays open for another try.
                showProgress("修改成功");
                finishActivity();
            }

            @Override
            public void onFailure(String errorMsg) {
                showProgress(errorMsg);
            }
        });
    }
}
