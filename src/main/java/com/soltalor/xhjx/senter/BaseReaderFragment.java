/*
 * Base for reader screens. onCreateView inflates the subclass layout and hands it to initViews,
 * and onViewCreated then creates the message handler, so handler is null until the view exists.
 * Reader code posts status codes to that handler, which turns the known codes into tip text
 * through the subclass's showTip. showStatus sends one string to both showTip and showProgress.
 */
package com.soltalor.xhjx.senter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldazo.jnlibs.fragment.JnFragment;

import java.lang.ref.WeakReference;

public abstract class BaseReaderFragment extends JnFragment {
    protected MessageHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created only after onCreateView, so a subclass that hands the handler to other objects
        // must do so after calling super.onViewCreated.
        handler = new MessageHandler(this);
    }

    protected void showStatus(String s) {
        showTip(s);
        showProgress(s);
    }

    protected abstract void showTip(String info);

    // Shows the reader's status messages as tip text on the fragment
    public static class MessageHandler extends Handler {
        /**
         * The weak reference lets the fragment be collected while messages are still queued;
         * handleMessage drops messages once the fragment is gone.
         */
        private WeakReference<BaseReaderFragment> fragmentRef;

        public MessageHandler(BaseReaderFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseReaderFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Codes not listed here reach default and are ignored; several codes append msg.obj to
            // the text, so obj must be set for them.
            switch (msg.what) {
                case 112:
                    fragment.showTip(msg.obj + "连接成功");
                    break;
                case 144:
                    fragment.showTip(msg.obj + "连接成功");
                    break;
                case 113:
                    fragment.showTip(msg.obj + "连接失败");
                    break;

                case 10000001:
                    fragment.showTip("开始读取");
                    break;

                case 129:
                    fragment.showTip("读取失败");
                    break;

                case 20000002:
                    // For this code obj must be an Integer percentage; for example, 40 is shown as
                    // 正在读取 40%.
                    fragment.showTip("正在读取 " + ((Integer) msg.obj).intValue() + "%");
                    break;
                case 90000001:
                    fragment.showTip("服务器连接失败! 请检查网络");
                    break;
                case 90000008:
                    // Here obj must be a String. If it contains "card" a fixed card-read message
                    // is shown. Otherwise the text between the first and second colon is parsed as
                    // a decimal integer and shown in hex, so "x:255" yields 错误码: ff.
                    String str = (String) msg.obj;
                    if (str.contains("card")) {
                        fragment.showTip("读取失败: 卡片丢失，或读取错误");
                    } else {
                        fragment.showTip("网络超时 错误码: " + Integer.toHexString(Integer.valueOf(str.split(":")[1])));
                    }
                    break;

                case 90000009:
                    fragment.showTip("无法读取信息请重试");
                    break;

                default:
                    break;
            }
        }
    }
}
