/*
 * Shows a dialog with a fixed title and a QR image read from the app's assets, and lets the user
 * save that image. ButterKnife binds tvTitle and ivQrCode in onCreateView, and onViewCreated fills
 * them. Both save (long press on the image) and share (button) take the bitmap back out of the
 * ImageView, pass it to XhjxUtils.saveBitmap and report the outcome with a toast. The close button
 * dismisses the dialog.
 */
package com.soltalor.jk.fragment.sys;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.soltalor.jk.R;
import com.soltalor.xhjx.XhjxUtils;
import com.raldazo.jnlibs.fragment.JnDialogFragment;
import com.raldazo.jnlibs.util.BitmapUtils;

import java.io.IOException;

/**
 * 显示二维码
 */
public class QrCodeFragment extends JnDialogFragment {
    @Bind(R.id.tvTitle) TextView tvTitle;
    @Bind(R.id.ivQrCode) ImageView ivQrCode;

    public static QrCodeFragment newInstance() {
        return new QrCodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_qr_code, null);
        ButterKnife.bind(this, mView);
        // A window feature must be requested before the dialog's content is set, so the title bar
        // is turned off here, before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle.setText("分享给你的好友");
        try {
            // If the asset cannot be read, the image stays empty and the exception message appears
            // as a toast instead.
            Bitmap bitmap = BitmapUtils.loadAsset(context, "qrcode.png");
            ivQrCode.setImageBitmap(bitmap);
        } catch (IOException e) {
            showToast(e.getMessage());
        }


    }

    @OnLongClick(R.id.ivQrCode)
    boolean save() {
        // The cast relies on onViewCreated having set the image with setImageBitmap, which wraps
        // the bitmap in a BitmapDrawable.
        BitmapDrawable d = (BitmapDrawable) ivQrCode.getDrawable();
        Bitmap bitmap = d.getBitmap();

        try {
            XhjxUtils.saveBitmap(context, bitmap);
        } catch (Exception e) {
            showToast(e.getMessage());
            // True is returned on failure as well, so the long press is consumed whether or not
            // saving worked.
            return true;
        }

        // This toast shows only when saving succeeded.
        showToast("已将二维码图片保存到相册中");

        return true;
    }


    @OnClick(R.id.bShare)
    void share() {
        BitmapDrawable d = (BitmapDrawable) ivQrCode.getDrawable();
        Bitmap bitmap = d.getBitmap();

        try {
            XhjxUtils.saveBitmap(context, bitmap);
        } catch (Exception e) {
            showToast(e.getMessage());
            // The early return skips the success toast when saveBitmap throws.
            return;
        }

        showToast("已将二维码图片保存到相册中");
    }

    @OnClick(R.id.bClose)
    void dismissSelf() {
        dismiss();
    }
}
