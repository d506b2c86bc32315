package com.raldazo.jnlibs.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载提示框：转圈和一行文字；带取消监听时可用返回键取消
 */
public class ProgressHud extends Dialog {

    private final TextView messageView;
    private boolean cancelable;

    private ProgressHud(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 30, 40, 30);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public static ProgressHud show(Context context, CharSequence message) {
        ProgressHud hud = new ProgressHud(context);
        hud.setMessage(message);
        hud.setCancelable(false);
        hud.show();
        return hud;
    }

    public static ProgressHud show(Context context, CharSequence message, DialogInterface.OnCancelListener listener) {
        ProgressHud hud = new ProgressHud(context);
        hud.setMessage(message);
        hud.setCancelable(true);
        hud.setOnCancelListener(listener);
        hud.show();
        return hud;
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }
}
