/*
 * Offline cash payment page. It shows the logged-in staff member's login name, takes that
 * account's password, and asks the server to finish the trade as an offline payment. The trade
 * comes from the "bean" argument, which PayBaseFragment.onCreate reads, so instances should be
 * made through newInstance. On success it hides the progress dialog and broadcasts a reload of the
 * trade info for whatever screen hosts the payment.
 */
package com.soltalor.jk.fragment.pay;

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
import com.soltalor.jk.api.PayApi;
import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.jk.session.UserSession;
import com.raldazo.jnlibs.net.ApiRequest;

@SuppressWarnings({"Convert2Lambda"})
public class CashPayFragment extends PayBaseFragment {

    @Bind(R.id.tvUname)
    TextView    tvUname;
    @Bind(R.id.etPassword)
    EditText    etPassword;
    @Bind(R.id.bPay)
    Button      bPay;

    /**
     * @param bean 交易信息
     * @return 实例
     */
    public static CashPayFragment newInstance(TradeBean bean) {
        CashPayFragment fragment = new CashPayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_cash, null);
        // Binding has to happen here, before onViewCreated writes to tvUname.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the name from the UserSession singleton, so a staff member must already be logged
        // in when this page is shown.
        tvUname.setText(UserSession.getInstance().getStaff().getStaffLoginName());
    }

    @OnClick(R.id.bPay)
    void pay() {
        CharSequence password = etPassword.getText();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入账号的登录密码");
            return;
        }
        showProgress("提交中，请稍候");
        PayApi.finishOfflinePay(context, trade.getTradeNo(), password.toString(), new ApiRequest.ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                hideLoading();
                reloadTradeInfo();
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
}
