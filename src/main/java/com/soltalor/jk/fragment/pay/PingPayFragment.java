/*
 * Pays a trade through a Ping++ channel chosen by the code argument. Clicking pay shows a
 * cancellable progress dialog, asks the server for a charge for that channel and trade, and starts
 * a payment activity with the charge. The outcome comes back through onActivityResult under
 * request code 5555. A "success" result disables the pay button and shows the check button, which
 * broadcasts a trade reload. Every other outcome shows a toast and broadcasts a request to close
 * the payment dialog.
 */
package com.soltalor.jk.fragment.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pingplusplus.android.PingppLog;
import com.soltalor.jk.R;
import com.soltalor.jk.api.PayApi;
import com.soltalor.jk.bean.pay.ChargeBean;
import com.soltalor.jk.bean.trade.TradeBean;
import com.raldazo.jnlibs.net.ApiRequest;

@SuppressWarnings("Convert2Lambda")
public class PingPayFragment extends PayBaseFragment {

    @Bind(R.id.bPay)
    Button      bPay;
    @Bind(R.id.bCheckPay)
    Button      bCheckPay;

    /**
     * Button label from the "title" argument; onViewCreated puts it on the pay button.
     */
    protected String    title;
    /**
     * Channel code from the "code" argument, passed as the channel to PayApi.getCharge;
     * SelectPayFragment supplies "wx" or "alipay".
     */
    protected String    code;

    /**
     * @param bean 交易信息
     * @param title 按钮标题
     * @param code 支付渠道
     * @return 实例
     */
    public static PingPayFragment newInstance(TradeBean bean, String title, String code) {
        PingPayFragment fragment = new PingPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("code", code);
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so trade is also set from the same bundle.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            code = getArguments().getString("code");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_pingxx, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Turns off the Ping++ SDK's debug logging each time the view is created.
        PingppLog.DEBUG = false;
        bPay.setText(title);
    }

    @OnClick(R.id.bPay)
    void pay() {
        createCharge(code, trade.getTradeNo());
    }

    @SuppressWarnings("unused")
    protected void createCharge(String channel, String tradeNo) {
        showProgressWithCancel("请稍候", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                showToast("支付操作已取消");
                PayApi.cancelCharge(context);
            }
        });
        PayApi.getCharge(context, channel, tradeNo, new ApiRequest.ResultCallback<ChargeBean>() {
            @Override
            public void onSuccess(ChargeBean chargeBean) {
                startPaymentActivity(chargeBean.getCharge());
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    @OnClick(R.id.bCheckPay)
    void checkPay() {
        reloadTradeInfo();
    }

    /**
     * Targets the activity named packageName + ".wxapi.WXPayEntryActivity" inside this app; for
     * package "a.b" that is "a.b.wxapi.WXPayEntryActivity". The charge is passed under the Ping++
     * charge extra key. Request code 5555 must match the checks in onActivityResult here and in
     * SelectPayFragment.
     */
    protected void startPaymentActivity(String charge) {
        Intent intent = new Intent();
        String packageName = activity.getPackageName();
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(intent, 5555);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付页面返回处理
        if (resultCode == Activity.RESULT_OK && requestCode == 5555) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
            // A missing pay_result is turned into "", which the switch sends to the default
            // branch. Switching on a null String would throw NullPointerException.
            if (result == null) {
                result = "";
            }
            switch (result) {
                case "success":
                    // 支付成功
                    bPay.setEnabled(false);
                    // The button stays disabled for the rest of this view's life. The trade's
                    // final state is left to the reload that the check button starts.
                    bPay.setText("等待支付完成, 请稍候");
                    // 显示手动查单按钮
                    bCheckPay.setVisibility(View.VISIBLE);
                    break;
                case "fail":
                    // 支付失败
                    StringBuilder sb = new StringBuilder();
                    // For error "x" and extra "y" the message is "支付失败：x - y"; a null or empty
                    // extra adds nothing.
                    sb.append("支付失败：").append(errorMsg);
                    if (extraMsg != null && !"".equals(extraMsg)) {
                        sb.append(" - ").append(extraMsg);
                    }
                    showToast(sb.toString());
                    dismissPayDialog();
                    break;
                case "cancel":
                    // 支付取消
                    showToast("支付被取消");
                    dismissPayDialog();
                    break;
                case "invalid":
                    // 支付结果无效
                    showToast("该支付操作无效，请重新支付");
                    dismissPayDialog();
                    break;
                default:
                    showToast("未知错误");
                    dismissPayDialog();
                    break;
            }
        }
    }


}
