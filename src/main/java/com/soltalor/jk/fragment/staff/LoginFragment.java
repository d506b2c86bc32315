/*
 * Login screen for staff: it shows the version name, checks that user name and password are filled
 * in, sends them with the push registration id to the login API, and on success stores the session
 * and closes the host activity. onViewCreated must run before login, since it fills the deviceId
 * that the request carries. The registration button opens a separate registration activity.
 */
package com.soltalor.jk.fragment.staff;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.jk.R;
import com.soltalor.jk.activity.staff.RegActivity;
import com.soltalor.jk.api.StaffApi;
import com.soltalor.jk.bean.staff.LoginBean;
import com.soltalor.jk.session.LoginStore;
import com.soltalor.jk.session.UserSession;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.net.ApiRequest;
import com.raldazo.jnlibs.helper.JPushHelper;
import com.raldazo.jnlibs.util.ScreenUtils;

public class LoginFragment extends JnFragment {
    @Bind(R.id.tvVersion)
    TextView tvVersion;
    @Bind(R.id.etUname)
    EditText etUname;
    @Bind(R.id.etUpass)
    EditText etUpass;
    @Bind(R.id.bLogin)
    Button bLogin;
    @Bind(R.id.bReg)
    Button bReg;
    /**
     * Copied into each successful LoginBean before it is saved; nothing here changes it from true.
     */
    private boolean autoLogin = true;
    private String deviceId;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    public LoginFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_login, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bReg.setVisibility(View.VISIBLE);
        tvVersion.setText(ScreenUtils.getVersionName(context));
        deviceId = JPushHelper.getRegistrationId(context);

        if ("geek".equals("express")) {
            etUname.setText("test_user");
            etUpass.setText("<password>");
        }
    }

    /**
     * Order matters: the bean is saved first so loadSession can read it back, the staff is then
     * put into the session, the push alias is keyed by staff code, and the broadcast tells
     * listeners the login finished before the activity closes.
     */
    private void handleLoginSuccess(LoginBean loginBean) {
        LoginStore.getInstance().saveLogin(loginBean);
        LoginStore.getInstance().loadSession();
        UserSession.getInstance().setStaff(loginBean.getStaff());
        JPushHelper.setAlias(context, loginBean.getStaff().getStaffCode());
        Intent intent = new Intent();
        intent.setAction("com.soltalor.jk.user.login.successed");
        sendBroadcast(intent);
        finishActivity();
    }


    @OnClick(R.id.bLogin)
    void login() {
        // Each empty field stops the method here, so the API is never called with a blank name or
        // password.
        CharSequence username = etUname.getText();
        if (TextUtils.isEmpty(username)) {
            showProgress("");
            return;
        }
        CharSequence password = etUpass.getText();
        if (TextUtils.isEmpty(password)) {
            showProgress("");
            return;
        }
        showToast("");
        StaffApi.login(context, username.toString(), password.toString(), deviceId, new ApiRequest.ResultCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                hideLoading();
                // Set before handleLoginSuccess saves the bean, so the stored login carries the
                // flag.
                loginBean.setAutologin(autoLogin);
                handleLoginSuccess(loginBean);
            }

            @Override
            public void onFailure(String errMsg) {
                showProgress(errMsg);
            }
        });
    }


    @OnClick(R.id.bReg)
    void reg() {
        startActivity(new Intent(context, RegActivity.class));
    }
}
