/*
 * Screen that takes a main card phone number and an optional remark, then submits a trade.
 * onCreateView inflates the layout and binds the fields, and onViewCreated adds a header fragment
 * on top. A tap on submit checks the number and asks for confirmation. createTrade then calls the
 * API. On success it opens TradeInfoActivity with the returned bean and finishes the host
 * activity. On failure it only shows the error.
 */
package com.soltalor.jk.fragment.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.jk.R;
import com.soltalor.jk.activity.business.trade.TradeInfoActivity;
import com.soltalor.jk.api.MainSecondaryCardApi;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.jk.fragment.sys.TopFragment;
import com.soltalor.xhjx.view.PhoneEditText;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.net.ApiRequest;

public class MainCardFragment extends JnFragment {
    @Bind(R.id.petMainNumber)
    PhoneEditText petMainNumber;
    @Bind(R.id.etRemark)
    EditText etRemark;
    @Bind(R.id.bSubmit)
    Button bSubmit;

    public static MainCardFragment newInstance() {
        return new MainCardFragment();
    }

    public MainCardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must run here, before any click can reach submit or createTrade, because both
        // read the bound fields.
        View v=inflater.inflate(R.layout.fragment_main_card,null);
        ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is added through the child fragment manager, so it lives and dies with this
        // fragment. It goes into the flTop container of the inflated layout.
        TopFragment fragment=TopFragment.newInstance("",getString(R.string.main_card),"老用户添加主卡功能");
        FragmentTransaction ft=getChildFragmentManager().beginTransaction();
        ft.add(R.id.flTop, fragment, "top");
        ft.commit();
    }

    @OnClick(R.id.bSubmit)
    void submit(){
        // The number is captured once as a final local, so the dialog callback submits the value
        // read at tap time.
        final String phone=petMainNumber.getPhoneText();
        if("".equals(phone)){
            showToast("请输入主卡号码");
            return;
        }

        new AlertView("", "是否要立即提交？", "", new String[]{""}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Only button position 0 in the alert goes on to create the trade. Any other
                // position just closes the dialog.
                if(position==0){
                    showToast("");
                    createTrade(phone);
                }
            }
        }).show();
    }

    private void createTrade(String phone) {

        // An empty remark field is sent as "" rather than as its CharSequence.
        CharSequence text=etRemark.getText();
        String remark= TextUtils.isEmpty(text)?"":text.toString();
        MainSecondaryCardApi.submitMainSecondaryTrade(context, phone, null, remark, new ApiRequest.ResultCallback<TradeBean>() {
            @Override
            public void onSuccess(TradeBean bean) {
                // The returned bean is passed to TradeInfoActivity under the "bean" key. After
                // starting it, this screen shows the bean's description and finishes its own
                // activity, so the user cannot return to this form.
                Intent intent=new Intent(context, TradeInfoActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
                showProgress(bean.getDesc());
                finishActivity();
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }
}
