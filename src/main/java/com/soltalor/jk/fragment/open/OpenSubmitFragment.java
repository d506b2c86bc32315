/*
 * Shows the final confirmation page of an opening order. refreshViews copies fields of the shared
 * bean into labels and shows or hides rows. Three child fragments, for ID check, fee and
 * signature, write their results back into that same bean through listeners. submit requires an ID
 * card and a signature in the bean, stores the three remark inputs into it, then asks for
 * confirmation before handing off to the SubmitCallback listener. The child fragments are created
 * in onViewCreated, so onActivityResult and submit depend on that having run first.
 */
package com.soltalor.jk.fragment.open;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.jk.R;
import com.soltalor.jk.activity.business.open.OpenAgreementActivity;
import com.soltalor.jk.api.TradeApi;
import com.soltalor.jk.bean.common.UploadBean;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.jk.bean.open.TradeFeeWrap;
import com.soltalor.jk.fragment.common.PayFeeFragment;
import com.soltalor.jk.fragment.common.SignatureFragment;
import com.soltalor.jk.fragment.idcheck.IDCheckFragment;
import com.soltalor.xhjx.XhjxUtils;
import com.soltalor.xhjx.senter.IdCard;
import com.raldazo.jnlibs.bean.JnKeyValue;

/**
 * Confirmation step whose listener type is SubmitCallback; every value it shows or collects lives
 * in the inherited bean.
 */
public class OpenSubmitFragment extends OpenFragment<OpenSubmitFragment.SubmitCallback> {

    @Bind(R.id.tvGroup)
    TextView tvGroup;
    @Bind(R.id.tvNumber)
    TextView tvNumber;
    @Bind(R.id.tvProduct)
    TextView tvProduct;
    @Bind(R.id.tvProductDesc)
    TextView tvProductDesc;

    @Bind(R.id.tvIsMainCard)
    TextView tvIsMainCard;
    @Bind(R.id.tvMainNumber)
    TextView tvMainNumber;
    @Bind(R.id.tvFirst)
    TextView tvFirst;
    @Bind(R.id.tvDelivery)
    TextView tvDelivery;
    @Bind(R.id.tvWriteCard)
    TextView tvWriteCard;
    @Bind(R.id.llCard)
    LinearLayout llCard;
    @Bind(R.id.tvSimCard)
    TextView tvSimCard;
    @Bind(R.id.llContract)
    LinearLayout llContract;
    @Bind(R.id.tvImei)
    TextView tvImei;
    @Bind(R.id.tvModelName)
    TextView tvModelName;
    @Bind(R.id.llDelivery)
    LinearLayout llDelivery;
    @Bind(R.id.tvPostName)
    TextView tvPostName;
    @Bind(R.id.tvPostAddr)
    TextView tvPostAddr;
    @Bind(R.id.tvPostPhone)
    TextView tvPostPhone;
    @Bind(R.id.llOther)
    LinearLayout llOther;
    @Bind(R.id.bShowOther)
    Button bShowOther;
    @Bind(R.id.etRemarkPhone)
    EditText etRemarkPhone;
    @Bind(R.id.etRemarkAddr)
    EditText etRemarkAddr;
    @Bind(R.id.etRemark)
    EditText etRemark;
    @Bind(R.id.cbConfirm)
    CheckBox cbConfirm;
    @Bind(R.id.bAgreement)
    Button bAgreement;
    @Bind(R.id.tvPayBtm)
    TextView tvPayBtm;
    @Bind(R.id.bSubmit)
    TextView bSubmit;

    /**
     * Child fragments created in onViewCreated; each reports back by setting or clearing one
     * property of bean.
     */
    protected IDCheckFragment idCheckFragment;//验证
    protected PayFeeFragment payFeeFragment;//计费
    protected SignatureFragment signatureFragment;//签名


    /**
     * Stores the order under the key "bean" in a Bundle and hands it to g before returning the
     * instance.
     */
    public static OpenSubmitFragment newInstance(OpenBean bean) {
        OpenSubmitFragment f = new OpenSubmitFragment();
        Bundle b = new Bundle();
        b.putSerializable("bean", bean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A card read only stores the IdCard in bean; submit later checks that property is
        // non-null.
        idCheckFragment = IDCheckFragment.newInstance();
        idCheckFragment.setListener(new IDCheckFragment.IdCheckCallback() {

            @Override
            public void onIdCardRead(IdCard idCard) {
                bean.setIdCardBean(idCard);

            }

        });

        // Reads the product code and serial number from bean right away, so both the product and
        // number beans must already be set when the view is created, or this throws a
        // NullPointerException.
        payFeeFragment = PayFeeFragment.newInstance(bean.getProductBean().getProductCode(),bean.getNumberBean().getSerialNumber());
        payFeeFragment.setListener(new PayFeeFragment.PayFeeListener() {

            @Override
            public void onSuccess(TradeFeeWrap f) {
                // The fee total is divided by 100.0 before formatting, so a total of 12345 is
                // shown as 123.45; the same formatted string is kept in bean as the amount to pay.
                JnKeyValue<String> needPay = new JnKeyValue("应付金额", XhjxUtils.formatMoney(f.getTotal() / 100.0));// 需要除以一百
                tvPayBtm.setText(XhjxUtils.formatAmountHtml(needPay.value));
                bean.setNeedPay(needPay);

            }

            @Override
            public void onFailure() {
                // Clearing the fee resets bean and the amount tvPayBtm showed.
                bean.setNeedPay(null);
                tvPayBtm.setText(null);
            }

        });


        signatureFragment = SignatureFragment.newInstance();
        signatureFragment.setListener(new SignatureFragment.SignatureListener() {

            @Override
            public void onSuccess(UploadBean signUpload) {
                // Only the upload id is kept, paired with a label, and submit treats a null
                // signature as not signed.
                JnKeyValue<String> signature = new JnKeyValue("签名", signUpload.getId());
                bean.setSignature(signature);

            }

            @Override
            public void onFailure() {
                bean.setSignature(null);
            }

        });


        // Adds all three children into their containers in one transaction, each with a tag.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.flIdCheck, idCheckFragment, "id_check");
        transaction.add(R.id.flPayFee, payFeeFragment, "pay_fee");
        transaction.add(R.id.flSignature, signatureFragment, "signature");
        transaction.commit();

        bAgreement.setText("中国联通客户入网服务协议");
        // Submit is enabled only while the confirm box is checked; its state before the first
        // check change comes from the layout.
        cbConfirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bSubmit.setEnabled(true);
                } else {
                    bSubmit.setEnabled(false);
                }
            }
        });

        // Runs last, after the children are attached, so the labels reflect the bean as it stands
        // at view creation.
        refreshViews();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        idCheckFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds every label from bean. Rows whose optional value is null are hidden rather than
     * left blank, and each call overwrites what was shown before.
     */
    public void refreshViews() {
        //组信息
        XhjxUtils.setLabelValue(tvGroup, bean.getGroupBean().getGroupName());
        //产品信息
        XhjxUtils.setLabelValue(tvProduct, bean.getProductBean().getProductName());
        Spanned desc = XhjxUtils.buildPackageDesc(bean.getProductBean().getProductDesc(), bean.getProductBean().getProductDescPublic());
        tvProductDesc.setText(desc);

        // The main-card flag and main number are optional, so each row is shown only when its
        // value is present.
        if (bean.getIsMainCard() != null) {
            XhjxUtils.setLabelValue(tvIsMainCard, bean.getIsMainCard().key);
            tvIsMainCard.setVisibility(View.VISIBLE);
        } else {
            tvIsMainCard.setVisibility(View.GONE);
        }
        if (bean.getMainNumber() != null) {
            XhjxUtils.setLabelValue(tvMainNumber, bean.getMainNumber().key);
            tvMainNumber.setVisibility(View.VISIBLE);
        } else {
            tvMainNumber.setVisibility(View.GONE);
        }

        XhjxUtils.setLabelValue(tvNumber, XhjxUtils.formatPhone(bean.getNumberBean().getSerialNumber()));
        if (bean.getFirstMonthPay() == null) {
            tvFirst.setVisibility(View.GONE);
        } else {
            tvFirst.setVisibility(View.VISIBLE);
            XhjxUtils.setLabelValue(tvFirst, bean.getFirstMonthPay().key);
        }
        XhjxUtils.setLabelValue(tvDelivery, bean.getDelivery().key);
        // When delivery is 1 the write-card row is always hidden, whatever writecard holds.
        if (bean.getDelivery().is(1)) {
            tvWriteCard.setVisibility(View.GONE);
        } else {
            if (bean.getWritecard() != null) {
                tvWriteCard.setVisibility(View.VISIBLE);
                XhjxUtils.setLabelValue(tvWriteCard, bean.getWritecard().key);
            } else {
                tvWriteCard.setVisibility(View.GONE);
            }
        }

        // The SIM card row needs three things at once: writecard equal to "CK", delivery equal to
        // 0 and a SIM card bean. For example, "CK" with delivery 1 hides it even when a card
        // number exists.
        if (bean.getWritecard() != null && bean.getWritecard().is("CK") &&
                bean.getDelivery().is(0)) {
            if (bean.getSimCardBean() != null) {
                llCard.setVisibility(View.VISIBLE);
                XhjxUtils.setLabelValue(tvSimCard, XhjxUtils.formatCardNo(bean.getSimCardBean().getSimCardNo()));
            } else {
                llCard.setVisibility(View.GONE);
            }
        } else {
            llCard.setVisibility(View.GONE);
        }

        // Delivery 1 shows the postal block and reads name, address and phone from the address
        // bean, which must then be non-null.
        if (bean.getDelivery().is(1)) {
            llDelivery.setVisibility(View.VISIBLE);
            XhjxUtils.setLabelValue(tvPostName, bean.getAddressBean().getPostName());
            XhjxUtils.setLabelValue(tvPostAddr, bean.getAddressBean().getPostAddress());
            XhjxUtils.setLabelValue(tvPostPhone, bean.getAddressBean().getPostPhone());
        } else {
            llDelivery.setVisibility(View.GONE);
        }

        // The device block is shown only for open kind "300"; in every other case IMEI and model
        // rows are hidden with it.
        if (bean.getOpenKind().is("300")) {
            llContract.setVisibility(View.VISIBLE);
            if (bean.getImeiBean() == null) {
                tvImei.setVisibility(View.GONE);
            } else {
                tvImei.setVisibility(View.VISIBLE);
                XhjxUtils.setLabelValue(tvImei, bean.getImeiBean().getImei());
            }
            // When both the device model and the IMEI bean are present, the IMEI bean's model name
            // is set last and is what stays on screen.
            if (bean.getDeviceModelBean() == null && bean.getImeiBean() == null) {
                tvModelName.setVisibility(View.GONE);
            } else {
                tvModelName.setVisibility(View.VISIBLE);
                if (bean.getDeviceModelBean() != null) {
                    XhjxUtils.setLabelValue(tvModelName, bean.getDeviceModelBean().getModelName());
                }
                if (bean.getImeiBean() != null) {
                    XhjxUtils.setLabelValue(tvModelName, bean.getImeiBean().getModelName());
                }
            }
        } else {
            llContract.setVisibility(View.GONE);
        }
        // A non-empty product remark expands the extra section and overwrites etRemark, so calling
        // refreshViews again replaces anything typed there.
        String remark = bean.getProductBean().getRemark();
        if (remark != null && !"".equals(remark)) {
            //当备注已填，则附加信息默认展开
            showOther();
            etRemark.setText(remark);
        }

    }


    @Override
    protected String getTitle() {
        return "信息确认";
    }

    @Override
    protected String getSubTitle() {
        return "-";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stub_open_submit;
    }


    /**
     * Swaps the expand button for the extra section; it is also called directly from refreshViews.
     */
    @OnClick(R.id.bShowOther)
    void showOther() {
        bShowOther.setVisibility(View.GONE);
        llOther.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.bAgreement)
    void showAgreement() {
        // Opens the agreement screen with a URL that TradeApi builds from the current bean.
        Intent it = new Intent(context, OpenAgreementActivity.class);
        String url = TradeApi.getTradeProtocolUrl(context, bean);
        it.putExtra("url", url);
        startActivity(it);
    }

    @OnClick(R.id.bSubmit)
    void submit() {
        // Each missing requirement shows a toast, opens the matching child's input flow and stops,
        // so the ID card is always asked for before the signature.
        if (bean.getIdCardBean() == null) {
            showToast("请认证身份证");
            idCheckFragment.showReadTypeDialog();
            return;
        }
        if (bean.getSignature() == null) {
            showToast("请签名");
            signatureFragment.startSignature();
            return;
        }

        // Empty fields are stored as "" rather than null, so all three remark entries in bean are
        // always non-null after this point.
        CharSequence inputRemark = etRemark.getText();
        if (TextUtils.isEmpty(inputRemark))
            inputRemark = "";
        bean.setRemark(new JnKeyValue<>("备注", inputRemark.toString()));

        CharSequence inputRemarkPhone = etRemarkPhone.getText();
        if (TextUtils.isEmpty(inputRemarkPhone))
            inputRemarkPhone = "";
        bean.setRemarkPhone(new JnKeyValue<>("联系电话", inputRemarkPhone.toString()));

        CharSequence inputRemarkAddr = etRemarkAddr.getText();
        if (TextUtils.isEmpty(inputRemarkAddr))
            inputRemarkAddr = "";
        bean.setRemarkAddr(new JnKeyValue<>("通信地址", inputRemarkAddr.toString()));
        //确认对话框
        AlertView alertView = new AlertView("确认开通", "是否要立即提交？", "暂不提交", new String[]{"立即提交"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Only option position 0, and only with a listener attached, starts the submit;
                // the progress indicator is shown before the callback runs.
                if (position == 0 && listener != null) {
                    showProgress("提交中");
                    listener.onSubmit();
                }
            }
        });
        alertView.show();
    }


    /**
     * Does nothing when no listener is attached.
     */
    @OnClick(R.id.bBack)
    void back() {
        if (listener != null) {
            listener.onBack();
        }
    }

    /**
     * Implemented by the host: onSubmit runs after the user confirms in the dialog, and onBack
     * runs from the back button.
     */
    public interface SubmitCallback {
        void onSubmit();

        void onBack();
    }


}
