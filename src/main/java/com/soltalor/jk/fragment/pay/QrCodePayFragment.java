/*
 * Shows a QR code for paying a trade. When the view is first created it asks the server for a pay
 * URL for the trade number, turns that into an image URL through PayApi.getQrCodeUrl, caches it in
 * qrCodeUrl and loads it into the image view. Later view recreations reuse the cached URL without
 * another request. The check button broadcasts a reload of the trade info.
 */
package com.soltalor.jk.fragment.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.soltalor.jk.R;
import com.soltalor.jk.api.PayApi;
import com.soltalor.jk.bean.pay.QrPayBean;
import com.soltalor.jk.bean.trade.TradeBean;
import com.raldazo.jnlibs.net.ApiRequest;

@SuppressWarnings("Convert2Lambda")
public class QrCodePayFragment extends PayBaseFragment {
    @Bind(R.id.bCheckPay)
    Button bCheckPay;
    @Bind(R.id.ivQrCode)
    ImageView ivQrCode;

    /**
     * Null until the first successful request. It outlives a view recreation while this fragment
     * instance lives, but it is not written to any bundle.
     */
    protected String qrCodeUrl;

    /**
     * @param bean 交易信息
     * @return 实例
     */
    public static QrCodePayFragment newInstance(TradeBean bean) {
        QrCodePayFragment fragment = new QrCodePayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_qr_code, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 尚无二维码地址时先请求支付链接
        if (qrCodeUrl == null) {
            // The result arrives asynchronously. A failure only shows the message and leaves
            // qrCodeUrl null, so the next view creation asks again.
            PayApi.getQrPay(context, trade.getTradeNo(), new ApiRequest.ResultCallback<QrPayBean>() {
                @Override
                public void onSuccess(QrPayBean qrPayBean) {
                    hideLoading();
                    qrCodeUrl = PayApi.getQrCodeUrl(context, qrPayBean.getPayUrl());
                    showQrCode();
                }

                @Override
                public void onFailure(String errorMsg) {
                    showToast(errorMsg);
                }
            });
        } else {
            showQrCode();
        }
    }

    @OnClick(R.id.bCheckPay)
    void checkPay() {
        reloadTradeInfo();
    }

    /**
     * Logs the URL at debug level, then hands the image view and the URL to ApiRequest.loadImage.
     */
    protected void showQrCode() {
        Logger.d(qrCodeUrl, new Object[0]);
        ApiRequest.loadImage(context, ivQrCode, qrCodeUrl);
    }
}
