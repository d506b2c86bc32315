/*
 * Uploads one file by POST and turns the HTTP client's callbacks into UploadListener calls. upload
 * puts the file into a c parameter object under fileKey and passes it to post. post sends the
 * request and forwards start and progress events unchanged. A successful response is logged and
 * parsed into type by the inherited jsonParser. The bean's valid() then selects onSuccess or
 * onError, and transport failures also end in onError.
 */
package com.raldazo.jnlibs.bl;

import android.content.Context;

import com.d.a.c.b;
import com.d.a.d.a.d;
import com.d.a.d.c;
import com.raldazo.jnlibs.bean.JnBean;

import java.io.File;

/**
 * 上传逻辑类
 */
public class Uploader<T extends JnBean> extends JnBl {
    public Uploader(Context context) {
        super(context);
    }

    /**
     * 发送一个文件上传请求
     *
     * @param url       服务器地址
     * @param file      要上传的文件
     * @param fileKey   文件对应key参数值
     * @param type      返回结果Bean类型
     * @param listener  上传回调
     */
    public void upload(String url, File file, String fileKey, Class<T> type, UploadListener<T> listener) {
        c params = new c();
        params.a(fileKey, file);

        this.post(url, params, type, listener);
    }

    //POST请求
    private void post(String url, c params, final Class<T> type, final UploadListener<T> listener) {
        new com.d.a.b_2().a(com.d.a.d.b.b_2.a_2.POST, url, params, new d<String>() {

            @Override
            public void b() {
                //网络请求开始的回调
                listener.onStart();
            }

            /**
             * 上传进度的回调
             *
             * @param total     总大小
             * @param current   当前进度
             */
            @Override
            public void a(long total, long current, boolean isUploading) {
                // Values are forwarded by position, so the listener's third argument, named
                // uploadComplete, receives isUploading.
                listener.onProgress(total, current, isUploading);
            }

            @Override
            public void a(com.d.a.d.d<String> responseInfo) {
                //网络请求成功的回调，返回结果
                com.orhanobut.logger.Logger.d(responseInfo.a);
                T bean = Uploader.this.jsonParser.fromJson(responseInfo.a, type);

                // A response that parses but is not valid() is reported as an error with the
                // bean's getDesc() text instead of a success.
                if (bean.valid()) {
                    listener.onSuccess(bean);
                } else {
                    listener.onError(bean.getDesc());
                }
            }

            // onError receives error.a() and msg joined by a colon.
            @Override
            public void a(b error, String msg) {
                //网络请求失败的回调
                listener.onError(error.a() + ":" + msg);
            }
        });
    }

    public interface UploadListener<T extends JnBean>{
        //请求开始
        void onStart();
        //上传进度
        void onProgress(long total, long current, boolean uploadComplete);
        //上传成功，返回服务端提供的结果
        void onSuccess(T value);
        //上传失败或出错
        void onError(String msg);
    }
}
