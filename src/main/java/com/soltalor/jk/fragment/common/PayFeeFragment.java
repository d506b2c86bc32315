/*
 * Requests the fee for a product code and serial number, shows the total in tvPay and the itemised
 * fees in tvPayDetail, and reports the result to an optional listener. newInstance stores both
 * values in the arguments, onCreate reads them, onCreateView inflates and binds the views, and
 * onViewCreated starts the first calcNeedPay; tapping tvPay starts it again. Each calculation
 * cancels a pending fee request through TradeApi before sending a new one.
 */
package com.soltalor.jk.fragment.common;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.jk.R;
import com.soltalor.jk.api.TradeApi;
import com.soltalor.jk.bean.open.TradeFeeBean;
import com.soltalor.jk.bean.open.TradeFeeWrap;
import com.soltalor.xhjx.XhjxUtils;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.net.ApiRequest;

/**
 * 计算需要收费
 */
public class PayFeeFragment extends JnFragment {

    @Bind(R.id.tvPay)
    TextView tvPay;
    @Bind(R.id.tvPayDetail)
    TextView tvPayDetail;

    /**
     * Both values come from the arguments in onCreate and are sent unchanged with every fee
     * request.
     */
    protected String productCode;
    protected String serialNumber;

    /**
     * Optional; every callback checks it for null, so a result that arrives while it is unset is
     * not reported.
     */
    protected PayFeeListener listener;

    public interface PayFeeListener {
        void onSuccess(TradeFeeWrap tradeFeeWrap);

        void onFailure();
    }

    public static PayFeeFragment newInstance(String productCode, String serialNumber) {
        PayFeeFragment fragment = new PayFeeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("product_code", productCode);
        bundle.putString("serial_number", serialNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(PayFeeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productCode = getArguments().getString("product_code");
            serialNumber = getArguments().getString("serial_number");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_pay, null);
        // Binding must happen here, before onViewCreated calls calcNeedPay, because the callback
        // writes to tvPay and tvPayDetail.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        calcNeedPay();
    }

    /**
     * 计算应收费用
     */
    @OnClick(R.id.tvPay)
    void calcNeedPay() {
        // A request still in flight from an earlier tap is cancelled before the total is cleared
        // and a new one is sent.
        TradeApi.cancelTradeFee(context);
        tvPay.setText("");
        TradeApi.calcTradeFee(context, productCode, serialNumber, new ApiRequest.ResultCallback<TradeFeeWrap>() {
            @Override
            public void onSuccess(TradeFeeWrap data) {
                // The listener is told before the views are updated.
                if (listener != null) listener.onSuccess(data);
                // The hint text is used as the label for the total, so tvPay needs a hint or
                // getHint().toString() throws.
                tvPay.setText(XhjxUtils.formatAmountLabel(tvPay.getHint().toString(), data.getTotal()));
                if (data.getList() != null && data.getList().size() > 0) {
                    StringBuilder info = new StringBuilder();
                    // Each fee is divided by 100D before formatting, so a fee of 1250 is shown as
                    // 12.5.
                    for (TradeFeeBean tradeFeeBean : data.getList()) {
                        info.append("- ").append(tradeFeeBean.getFeeItemName())
                                .append("").append(XhjxUtils.formatMoney(tradeFeeBean.getFee() / 100D))
                                .append("").append("");
                    }
                    // The built string is parsed as HTML, so markup in item names is rendered
                    // rather than shown literally.
                    tvPayDetail.setText(Html.fromHtml(info.toString()));
                    tvPayDetail.setVisibility(View.VISIBLE);
                } else {
                    // A null or empty item list hides the detail view entirely.
                    tvPayDetail.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String strErrorMsg) {
                // Only the total is cleared; tvPayDetail keeps its earlier text and visibility.
                tvPay.setText("");
                if (listener != null) listener.onFailure();
            }
        });
    }
}
