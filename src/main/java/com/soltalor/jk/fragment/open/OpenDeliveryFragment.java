/*
 * Collects the recipient's name, address and phone for the delivery step of the open flow. next
 * checks the three fields in order and stops at the first empty one with a message. Otherwise it
 * builds an AddressBean from the trimmed values, stores it on the shared OpenBean and calls the
 * host listener's onNext. The lifecycle overrides only pass through to OpenFragment.
 */
package com.soltalor.jk.fragment.open;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.soltalor.jk.R;
import com.soltalor.jk.bean.open.AddressBean;
import com.soltalor.jk.bean.open.OpenBean;

public class OpenDeliveryFragment extends OpenFragment<OpenDeliveryFragment.DeliveryListener> {
    @Bind(R.id.etPostName)
    EditText etPostName;
    @Bind(R.id.etPostAddr)
    EditText etPostAddr;
    @Bind(R.id.etPostPhone)
    EditText etPostPhone;
    @Bind(R.id.bNext)
    Button bNext;

    /**
     * Implemented by the host activity, which OpenFragment.onAttach casts to this type.
     */
    public interface DeliveryListener {
        void onNext();
        void onDeliveryBack();
    }

    /**
     * Stores the bean under the "bean" key that OpenFragment.onCreate reads back.
     */
    public static OpenDeliveryFragment newInstance(OpenBean bean) {
        OpenDeliveryFragment fragment = new OpenDeliveryFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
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
        return R.layout.stub_open_delivery;
    }

    @OnClick(R.id.bNext)
    void next() {
        // listener is null after onDetach, so a click at that point does nothing.
        if (listener != null) {
            Editable postNameEdit = etPostName.getText();
            // The fields are checked as name, then address, then phone, and only the first missing
            // one is reported; a field holding only spaces passes TextUtils.isEmpty and is stored
            // as an empty string after trim.
            if (TextUtils.isEmpty(postNameEdit)) {
                showProgress("请输入接收人姓名");
                return;
            }
            Editable postAddrEdit = etPostAddr.getText();
            if (TextUtils.isEmpty(postAddrEdit)) {
                showProgress("请输入配送地址");
                return;
            }
            Editable postPhoneEdit = etPostPhone.getText();
            if (TextUtils.isEmpty(postPhoneEdit)) {
                showProgress("请输入联系人电话");
                return;
            }

            AddressBean addressBean = new AddressBean();
            addressBean.setPostName(postNameEdit.toString().trim());
            addressBean.setPostAddress(postAddrEdit.toString().trim());
            addressBean.setPostPhone(postPhoneEdit.toString().trim());
            // Replaces any address set on the shared bean by an earlier pass through this step.
            bean.setAddressBean(addressBean);
            listener.onNext();
        }
    }

    @OnClick(R.id.bBack)
    void back() {
        if (listener != null) {
            listener.onDeliveryBack();
        }
    }
}
