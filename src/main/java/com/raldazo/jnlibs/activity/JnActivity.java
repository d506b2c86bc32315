/*
 * Base FragmentActivity that caches common services in onCreate and then calls the subclass's
 * initActionBar, so actionBar, inflater and inputMethodManager are ready there. It keeps at most
 * one loading dialog and one toast: showing a toast closes the loading dialog, and the back key
 * first dismisses a cancelable loading dialog. Touches that reach the activity hide the soft
 * keyboard. handleBackPress gives subclasses a press-twice-to-exit flow.
 */
package com.raldazo.jnlibs.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.github.johnpersano.supertoasts.SuperToast;
import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.view.ProgressHud;

public abstract class JnActivity extends FragmentActivity
{
	protected Activity activity;
	protected Context context;

	protected InputMethodManager inputMethodManager;
	protected LayoutInflater inflater;
	protected ActionBar actionBar;
	protected SuperToast toast;
	protected ProgressHud loadingDialog;

	protected long lastBackPressTime = 0;

	protected abstract void initActionBar();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		inflater = LayoutInflater.from(context);
		actionBar = getActionBar();
		// Runs after all fields above are set; actionBar is null when the window has no action
		// bar.
		initActionBar();
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (loadingDialog != null) loadingDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The dialog is dismissed inside the condition; when that succeeds, the key is not passed
		// to super, so the press only closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				loadingDialog != null &&
				loadingDialog.isShowing() &&
				loadingDialog.isCancelable() &&
				dismissLoading()){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only touches that no view consumed arrive here; a press down hides the keyboard before
		// the default handling runs.
		handleTouch(event);
		return super.onTouchEvent(event);
	}

	public void handleTouch(MotionEvent event){
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			hideKeyboard();
		}
	}

	public void hideKeyboard(){
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	public interface BackPressListener {
		void onBack();
	}

	/**
	 * When a showing loading dialog is dismissed, this returns FALSE without touching the timer,
	 * and that dismiss happens for any key code.
	 */
	protected Boolean handleBackPress(int keyCode, KeyEvent event, final BackPressListener listener) {
		Boolean handled = Boolean.FALSE;

		if (dismissLoading()) {
			return handled;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Two back presses within 2000 ms exit: a press at t=10000 shows the hint and
				// stores 10000; a press at t=11500 differs by 1500 and calls onBack, while one at
				// t=12500 would show the hint again. Because the field starts at 0, the first
				// press always shows the hint.
				if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
					showToast(getString(R.string.press_again_to_exit));
					lastBackPressTime = System.currentTimeMillis();
				} else {
					// The listener must be non-null by the time a second press arrives.
					listener.onBack();
				}
				handled = Boolean.TRUE;
			}
		}
		return handled;
	}

	//--------------------------------------------  Loading & Toast ---------------------------------------------------

	public void showToast(CharSequence text) {
		// A toast always closes a showing loading dialog first.
		dismissLoading();

		// The toast is created once and reused, so later calls change only its text; creation
		// falls back to the parent activity when context is null.
		if (toast == null){
			toast = SuperToast.create(this.context != null ? this.context : getParent(), text, SuperToast.Duration.MEDIUM);
		}

		toast.setText(text);
		toast.setDuration(SuperToast.Duration.MEDIUM);

		if (toast.isShowing()){
			SuperToast.cancelAllSuperToasts();
		}

		toast.show();
	}

	public void showLoading(){
		showLoadingMessage(R.string.loading);
	}

	public void showCancelableLoading(DialogInterface.OnCancelListener listener){
		showCancelableLoadingDialog(getString(R.string.loading), listener);
	}

	public void showLoadingMessage(int message){
		showLoadingDialog(getString(message));
	}

	public void showLoadingDialog(CharSequence message) {
		if (isFinishing()) return;
		// Only one dialog exists at a time: if one is already showing, it just gets the new
		// message.
		if (loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.setMessage(message);
		} else {
			loadingDialog = ProgressHud.show(context != null ? context : getParent(), message);
		}
	}

	public void showCancelableLoadingDialog(CharSequence message, DialogInterface.OnCancelListener listener) {
		if (isFinishing()) return;
		// When a dialog is already showing, only its message changes, so the listener passed here
		// is not attached to it.
		if (loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.setMessage(message);
		} else {
			loadingDialog = ProgressHud.show(context != null ? context : getParent(), message, listener);
		}
	}

	public void showProgress(CharSequence message) {
		showCancelableLoadingDialog(message, null);
	}

	public void showProgressWithCancel(CharSequence message, DialogInterface.OnCancelListener listener) {
		showCancelableLoadingDialog(message, listener);
	}

	public void setProgressCancelListener(DialogInterface.OnCancelListener listener) {
		showCancelableLoading(listener);
	}

	public boolean hideProgress() {
		return dismissLoading();
	}

	public void hideLoading() {
		dismissLoading();
	}

	public boolean dismissLoading(){
		boolean result = false;
		// Returns true only when a showing dialog was closed; the field is cleared so the next
		// show builds a new dialog. Nothing happens while the activity is finishing.
		if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
			result = true;
		}
		return result;
	}
}
