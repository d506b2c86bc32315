/*
 * Support Fragment base that caches its host activity, cast to JnActivity, in onCreate and
 * forwards title, result, broadcast, receiver, keyboard, progress, toast and loading calls to that
 * activity. Each forwarding method reads the activity field, so it works only after onCreate has
 * run with a JnActivity host. onResume and onPause each pass the context to a static call.
 */
package com.raldazo.jnlibs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.raldazo.jnlibs.activity.JnActivity;

/**
 * 框架对Fragment封装
 */
public class JnFragment extends Fragment {

    protected Context context;
    protected LayoutInflater inflater;
    protected JnActivity activity;
    protected JnFragment selfFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and activity hold the same object; the cast throws ClassCastException if the
        // host is not a JnActivity.
        this.context = getActivity();
        this.inflater = LayoutInflater.from(getActivity());
        this.activity = (JnActivity) getActivity();
        selfFragment = this;
    }


    public void setTitle(CharSequence title) {
        activity.setTitle(title);
    }


    public void setTitle(int title) {
        activity.setTitle(title);
    }


    public void finishActivity() {
        activity.finish();
    }


    /**
     * The result is set on the host activity, so it is delivered when that activity finishes, not
     * when this fragment is removed.
     */
    public void setResultCode(int resultCode) {
        activity.setResult(resultCode);
    }


    public void setResult(int resultCode, Intent data) {
        activity.setResult(resultCode, data);
    }


    public void sendBroadcast(Intent intent) {
        activity.sendBroadcast(intent);
    }

    /**
     * Registration is made on the activity, so the receiver has to be unregistered through the
     * same activity, here via unregisterReceiver, before that activity is destroyed.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter){
        activity.registerReceiver(receiver,filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        activity.unregisterReceiver(receiver);
    }


    public void hideKeyboard() {
        activity.hideKeyboard();
    }


    public void showProgress(CharSequence msg) {
        activity.showProgress(msg);
    }


    public void hideProgress() {
        activity.hideProgress();
    }


    public void setProgressCancelListener(DialogInterface.OnCancelListener listener) {
        activity.setProgressCancelListener(listener);
    }


    public void showToast(CharSequence msg) {
        activity.showToast(msg);
    }


    public void showProgressWithCancel(CharSequence msg, DialogInterface.OnCancelListener listener) {
        activity.showProgressWithCancel(msg, listener);
    }

    public void hideLoading() {
        activity.hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(context);
    }
}
