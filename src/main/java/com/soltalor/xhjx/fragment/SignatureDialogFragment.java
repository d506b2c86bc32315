/*
 * Shows a near-full-screen dialog where the user draws a signature, then saves, clears or cancels
 * it. Saving hides the title and buttons, captures the whole dialog window as a bitmap, and passes
 * it to the SignatureCallback. Without a callback, the bitmap is written to storage through
 * XhjxUtils. The callback field is read at click time, so setCallback must be called before the
 * user acts.
 */
package com.soltalor.xhjx.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.XhjxUtils;
import com.raldazo.jnlibs.fragment.JnDialogFragment;
import com.raldazo.jnlibs.view.JnSignatureView;

/**
 * 电子签名
 */
public class SignatureDialogFragment extends JnDialogFragment {

	/**
	 * When null, save writes the image to a file and the clear and dismiss notifications are
	 * skipped.
	 */
	protected SignatureCallback callback;

	protected TextView titleView;
	protected JnSignatureView signView;
	protected Button saveButton;
	protected Button clearButton;
	protected Button cancelButton;

	public static SignatureDialogFragment newInstance() {
		SignatureDialogFragment fragment = new SignatureDialogFragment();
		fragment.setDialogStyle(STYLE_NO_TITLE);
		return fragment;
	}

	public void setCallback(SignatureCallback callback) {
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xh_fragment_signature, null);

		titleView = (TextView) view.findViewById(R.id.tvTitle);
		signView = (JnSignatureView) view.findViewById(R.id.svSign);
		saveButton = (Button) view.findViewById(R.id.bSave);
		clearButton = (Button) view.findViewById(R.id.bClear);
		cancelButton = (Button) view.findViewById(R.id.bCancel);

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSignature(v);
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSignature();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissSignature();
			}
		});

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Back presses and outside taps cannot close the dialog; only the save and cancel buttons
		// do.
		setCancelable(false);
		setWidthRatio(0.95f);
		setHeightRatio(0.95f);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Gives the dialog window a white background in place of the default.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/** 保存为用户签名 */
	protected void saveSignature(View v) {
		if (signView.isEmpty()) {
			showToast("请签名后应用");
		} else {
			// Hides the title and buttons before capture so they stay out of the image. They are
			// not shown again because the dialog closes right after.
			setButtonsVisible(false);
			// The root view covers the whole dialog window, so the capture includes everything
			// drawn around the signature area.
			View root = v.getRootView();
			root.setDrawingCacheEnabled(true);
			root.buildDrawingCache();
			Bitmap bitmap = root.getDrawingCache();
			if (callback != null) {
				// The drawing cache is destroyed right after this returns, so a callback that
				// keeps the bitmap should copy it.
				callback.onSigned(bitmap);
			} else {
				try {
					XhjxUtils.saveBitmap(context, bitmap);
					showToast("已保存");
				} catch (Exception e) {
					showToast(e.getMessage());
				}
			}
			// A successful save therefore reports onSigned first and then onDismissed.
			dismissSignature();
			root.destroyDrawingCache();
		}
	}

	/** 清除用户签名 */
	protected void clearSignature() {
		signView.clear();
		if (callback != null) {
			callback.onCleared();
		}
	}

	/** 关闭Dialog */
	protected void dismissSignature() {
		// Every close made through this method, by save or cancel, notifies onDismissed after the
		// dialog is dismissed.
		dismiss();
		if (callback != null) {
			callback.onDismissed();
		}
	}

	private void setButtonsVisible(boolean visible) {
		saveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}


	/**
	 * onCleared follows a clear, onSigned receives the captured window image, and onDismissed
	 * follows each close made through this fragment's save or cancel.
	 */
	public interface SignatureCallback {

		void onCleared();

		void onSigned(Bitmap bitmap);

		void onDismissed();

	}

}
