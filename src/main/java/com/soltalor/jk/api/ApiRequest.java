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

    public static void loadImageById(Context context, ImageView imageView, String imageId) {
        loadImage(context, imageView, "http://files.example/image/getImage?imageId=" + imageId);
    }

    public void send(Class<T> cls) {
        putParam("token", UserSession.getInstance().getToken());
        putParam("appTag", "GEEK");
        this.setTimeout(25000);
        request(cls);
    }

    @Override
    public void request(Class<T> cls) {
        putParam("appTag", "GEEK");
        this.setTimeout(25000);
        super.request(cls);
    }

    @Override
    public String getBaseUrl() {
        return "http://server.example/app/";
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
