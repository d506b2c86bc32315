/*
 * Shows an identity card's fields and photo from a reader result string. initViews binds the views
 * and hides the device-selection button. handleCardData sorts the input three ways: empty input
 * goes to the shared handler, a string of at most two characters is treated as a numeric error
 * code, and anything longer is parsed as JSON into IdentityCardZ and wrapped in IdCard for
 * display. The error-code and parse-failure paths reset the read button to its start text; success
 * restyles it with the label from the callback.
 */
package com.soltalor.xhjx.senter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralvivan.model.IdentityCardZ;

import com.soltalor.xhjx.R;

import org.codehaus.jackson.map.ObjectMapper;

public class CardReadFragment extends BaseReaderFragment {
    protected TextView tipView;
    protected Button readButton;
    protected TextView nameView;
    protected TextView sexView;
    protected TextView folkView;
    protected TextView birthView;
    protected TextView codeView;
    protected TextView addressView;
    protected TextView dateView;
    protected ImageView logoView;
    protected TextView deviceNameView;
    protected TextView deviceAddrView;
    protected Button selectDeviceButton;
    /**
     * Must be set before a successful handleCardData, which takes the read button's success label
     * from it.
     */
    protected CardReadCallback callback;
    /**
     * Holds the last parsed card; if parsing throws, the earlier card is left in place because the
     * assignment is never reached.
     */
    protected IdCard cardInfo;

    public void setCallback(CardReadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void showTip(String info) {
        tipView.setText(info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xh_fragment_card_read;
    }

    @Override
    protected void initViews(View view) {
        tipView = (TextView) view.findViewById(R.id.tvTip);
        readButton = (Button) view.findViewById(R.id.bRead);
        nameView = (TextView) view.findViewById(R.id.tvName);
        sexView = (TextView) view.findViewById(R.id.tvSex);
        folkView = (TextView) view.findViewById(R.id.tvFolk);
        birthView = (TextView) view.findViewById(R.id.tvBirth);
        codeView = (TextView) view.findViewById(R.id.tvCode);
        addressView = (TextView) view.findViewById(R.id.tvAddr);
        dateView = (TextView) view.findViewById(R.id.tvDate);
        logoView = (ImageView) view.findViewById(R.id.ivLogo);
        deviceNameView = (TextView) view.findViewById(R.id.tvDeviceName);
        deviceAddrView = (TextView) view.findViewById(R.id.tvDeviceAddr);
        selectDeviceButton = (Button) view.findViewById(R.id.bSelectDevice);
        selectDeviceButton.setVisibility(View.GONE);
    }

    /**
     * Returns true only when the JSON was parsed and displayed; false tells the caller the read
     * did not produce a card.
     */
    protected boolean handleCardData(String info) {
        if (TextUtils.isEmpty(info)) {
            // Empty or null input is reported through the handler's retry message, and the read
            // button is left as it is.
            handler.sendEmptyMessage(90000009);
            return false;
        } else if (info.length() <= 2) {
            // Short input is read as a numeric code: "3" shows a network-timeout status, "-1" a
            // server-connection failure, "5" a photo-decoding failure, and any other number the
            // generic read-failure text.
            switch (Integer.parseInt(info)) {
                case 3:
                    showStatus("网络超时!");
                    break;

                case -1:
                    showStatus("服务器连接失败!");
                    break;

                case 5:
                    showStatus("照片解码失败!");
                    break;

                default:
                    showStatus("读取失败!");
                    break;
            }
            readButton.setText("开始读取");
            readButton.setEnabled(true);

            return false;
        } else {
            // Any error from JSON parsing or from building the IdCard lands in the catch below.
            ObjectMapper mapper = new ObjectMapper();
            IdentityCardZ idcard;
            try {
                idcard = mapper.readValue(info, IdentityCardZ.class);
                cardInfo = new IdCard(idcard);
            } catch (Exception e) {
                showStatus("身份证数据解析错误");
                readButton.setText("开始读取");
                readButton.setEnabled(true);
                return false;
            }

            tipView.setVisibility(View.GONE);
            if (cardInfo != null) {
                nameView.setText(String.format("姓名：%s", cardInfo.getName()));
                sexView.setText(String.format("性别：%s", cardInfo.getSex()));
                folkView.setText(String.format("民族：%s", cardInfo.getEthnicity()));
                birthView.setText(String.format("出生：%s", cardInfo.getBirth()));
                addressView.setText(String.format("住址：%s", cardInfo.getAddress()));
                codeView.setText(String.format("公安身份号码：%s", cardInfo.getCardNo()));
                dateView.setText(String.format("有效期限：%s", cardInfo.getPeriod()));

                try {
                    // Photo decoding and sizing share one try, so an exception here only reports
                    // the error through showProgress; the text fields stay shown.
                    Bitmap bm = BitmapFactory.decodeByteArray(cardInfo.getPhoto(), 0, cardInfo.getPhoto().length);

                    //动态扩展照片大小
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    // The minimum size is set to the full screen size in pixels, so the photo view
                    // is at least as large as the display.
                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    logoView.setMinimumHeight(displayMetrics.heightPixels);
                    logoView.setMinimumWidth(displayMetrics.widthPixels);

                    logoView.setImageBitmap(bm);
                    logoView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    showProgress("身份证图片获取失败：" + e.getMessage());
                }
            }
            // Reached even if the photo failed, so the success styling is applied whenever parsing
            // succeeded.
            hideLoading();
            readButton.setText(callback.getSuccessButtonText());
            readButton.setEnabled(true);
            readButton.setBackgroundResource(R.drawable.selector_button_primary);
            readButton.setTextColor(getResources().getColor(R.color.text_button_primary));
        }
        return true;
    }

    /**
     * Implemented by the host; getSuccessButtonText supplies the read button's label after a
     * successful parse.
     */
    public interface CardReadCallback {
        void onCardParsed(IdCard idCard);

        String getSuccessButtonText();
    }

}
