/*
 * Runs the contract step of the open flow on a shared OpenBean taken from the fragment arguments.
 * The bean's delivery option decides the input: for delivery 1 the user picks a device model in
 * SelectDeviceModelActivity, and for any other value the user enters an IMEI that checkImei
 * verifies through DeviceContractApi. A broadcast receiver, registered in onViewCreated and
 * unregistered in onDestroy, re-applies that choice whenever the delivery option changes. next
 * lets the host listener advance only once the input required by the current delivery option is
 * stored on the bean.
 */
package com.soltalor.jk.fragment.open;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.soltalor.jk.R;
import com.soltalor.jk.activity.business.open.SelectDeviceModelActivity;
import com.soltalor.jk.api.DeviceContractApi;
import com.soltalor.jk.bean.open.DeviceModelBean;
import com.soltalor.jk.bean.open.ImeiBean;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.xhjx.XhjxUtils;
import com.raldazo.jnlibs.net.ApiRequest.ResultCallback;

public class OpenContractFragment extends OpenFragment<OpenContractFragment.ContractListener> {
    @Bind(R.id.llImei)
    LinearLayout llImei;
    @Bind(R.id.etImei)
    EditText etImei;
    @Bind(R.id.bCheckImei)
    Button bCheckImei;
    @Bind(R.id.tvImeiInfo)
    TextView tvImeiInfo;
    @Bind(R.id.bSelectDeviceModel)
    Button bSelectDeviceModel;

    /**
     * Kept in a field so onDestroy can unregister the same instance that onViewCreated registered.
     */
    protected OpenContractReceiver receiver;

    /**
     * Implemented by the host activity, which OpenFragment.onAttach casts to this type; next and
     * back report through it.
     */
    public interface ContractListener {
        void onContractNext();
        void onContractBack();
    }

    /**
     * The bean goes under the "bean" key that OpenFragment.onCreate reads; no "settings" entry is
     * added, so the inherited settings field stays null for this step.
     */
    public static OpenContractFragment newInstance(OpenBean bean) {
        OpenContractFragment fragment = new OpenContractFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        receiver = new OpenContractReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.soltalor.jk.open.delivery.changed");// 配送方式变更
        // Registered on the context rather than the view, so it keeps refreshing the visible input
        // until onDestroy unregisters it.
        context.registerReceiver(receiver, filter);

        etImei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit invalidates an earlier successful check: the shown model name and the
                // stored ImeiBean are cleared, so next refuses to advance until checkImei succeeds
                // for the current text.
                tvImeiInfo.setText("");
                bean.setImeiBean(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the first visibility from the delivery option already on the bean, before any
        // change broadcast arrives.
        updateImeiVisibility();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5004 matches the request code used in selectDeviceModel; the "result" extra carries the
        // chosen DeviceModelBean, which is stored on the bean and shown as the button label.
        if (resultCode == Activity.RESULT_OK && requestCode == 5004) {
            DeviceModelBean item = (DeviceModelBean) data.getSerializableExtra("result");
            bean.setDeviceModelBean(item);
            XhjxUtils.setIconButton(context, bSelectDeviceModel, item.getModelName(), "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(receiver);
    }

    protected class OpenContractReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateImeiVisibility();
        }
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected String getSubTitle() {
        return "-";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stub_open_contract;
    }

    @OnClick(R.id.bCheckImei)
    void checkImei() {
        Editable imeiEdit = etImei.getText();
        if (TextUtils.isEmpty(imeiEdit)) {
            showProgress("");
            return;
        }
        etImei.clearFocus();
        showToast("校验中, 请稍候");
        // The IMEI is checked against the product code of the product already chosen on the bean;
        // on success the returned ImeiBean is what next requires for delivery 0.
        DeviceContractApi.checkDeviceImei(context, imeiEdit.toString(), bean.getProductBean().getProductCode(), new ResultCallback<ImeiBean>() {
            @Override
            public void onSuccess(ImeiBean result) {
                bean.setImeiBean(result);
                // Shows the model name from the check result in bold dark green as confirmation.
                Spanned info = Html.fromHtml("<font color=darkgreen><b>"+result.getModelName()+"</b></font>");
                tvImeiInfo.setText(info);
                hideLoading();
            }

            @Override
            public void onFailure(String errorMsg) {
                showProgress(errorMsg);
            }
        });
    }

    @OnClick(R.id.bSelectDeviceModel)
    void selectDeviceModel() {
        Intent intent = new Intent(context, SelectDeviceModelActivity.class);
        // The current selection and the product are passed so the picker can preselect and filter;
        // the answer arrives in onActivityResult.
        intent.putExtra("default", bean.getDeviceModelBean());
        intent.putExtra("product", bean.getProductBean());
        startActivityForResult(intent, 5004);
    }

    @OnClick(R.id.bNext)
    void next() {
        if (listener != null) {
            // Each delivery option has its own prerequisite: delivery 1 needs a picked model,
            // delivery 0 needs a checked IMEI, and any other value passes straight to
            // onContractNext.
            if (bean.getDelivery().is(1)) {
                if (bean.getDeviceModelBean() == null) {
                    showProgress("");
                    return;
                }
            }
            // 该配送方式下需先校验IMEI
            if (bean.getDelivery().is(0)) {
                if (bean.getImeiBean() == null) {
                    showProgress("");
                    return;
                }
            }
            listener.onContractNext();
        }
    }

    @OnClick(R.id.bBack)
    void back() {
        if (listener != null) {
            listener.onContractBack();
        }
    }

    /**
     * Delivery 1 shows the model picker and hides the IMEI row; every other value does the
     * reverse.
     */
    protected void updateImeiVisibility() {
        if (bean.getDelivery().is(1)) {
            llImei.setVisibility(View.GONE);
            bSelectDeviceModel.setVisibility(View.VISIBLE);
        } else {
            llImei.setVisibility(View.VISIBLE);
            bSelectDeviceModel.setVisibility(View.GONE);
        }
    }
}
