/*
 * Captures a handwritten signature in a dialog, uploads it as an image file and shows the stored
 * copy. Either button opens SignatureDialogFragment with this fragment as callback and turns the
 * activity to landscape; onDismissed turns it back to portrait. onSigned saves the bitmap and
 * uploads it through CommonApi; on success the listener gets the UploadBean, the sign button is
 * hidden and the image, loaded by the returned id, and the re-sign button are shown. An upload
 * error or save exception calls the listener's onFailure instead.
 */
package com.soltalor.jk.fragment.common;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.jk.R;
import com.soltalor.jk.api.CommonApi;
import com.soltalor.jk.api.ApiRequest;
import com.soltalor.jk.bean.common.UploadBean;
import com.soltalor.xhjx.XhjxUtils;
import com.soltalor.xhjx.fragment.SignatureDialogFragment;
import com.raldazo.jnlibs.bl.Uploader;
import com.raldazo.jnlibs.fragment.JnFragment;

import java.io.File;

/**
 * 签名Fragment
 */
public class SignatureFragment extends JnFragment implements SignatureDialogFragment.SignatureCallback {


    @Bind(R.id.bSignature)
    Button bSignature;

    @Bind(R.id.ivSignature)
    ImageView ivSignature;

    @Bind(R.id.bReSignature)
    Button bReSignature;

    /**
     * Optional; each result path checks it for null before calling it.
     */
    protected SignatureListener listener;

    public interface SignatureListener {
        void onSuccess(UploadBean
                               uploadBean);

        void onFailure();
    }

    public static SignatureFragment newInstance() {
        return new SignatureFragment();
    }

    public void setListener(SignatureListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signature, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.bSignature, R.id.bReSignature})
    public void startSignature() {
        SignatureDialogFragment signatureDialog = SignatureDialogFragment.newInstance();
        signatureDialog.show(SignatureFragment.this.getFragmentManager(), "signature");
        signatureDialog.setCallback(SignatureFragment.this);
        // The activity stays in landscape until onDismissed resets it to portrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onSigned(Bitmap bitmap) {
        try {
            // If saving throws, no upload starts; the catch below reports onFailure and shows the
            // exception message.
            final File file = XhjxUtils.saveBitmap(bitmap);
            CommonApi.uploadFile(context, file, new Uploader.UploadListener<UploadBean>() {
                @Override
                public void onStart() {
                    showToast("处理中，请稍候");
                }

                @Override
                public void onProgress(long current, long total, boolean done) {
                }

                @Override
                public void onSuccess(UploadBean returnFile) {
                    if (listener != null) listener.onSuccess(returnFile);
                    bSignature.setVisibility(View.GONE);
                    ivSignature.setVisibility(View.VISIBLE);
                    bReSignature.setVisibility(View.VISIBLE);
                    ApiRequest.loadImageById(context, ivSignature, returnFile.getId());
                    // The saved file is deleted on both success and error once the upload has
                    // finished.
                    file.delete();
                    hideLoading();
                }

                @Override
                public void onError(String strErrorMsg) {
                    if (listener != null) listener.onFailure();
                    // On error the sign button gets new text and the image is hidden and emptied.
                    XhjxUtils.setButtonCenteredText(context,bSignature, "");
                    ivSignature.setVisibility(View.GONE);
                    ivSignature.setImageBitmap(null);
                    file.delete();
                    showProgress(strErrorMsg);
                }
            });
        } catch (Exception e) {
            if (listener != null) listener.onFailure();
            showToast(e.getMessage());
        }
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onDismissed() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
