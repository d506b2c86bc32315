/*
 * Shows one trade's details in a pull-to-refresh screen and offers pay, write-card, resend, cancel
 * and a CbssTradeInfoActivity query depending on the trade's status code. The trade either comes
 * in the arguments and is drawn at once, or only its number is known and loadData fetches it
 * through TradeApi, after which showTradeInfo fills the views from the trade field. Resend and
 * cancel, on success, broadcast a reload action that this fragment's own receiver catches to
 * refetch the trade and ask the trade list to reload. The fields trade, tradeNo and payFragment
 * are shared by the request callbacks, the receiver and the button handlers; the receiver lives
 * from onCreate to onDestroy.
 */
package com.soltalor.jk.fragment.trade2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.textimage.drawable.color.ColorPalette;
import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.jk.R;
import com.soltalor.jk.activity.business.trade.CbssTradeInfoActivity;
import com.soltalor.jk.activity.business.writecard.WriteCardActivity;
import com.soltalor.jk.api.CommonApi;
import com.soltalor.jk.api.TradeApi;
import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.open.ProductBean;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.jk.fragment.pay.SelectPayFragment;
import com.soltalor.xhjx.XhjxUtils;
import com.raldazo.jnlibs.fragment.JnPtrFragment;
import com.raldazo.jnlibs.net.ApiRequest;
import com.raldazo.jnlibs.util.BitmapUtils;

import static com.soltalor.xhjx.XhjxUtils.setLabelValue;

/**
 * Extends JnPtrFragment; getLayoutId, initViews, isRefreshEnabled and loadData are its overridden
 * hooks, while context, rootView and the progress and toast helpers used below come from it.
 */
public class TradeInfoFragment extends JnPtrFragment {
    /**
     * Fields are package-private so TradeInfoFragment$$ViewBinder can assign them; they stay null
     * until initViews binds rootView.
     */
    @Bind(R.id.ivLogo) ImageView ivLogo;
    @Bind(R.id.tvTitle) TextView tvTitle;
    @Bind(R.id.tvSubTitle) TextView tvSubTitle;
    @Bind(R.id.llIdInfo) LinearLayout llIdInfo;
    @Bind(R.id.tvIdName) TextView tvIdName;
    @Bind(R.id.tvCardNo) TextView tvCardNo;
    @Bind(R.id.tvGroup) TextView tvGroup;
    @Bind(R.id.tvNumber) TextView tvNumber;
    @Bind(R.id.tvProduct) TextView tvProduct;
    @Bind(R.id.tvProductDesc) TextView tvProductDesc;
    @Bind(R.id.tvIsMainCard) TextView tvIsMainCard;
    @Bind(R.id.tvMainNumber) TextView tvMainNumber;
    @Bind(R.id.tvFirst) TextView tvFirst;
    @Bind(R.id.tvDelivery) TextView tvDelivery;
    @Bind(R.id.tvWriteCard) TextView tvWriteCard;
    @Bind(R.id.llCard) LinearLayout llCard;
    @Bind(R.id.tvSimCard) TextView tvSimCard;
    @Bind(R.id.llContract) LinearLayout llContract;
    @Bind(R.id.tvImei) TextView tvImei;
    @Bind(R.id.tvModelName) TextView tvModelName;
    @Bind(R.id.llDelivery) LinearLayout llDelivery;
    @Bind(R.id.tvPostName) TextView tvPostName;
    @Bind(R.id.tvPostAddr) TextView tvPostAddr;
    @Bind(R.id.tvPostPhone) TextView tvPostPhone;
    @Bind(R.id.tvTradeNo) TextView tvTradeNo;
    @Bind(R.id.tvTradeType) TextView tvTradeType;
    @Bind(R.id.tvTradeStatus) TextView tvTradeStatus;
    @Bind(R.id.tvTradeDate) TextView tvTradeDate;
    @Bind(R.id.tvFinishDate) TextView tvFinishDate;
    @Bind(R.id.tvCancelDate) TextView tvCancelDate;
    @Bind(R.id.tvTradePerson) TextView tvTradePerson;
    @Bind(R.id.tvRemark) TextView tvRemark;
    @Bind(R.id.tvSendNote) TextView tvSendNote;
    @Bind(R.id.tvTradeId) TextView tvTradeId;
    @Bind(R.id.bCbssQuery) Button bCbssQuery;
    @Bind(R.id.tvRemarkPhone) TextView tvRemarkPhone;
    @Bind(R.id.tvRemarkAddr) TextView tvRemarkAddr;
    @Bind(R.id.tvPay) TextView tvPay;
    @Bind(R.id.tvNeedPay) TextView tvNeedPay;
    @Bind(R.id.tvPayBtm) TextView tvPayBtm;
    @Bind(R.id.bOperate) Button bOperate;
    @Bind(R.id.bReSubmit) Button bReSubmit;
    @Bind(R.id.bCancel) Button bCancel;

    /**
     * Set only when checkPayTime succeeds in requestPay and replaced on each later success. Until
     * then it is null, which is why onActivityResult and the receiver test it before use.
     */
    protected SelectPayFragment payFragment;
    /**
     * Comes from the arguments or is replaced wholesale by each successful fetch. showTradeInfo
     * and every action dereference it, so it must be non-null before they run.
     */
    protected TradeBean trade;
    /**
     * The key for queryTradeInfo and the filter the receiver compares reload broadcasts against.
     * It is taken from arguments, overwritten from trade in onViewCreated, or set by
     * loadTradeInfo.
     */
    protected String tradeNo;
    protected TradeInfoReceiver receiver;

    /**
     * Either argument may be null. With a null trade the screen fetches by tradeNo; the keys
     * "bean" and "trade_no" must match the ones read in onCreate.
     */
    public static TradeInfoFragment newInstance(TradeBean trade, String tradeNo) {
        TradeInfoFragment fragment = new TradeInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", trade);
        args.putString("trade_no", tradeNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so the three actions keep arriving
        // while the fragment is stopped but its view still exists.
        receiver = new TradeInfoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.soltalor.jk.need.pay.now");
        filter.addAction("com.soltalor.jk.reload.trade.info");
        filter.addAction("com.soltalor.jk.dismiss.pay.dialog");
        this.registerReceiver(receiver, filter);

        // Without arguments both trade and tradeNo stay null, and onViewCreated would then fetch
        // with a null number.
        if (getArguments() != null) {
            trade = (TradeBean) getArguments().getSerializable("bean");
            tradeNo = getArguments().getString("trade_no");
        }
    }



    @Override
    protected void loadData() {
        // The request runs asynchronously, so refreshing stops when the response arrives.
        TradeApi.queryTradeInfo(context, tradeNo, new ApiRequest.ResultCallback<TradeBean>() {
            // The fetched bean replaces trade before showTradeInfo redraws, and the loading view
            // is hidden only after the views are filled.
            @Override
            public void onSuccess(TradeBean bean) {
                stopRefreshing();
                trade = bean;
                showTradeInfo();
                hideLoading();
            }

            // With no trade to show, the message is displayed and the hosting activity is closed.
            @Override
            public void onFailure(String msg) {
                stopRefreshing();
                showProgress(msg);
                finishActivity();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Every id bound in TradeInfoFragment$$ViewBinder must exist in this layout, or binding
        // throws.
        return R.layout.fragment_trade_info;
    }

    @Override
    protected void initViews() {
        // Binding here is what makes the view fields usable; showTradeInfo cannot run before it.
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected boolean isRefreshEnabled()  {
        // Enables pull-to-refresh; the callbacks in loadData call stopRefreshing to end the
        // gesture on both success and failure.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Two start paths. Without a trade, a cancel listener is attached so dismissing the
        // progress dialog aborts the pending query, and then the trade is fetched. With a trade,
        // tradeNo is re-derived from it so later reload broadcasts match, the views are filled at
        // once, and status "10" immediately runs operate, which for that status calls requestPay.
        super.onViewCreated(view, savedInstanceState);
        setupHeader(true);
        if (trade == null) {
            setProgressCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    TradeApi.cancelTradeInfoRequest(context);
                }
            });
            loadData();
        } else {
            tradeNo = trade.getTradeNo();
            showTradeInfo();
            if ("10".equals(trade.getStatus())) {
                operate();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying request code 5555 and RESULT_OK are forwarded, and only while a
        // pay dialog exists. Anything else stops at super.
        if (resultCode == Activity.RESULT_OK && payFragment != null &&
                requestCode == 5555) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the fragment is gone.
        this.unregisterReceiver(receiver);
    }

    /**
     * Switches the screen to another trade number. trade keeps its old value until the new
     * response arrives, and a failed fetch closes the activity.
     */
    public void loadTradeInfo(String tradeNo) {
        this.tradeNo = tradeNo;
        setProgressCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TradeApi.cancelTradeInfoRequest(context);
            }
        });
        loadData();
    }

    /**
     * Requires trade non-null and the views bound. Each optional row is explicitly shown or hidden
     * on every call, so redrawing after a reload does not leave rows from the previous trade.
     */
    protected void showTradeInfo() {
        setTitle(trade.getStatusName());
        tvTitle.setText(trade.getStatusName());
        tvSubTitle.setText(trade.getTradeNo());
        tvSubTitle.setVisibility(View.VISIBLE);
        String firstChar;
        // The logo letter is the first character of the status name; for example, "待支付" gives "待".
        // If the name is null or empty, trade type "300" selects "合" and any other type "号".
        if (trade.getStatusName() != null && !"".equals(trade.getStatusName())) {
            firstChar = trade.getStatusName().substring(0, 1);
        } else
            firstChar = "300".equals(trade.getTradeType()) ? "合": "号";
        Drawable logo = BitmapUtils.createStyledTextImage(firstChar, trade.getStatusName());
        ivLogo.setImageDrawable(logo);

        llIdInfo.setVisibility(View.VISIBLE);
        setLabelValue(tvIdName, trade.getCustName());
        setLabelValue(tvCardNo, trade.getPsptNo());

        // tvGroup is hidden unconditionally on every draw.
        tvGroup.setVisibility(View.GONE);

        // Only the first product of the list is displayed. A null or empty list hides the product,
        // description and both main-card rows.
        if (trade.getProductList() == null || trade.getProductList().size() == 0) {
            tvProduct.setVisibility(View.GONE);
            tvProductDesc.setVisibility(View.GONE);
            tvIsMainCard.setVisibility(View.GONE);
            tvMainNumber.setVisibility(View.GONE);
        } else {
            tvProduct.setVisibility(View.VISIBLE);
            tvProductDesc.setVisibility(View.VISIBLE);
            ProductBean productBean = trade.getProductList().get(0);
            setLabelValue(tvProduct, productBean.getProductName());

            Spanned desc = XhjxUtils.buildPackageDesc(productBean.getProductDesc(),
                    productBean.getProductDescPublic());
            tvProductDesc.setText(desc);

            // The main-card rows are hidden first and shown again only when this trade has them,
            // so a reload does not keep the previous values.
            tvIsMainCard.setVisibility(View.GONE);
            tvMainNumber.setVisibility(View.GONE);
            // The main-card row appears only when ifMainCard equals "1". The main number appears
            // only when non-null and non-empty, formatted by formatPhone.
            if (trade.getAttrMap() != null) {
                String mainCard = trade.getAttrMap().getIfMainCard();
                if (mainCard != null && "1".equals(mainCard)) {
                    tvIsMainCard.setVisibility(View.VISIBLE);
                    setLabelValue(tvIsMainCard, "是");
                }

                String mainNum = trade.getAttrMap().getMainCardSerialNumber();
                if (mainNum != null && !"".equals(mainNum)) {
                    tvMainNumber.setVisibility(View.VISIBLE);
                    setLabelValue(tvMainNumber, XhjxUtils.formatPhone(mainNum));
                }
            }
        }

        setLabelValue(tvNumber, XhjxUtils.formatPhone(trade.getSerialNumber()));

        // tvFirst is hidden unconditionally.
        tvFirst.setVisibility(View.GONE);
        //卡信息
        TradeBean.AttrMap attr = trade.getAttrMap();
        // Any non-null sim card kind shows the row. "BK" labels it as write card (white card), and
        // every other kind, including "CK", as no write (finished card).
        if (attr != null && attr.getSimCardKind() != null) {
            tvWriteCard.setVisibility(View.VISIBLE);
            setLabelValue(tvWriteCard, "BK".equals(attr.getSimCardKind()) ? "写卡（白卡）": "不写卡（成卡）");
        } else {
            tvWriteCard.setVisibility(View.GONE);
        }

        if (attr != null) {
            // ifPost exactly 1 means delivery. Any other value, including 0, shows no delivery,
            // and a missing attr shows "-".
            setLabelValue(tvDelivery, attr.getIfPost() == 1 ? "配送" : "不配送");
        } else {
            setLabelValue(tvDelivery, "-");
        }

        // The SIM number row needs all of: kind "CK", ifPost 0 and a non-null simCardNo. For
        // example, kind "BK" hides it whatever the other values are.
        if (attr != null && "CK".equals(attr.getSimCardKind()) && attr.getIfPost() == 0) {
            if (trade.getSimCardNo() != null) {
                llCard.setVisibility(View.VISIBLE);
                setLabelValue(tvSimCard, XhjxUtils.formatCardNo(trade.getSimCardNo()));
            } else {
                llCard.setVisibility(View.GONE);
            }
        } else {
            llCard.setVisibility(View.GONE);
        }

        //配送信息
        if (attr != null && attr.getIfPost() == 1) {
            // Reached only when ifPost is 1; the name, address and phone all come from postInfo
            // rather than attr.
            llDelivery.setVisibility(View.VISIBLE);
            setLabelValue(tvPostName, trade.getPostInfo().getPostName());
            setLabelValue(tvPostAddr, trade.getPostInfo().getPostAddress());
            setLabelValue(tvPostPhone, trade.getPostInfo().getPostPhone());
        } else {
            llDelivery.setVisibility(View.GONE);
        }
        //合约计划
        if ("300".equals(trade.getTradeType())) {
            // The contract section exists only for trade type "300". IMEI and model start as "-",
            // attr's model name replaces the model, and deviceInfo, when present, overrides both,
            // so it wins over attr.
            llContract.setVisibility(View.VISIBLE);
            setLabelValue(tvImei, "-");
            setLabelValue(tvModelName, "-");
            if (attr != null && attr.getDeviceModelName() != null) {
                setLabelValue(tvModelName, attr.getDeviceModelName());
            }
            if (trade.getDeviceInfo() != null) {
                setLabelValue(tvImei, trade.getDeviceInfo().getImei());
                setLabelValue(tvModelName, trade.getDeviceInfo().getModelName());
            }
        } else {
            llContract.setVisibility(View.GONE);
        }

        setLabelValue(tvTradeNo, trade.getTradeNo());
        setLabelValue(tvTradeType, trade.getTradeTypeName());
        setLabelValue(tvTradeStatus, trade.getStatusName());
        // The status text colour is picked from ColorPalette.DEFAULT using the status name as the
        // key.
        int statusColor = ColorPalette.DEFAULT.getColor(trade.getStatusName());
        tvTradeStatus.setTextColor(statusColor);
        setLabelValue(tvTradeDate, trade.getTradeDateStr());
        setLabelValue(tvFinishDate, trade.getFinishDateStr());
        // Cancel date, remark and send note rows show whenever the value is non-null, so an empty
        // string still shows an empty row.
        if (trade.getCancelDateStr() != null) {
            tvCancelDate.setVisibility(View.VISIBLE);
            setLabelValue(tvCancelDate, trade.getCancelDateStr());
        } else {
            tvCancelDate.setVisibility(View.GONE);
        }
        setLabelValue(tvTradePerson, trade.getTradePersonName());

        if (trade.getRemark() != null) {
            tvRemark.setVisibility(View.VISIBLE);
            setLabelValue(tvRemark, trade.getRemark());
        } else {
            tvRemark.setVisibility(View.GONE);
        }
        if (trade.getSendNote() != null) {
            tvSendNote.setVisibility(View.VISIBLE);
            setLabelValue(tvSendNote, trade.getSendNote());
        } else {
            tvSendNote.setVisibility(View.GONE);
        }
        // Trade id and the query button are shown together only for ids longer than 9 characters.
        // For example, a 10-character id shows both, while a 9-character id hides both.
        if (trade.getTradeId() != null && trade.getTradeId().length() > 9) {
            tvTradeId.setVisibility(View.VISIBLE);
            bCbssQuery.setVisibility(View.VISIBLE);
            setLabelValue(tvTradeId, trade.getTradeId());
        } else {
            tvTradeId.setVisibility(View.GONE);
            bCbssQuery.setVisibility(View.GONE);
        }
        // Contact phone and address rows depend on attr; without attr both are hidden.
        if (trade.getAttrMap() != null) {
            String phone = trade.getAttrMap().getContactPhone();
            if (phone != null) {
                tvRemarkPhone.setVisibility(View.VISIBLE);
                setLabelValue(tvRemarkPhone, phone);
            } else {
                tvRemarkPhone.setVisibility(View.GONE);
            }
            String addr = trade.getAttrMap().getContactAddress();
            if (addr != null) {
                tvRemarkAddr.setVisibility(View.VISIBLE);
                setLabelValue(tvRemarkAddr, addr);
            } else {
                tvRemarkAddr.setVisibility(View.GONE);
            }
        } else {
            tvRemarkPhone.setVisibility(View.GONE);
            tvRemarkAddr.setVisibility(View.GONE);
        }

        //价格
        if ("10".equals(trade.getStatus())) {
            // Status "10" shows the amount-due label built by formatAmountLabel from the fee as
            // stored. Other statuses show the paid amount, dividing the fee by 100 first; for
            // example, 2550 becomes formatMoney(25.5) + " 元".
            tvPay.setVisibility(View.GONE);
            tvNeedPay.setVisibility(View.VISIBLE);
            tvNeedPay.setText(XhjxUtils.formatAmountLabel("应付", attr != null ? attr.getTradeTotalFee() : 0.0));
        } else {
            tvNeedPay.setVisibility(View.GONE);
            tvPay.setVisibility(View.VISIBLE);
            setLabelValue(tvPay, XhjxUtils.formatMoney(attr != null ? attr.getTradeTotalFee() / 100.0 : 0.0) + " 元");
        }

        // The bottom amount always uses the fee divided by 100, or 0 when attr is missing.
        tvPayBtm.setText(XhjxUtils.formatAmountHtml(
                XhjxUtils.formatMoney(attr != null ? attr.getTradeTotalFee() / 100.0 : 0)));
        //操作
        bOperate.setVisibility(View.VISIBLE);
        // Status "10" enables the pay label and "35" the write-card label. Every other status
        // disables the button and shows the status name on it, matching the two branches operate
        // handles.
        if ("10".equals(trade.getStatus())) {
            bOperate.setEnabled(true);
            bOperate.setText("支付");

        } else if ("35".equals(trade.getStatus())) {
            bOperate.setEnabled(true);
            bOperate.setText("写卡");
        } else {
            bOperate.setEnabled(false);
            bOperate.setText(trade.getStatusName());
        }
        //重发
        if ("33".equals(trade.getStatus())) {
            // Resend is offered only for status "33".
            bReSubmit.setVisibility(View.VISIBLE);
        } else {
            bReSubmit.setVisibility(View.GONE);
        }
        //撤销
        if ("0".equals(trade.getStatus()) || "10".equals(trade.getStatus())
                || "19".equals(trade.getStatus()) || "30".equals(trade.getStatus())
                || "33".equals(trade.getStatus()) || "50".equals(trade.getStatus())) {
            // Cancel is offered for statuses "0", "10", "19", "30", "33" and "50" and hidden for
            // every other status.
            bCancel.setVisibility(View.VISIBLE);
        } else {
            bCancel.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.bOperate)
    void operate() {
        if ("10".equals(trade.getStatus())) { //支付
            requestPay();
        } else if ("35".equals(trade.getStatus())) { //写卡
            // WriteCardActivity receives the current tradeNo under "trade_no".
            Intent i = new Intent(context, WriteCardActivity.class);
            i.putExtra("trade_no", tradeNo);
            startActivity(i);
        }
    }

    @OnClick(R.id.bReSubmit)
    void reumbit() {
        AlertView alertView = new AlertView("提示","是否要重发该订单？",
                "暂不重发", new String[] {"立即重发"}, null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    showToast("重发中，请稍候");
                    TradeApi.resendService(context, trade.getTradeNo(), new ApiRequest.ResultCallback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            // The server's description is shown, and the reload broadcast reaches
                            // this fragment's receiver, which refetches the trade since the number
                            // matches tradeNo.
                            showProgress(bean.getDesc());

                            Intent intent = new Intent();
                            intent.setAction("com.soltalor.jk.reload.trade.info");
                            intent.putExtra("trade_no", trade.getTradeNo());
                            sendBroadcast(intent);
                        }

                        @Override
                        public void onFailure(String msg) {
                            showProgress(msg);
                        }
                    });
                }
            }
        });
        alertView.show();
    }

    @OnClick(R.id.bCbssQuery)
    void cbssQuery() {
        Intent i = new Intent(context, CbssTradeInfoActivity.class);
        i.putExtra("trade_no", tradeNo);
        startActivity(i);
    }

    @OnClick(R.id.bCancel)
    void cancel() {
        AlertView alertView = new AlertView("提示","是否要撤销该订单？",
                "暂不撤销", new String[] {"立即撤销"}, null, context,
        AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    showToast("撤单中，请稍候");
                    TradeApi.cancelTrade(context, trade.getTradeNo(), new ApiRequest.ResultCallback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            // Success shows the server description and broadcasts a reload for
                            // this trade number, so the status and buttons are redrawn from a
                            // fresh fetch.
                            showProgress(bean.getDesc());

                            Intent intent = new Intent();
                            intent.setAction("com.soltalor.jk.reload.trade.info");
                            intent.putExtra("trade_no", trade.getTradeNo());
                            sendBroadcast(intent);
                        }

                        @Override
                        public void onFailure(String msg) {
                            showProgress(msg);
                        }
                    });
                }
            }
        });
        alertView.show();
    }

    /**
     * Pay time is checked first, and the pay dialog opens only on success. Each success creates a
     * new SelectPayFragment from the current trade, shows it under the tag "go_pay" and replaces
     * the payFragment reference. On failure only the message is shown.
     */
    private void requestPay() {
        showToast("请稍候");
        CommonApi.checkPayTime(context, new ApiRequest.ResultCallback<BaseBean>() {

            @Override
            public void onSuccess(BaseBean bean) {
                payFragment = SelectPayFragment.newInstance(trade);
                payFragment.show(getFragmentManager(), "go_pay");
            }

            @Override
            public void onFailure(String msg) {
                showProgress(msg);
            }
        });
    }

    /**
     * An inner class so it can reach trade, tradeNo, payFragment and the fragment's helpers.
     */
    protected class TradeInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            switch (intent.getAction()) {
                // Starts the pay flow for any sender of this action, without checking the trade's
                // status.
                case "com.soltalor.jk.need.pay.now":
                    requestPay();
                    break;
                case "com.soltalor.jk.reload.trade.info":
                    // Reloads only for broadcasts whose "trade_no" equals this screen's tradeNo.
                    // An open pay dialog is dismissed with dismissAllowingStateLoss, which does
                    // not throw if the fragment's state has already been saved.
                    if (tradeNo.equals(intent.getStringExtra("trade_no"))) {
                        if (payFragment != null && payFragment.isAdded()) {
                            payFragment.dismissAllowingStateLoss();
                        }
                        // Cancelling this progress dialog aborts the trade request. The context
                        // used here is onReceive's parameter, which shadows the fragment's field.
                        showProgressWithCancel("更新订单信息中", new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                TradeApi.cancelTradeInfoRequest(context);
                            }
                        });
                        loadData();
                        // After starting the refetch, the trade list is told to reload as well,
                        // since the trade's status may have changed.
                        TradeInfoFragment.this.sendBroadcast(new Intent(
                                "com.soltalor.jk.reload.trade.list"));
                    }
                    break;
                case "com.soltalor.jk.dismiss.pay.dialog":
                    // Closes the pay dialog only if one was created and is still added.
                    if (payFragment != null && payFragment.isAdded()) {
                        payFragment.dismiss();
                    }
                    break;
            }
        }
    }
}
