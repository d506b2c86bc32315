/*
 * Adapts the library request class to this app's server. Base and image URLs come from system
 * properties, with fixed defaults when those are unset. Query strings are formatted as
 * ?key=value&key=value. Any call through request adds appTag GEEK and a 25-second timeout. send
 * also attaches the session token before delegating to request, so endpoints that need a logged-in
 * user use send.
 */
package com.soltalor.jk.api;

import android.content.Context;
import android.widget.ImageView;

import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.session.UserSession;

/**
 * 接口请求封装
 */
public class ApiRequest<T extends BaseBean> extends com.raldazo.jnlibs.net.ApiRequest<T> {

    public ApiRequest(Context context) {
        super(context);
    }

    public ApiRequest(Context context, int method) {
        super(context, method);
    }

    public ApiRequest(Context context, int method, String tag) {
        super(context, method, tag);
    }

    /**
     * 服务器地址：设置 jk.server.url 优先，默认为正式服务器
     */
    public static String serverUrl() {
        return System.getProperty("jk.server.url", "https://server.example/app/");
    }

    /**
     * 图片地址：设置 jk.image.url 优先
     */
    public static String imageUrl() {
        return System.getProperty("jk.image.url", "https://files.example/image/getImage?imageId=");
    }

    public static void loadImageById(Context context, ImageView imageView, String imageId) {
        // The id is concatenated unencoded after the prefix, so it must already be safe to place
        // in a URL.
        loadImage(context, imageView, imageUrl() + imageId);
    }

    public void send(Class<T> cls) {
        // The token is read from the session at the moment of sending, not when the request object
        // was built.
        putParam("token", UserSession.getInstance().getToken());
        putParam("appTag", "GEEK");
        this.setTimeout(25000);
        request(cls);
    }

    @Override
    public void request(Class<T> cls) {
        // Set again here so that callers using request directly, such as login, still carry appTag
        // and the timeout.
        putParam("appTag", "GEEK");
        this.setTimeout(25000);
        super.request(cls);
    }

    @Override
    public String getBaseUrl() {
        return serverUrl();
    }

    @Override
    public String getQueryStart() {
        return "?";
    }

    @Override
    public String getParamSeparator() {
        return "&";
    }

    @Override
    public String getParamFormat() {
        return "%s=%s";
    }

}
