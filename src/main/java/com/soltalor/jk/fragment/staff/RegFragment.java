/*
 * Staff registration form: it collects name, phone, email, developer code, remark and an SMS code
 * when one is needed, plus region codes chosen through picker activities, and posts them as a
 * RegBean. On view creation it asks the server for the SMS countdown length; a positive count
 * shows the SMS row and makes the SMS code mandatory. Region choice is ordered: the eparchy picker
 * needs a province code, the department picker also needs an eparchy code, and picking a new
 * eparchy clears the department. Submission runs field checks, fills regBean, asks for
 * confirmation and then calls the register API.
 */
package com.soltalor.jk.fragment.staff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.textimage.drawable.TextImage;
import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.jk.R;
import com.soltalor.jk.activity.common.SelectDepartActivity;
import com.soltalor.jk.activity.common.SelectEparchyActivity;
import com.soltalor.jk.activity.staff.RegAgreementActivity;
import com.soltalor.jk.api.CommonApi;
import com.soltalor.jk.api.StaffApi;
import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.common.DepartBean;
import com.soltalor.jk.bean.common.EparchyBean;
import com.soltalor.jk.bean.common.SmsBean;
import com.soltalor.jk.bean.staff.RegBean;
import com.soltalor.xhjx.XhjxUtils;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.net.ApiRequest;
import com.raldazo.jnlibs.util.BitmapUtils;
import com.raldazo.jnlibs.util.StringUtil;

public class RegFragment extends JnFragment {
    /**
     * Holds the region codes as they are picked and the text fields once submit has checked them;
     * it is the object sent by submitRegistration.
     */
    protected RegBean regBean;
    @Bind(R.id.ivLogo)
    ImageView ivLogo;
    @Bind(R.id.etRealName)
    EditText etRealName;
    @Bind(R.id.etContactPhone)
    EditText etContactPhone;
    @Bind(R.id.etEmail)
    EditText etEmail;
    @Bind(R.id.etDeveloperId)
    EditText etDeveloperId;
    @Bind(R.id.bSelectProvince)
    Button bSelectProvince;
    @Bind(R.id.bSelectEparchy)
    Button bSelectEparchy;
    @Bind(R.id.bSelectDepart)
    Button bSelectDepart;
    @Bind(R.id.etRemark)
    EditText etRemark;
    @Bind(R.id.llSms)
    LinearLayout llSms;
    @Bind(R.id.etSmsCode)
    EditText etSmsCode;
    @Bind(R.id.bReqSms)
    Button bReqSms;
    @Bind(R.id.cbConfirm)
    CheckBox cbConfirm;
    @Bind(R.id.bAgreement)
    Button bAgreement;
    @Bind(R.id.bSubmit)
    Button bSubmit;
    /**
     * Countdown length from the server, used as milliseconds for the resend timer; it stays 0 if
     * the request fails, which leaves the SMS code optional.
     */
    protected long smsCount;
    /**
     * Created on the first successful SMS request and reused afterwards, so its duration is the
     * smsCount seen at that moment.
     */
    protected SmsCountDownTimer countDownTimer;

    public static RegFragment newInstance() {
        return new RegFragment();
    }

    public RegFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_reg, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        regBean = new RegBean();
        // The reply arrives asynchronously, so until it does smsCount is 0 and submit does not
        // require an SMS code.
        CommonApi.sendSmsCdTime(context, new ApiRequest.ResultCallback<SmsBean>() {
            @Override
            public void onSuccess(SmsBean smsBean) {
                smsCount = smsBean.getCount();
                if (smsCount > 0) {
                    llSms.setVisibility(View.VISIBLE);
                    etContactPhone.setHint(etContactPhone.getHint() + "");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                llSms.setVisibility(View.GONE);
            }
        });

        TextImage logoDrawable = BitmapUtils.createTextImage("");
        ivLogo.setImageDrawable(logoDrawable);


        XhjxUtils.setIconButton(context, bSelectProvince, "", "");
        // The province is preset and its button made unclickable, so the code set here is the only
        // province the form sends.
        regBean.setProvinceCode("");
        bSelectProvince.setClickable(false);
        // Submit is enabled only while the confirmation box is ticked, and disabled again when it
        // is cleared.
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
        bAgreement.setText("中国联通客户入网服务协议");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers are expected to return their choice as a serializable "result" extra
        // whenever they finish with RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5011) {
                EparchyBean eparchyBean = (EparchyBean) data.getSerializableExtra("result");
                regBean.setEparchyCode(eparchyBean.getRegionCode());
                XhjxUtils.setIconButton(context, bSelectEparchy, eparchyBean.getRegionName(), "");
                // The old department belongs to the previous eparchy, so it is cleared and the
                // button reset, forcing a new department choice.
                regBean.setDepartCode(null);
                XhjxUtils.setButtonCenteredText(context, bSelectDepart, "");
            }
            if (requestCode == 5012) {
                DepartBean departBean = (DepartBean) data.getSerializableExtra("result");
                regBean.setDepartCode(departBean.getDepartCode());
                XhjxUtils.setIconButton(context, bSelectDepart, departBean.getDepartName(), "");
            }
        }
    }

    @OnClick(R.id.bSelectProvince)
    void selectProvince() {
    }


    @OnClick(R.id.bSelectEparchy)
    void selectEparchy() {
        // Guards the picker order: without a non-empty province code the eparchy picker is not
        // opened.
        if (regBean.getProvinceCode() == null || "".equals(regBean.getProvinceCode())) {
            showProgress("");
            return;
        }
        Intent intent = new Intent(context, SelectEparchyActivity.class);
        intent.putExtra("province_code", regBean.getProvinceCode());
        startActivityForResult(intent, 5011);
    }

    @OnClick(R.id.bSelectDepart)
    void selectDepart() {
        if (regBean.getProvinceCode() == null || "".equals(regBean.getProvinceCode())) {
            showProgress("");
            return;
        }
        // The department picker needs both codes, which it receives as extras, and request code
        // 5012 routes its answer in onActivityResult.
        if (regBean.getEparchyCode() == null || "".equals(regBean.getEparchyCode())) {
            showProgress("");
            return;
        }
        Intent intent = new Intent(context, SelectDepartActivity.class);
        intent.putExtra("province_code", regBean.getProvinceCode());
        intent.putExtra("eparchy_code", regBean.getEparchyCode());
        startActivityForResult(intent, 5012);
    }

    @OnClick(R.id.bReqSms)
    void reqSms() {
        CharSequence contactPhone = etContactPhone.getText();
        if (TextUtils.isEmpty(contactPhone)) {
            showProgress("请先填写手机号码");
            return;
        }
        // Checks the phone format before sending an SMS request; both failures return without
        // calling the API.
        if (!StringUtil.isMobile(contactPhone.toString())) {
            showProgress("手机号码格式不正确");
            return;
        }
        showToast("获取中，请稍候");
        CommonApi.sendSmsCaptcha(context, contactPhone.toString(), new ApiRequest.ResultCallback<SmsBean>() {
            @Override
            public void onSuccess(SmsBean smsBean) {
                showProgress(smsBean.getDesc());
                // A second success cancels the running countdown and starts it again from the full
                // length instead of creating another timer.
                if (countDownTimer == null) {
                    countDownTimer = new SmsCountDownTimer(smsCount);
                } else {
                    countDownTimer.cancel();
                }
                countDownTimer.start();
            }

            @Override
            public void onFailure(String errMsg) {
                showProgress(errMsg);
            }
        });
    }

    @OnClick(R.id.bAgreement)
    void showAgreement() {
        startActivity(new Intent(context, RegAgreementActivity.class));
    }

    @OnClick(R.id.bSubmit)
    void submit() {

        // Checks run in form order and the first failure returns, so only one message shows and
        // regBean is untouched until every check passes.
        CharSequence realName = etRealName.getText();
        if (TextUtils.isEmpty(realName)) {
            showProgress("");
            return;
        }
        CharSequence contactPhone = etContactPhone.getText();
        if (TextUtils.isEmpty(contactPhone)) {
            showProgress("请填写手机号码");
            return;
        }
        if (!StringUtil.isMobile(contactPhone.toString())) {
            showProgress("手机号码格式不正确");
            return;
        }
        CharSequence email = etEmail.getText();
        if (TextUtils.isEmpty(email)) {
            showProgress("");
            return;
        }
        CharSequence developerId = etDeveloperId.getText();
        if (TextUtils.isEmpty(developerId)) {
            showProgress("请填写发展人编码");
            return;
        }
        CharSequence smsCode = etSmsCode.getText();
        // The SMS code is required only when the server reported a positive count, matching the
        // visibility of the SMS row.
        if (smsCount > 0 && TextUtils.isEmpty(smsCode)) {
            showProgress("");
            return;
        }
        if (regBean.getProvinceCode() == null || "".equals(regBean.getProvinceCode())) {
            showProgress("");
            return;
        }
        if (regBean.getEparchyCode() == null || "".equals(regBean.getEparchyCode())) {
            showProgress("");
            return;
        }
        if (regBean.getDepartCode() == null || "".equals(regBean.getDepartCode())) {
            showProgress("");
            return;
        }

        regBean.setRealName(realName.toString());
        regBean.setContactPhone(contactPhone.toString());
        regBean.setEmail(email.toString());
        regBean.setDeveloperId(developerId.toString());
        // An empty remark is sent as an empty string instead of being rejected.
        regBean.setRemark(TextUtils.isEmpty(etRemark.getText()) ? "" : etRemark.getText().toString());
        if (smsCount > 0) {
            regBean.setSmsCode(smsCode.toString());
        }
        // Only position 0 goes on to submitRegistration; any other choice leaves the filled
        // regBean unsent so the user can edit and submit again.
        new AlertView("", "是否要立即提交？", "", new String[]{""}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    showToast("");
                    submitRegistration();
                }
            }
        }).show();
    }


    /**
     * On success the server's description is shown and the activity closes; on failure the form
     * stays open with regBean intact for another attempt.
     */
    protected void submitRegistration() {
        StaffApi.register(context, regBean, new ApiRequest.ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                showProgress(baseBean.getDesc());
                finishActivity();
            }

            @Override
            public void onFailure(String errMsg) {
                showProgress(errMsg);
            }
        });
    }

    /**
     * Ticks once a second; with 60000 ms the label shows whole seconds left, and 59500 ms shows 59
     * because the division truncates.
     */
    private class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {
            // Re-enables the button when the time runs out; onTick keeps it disabled until then.
            bReqSms.setEnabled(true);
            bReqSms.setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bReqSms.setEnabled(false);
            bReqSms.setText((millisUntilFinished / 1000) + "秒后重新获取");
        }
    }
}
