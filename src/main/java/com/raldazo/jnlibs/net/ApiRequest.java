/*
 * Builds and sends one Volley request per call of request(), parsing the JSON reply into a JnBean
 * subtype through GsonRequest and reporting through a ResultCallback. Subclasses supply the base
 * URL and the query syntax pieces, and the tag serves both as the path appended to that base and
 * as the Volley tag used by cancelRequests. requestType decides where the os, os_ver and ver
 * common values go: mode 0 writes them and every param into the URL query, and any other mode puts
 * them into the params map. Parameters are added with putParam or putIntParam before request()
 * reads them.
 */
package com.raldazo.jnlibs.net;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.raldazo.jnlibs.bean.JnBean;
import com.raldazo.jnlibs.http.GsonRequest;
import com.raldazo.jnlibs.util.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求抽象类
 */

public abstract class ApiRequest<T extends JnBean> {

    /**
     * Used for the VolleyManager lookup, the version code and the valid() check on each response.
     */
    private Context context;
    protected VolleyManager requestManager;
    protected Gson gson;
    /**
     * 超时设置，默认2.5秒
     */
    private int timeout = 2500;

    /**
     * Url请求路径，同时作为请求的Tag
     */
    private String tag;

    /**
     * 响应过滤器
     */
    private HashMap<Integer, ResponseFilter> responseFilters = new HashMap<Integer, ResponseFilter>();

    /**
     * 请求类型：0 参数拼接到URL，其他 合并URL并在请求参数中追加公共参数
     */
    private int requestType;

    /**
     * 缓存过滤器
     */
    private CacheFilter<T> cacheFilter;

    /***
     * OS - 1:android
     */
    private int osType;

    /**
     * 操作系统版本
     */
    private String osVersion;

    /***
     * 应用当前版本
     */
    private int appVersion;

    /***
     * 请求参数
     */
    protected Map<String, String> params = new HashMap<String, String>();

    /**
     * 回调监听
     */
    private ResultCallback<T> callback;


    public abstract String getBaseUrl();

    public abstract String getQueryStart();

    public abstract String getParamSeparator();

    public abstract String getParamFormat();

    /**
     * requestType stays 0, so the URL-query mode is used, and tag stays null until setTag is
     * called.
     */
    public ApiRequest(Context context){
        this.context = context;
        initialize();
    }

    public ApiRequest(Context context, int requestType) {
        this.context = context;
        this.requestType = requestType;
        initialize();
    }

    public ApiRequest(Context context, int requestType,String tag) {
        this.context = context;
        this.requestType = requestType;
        this.tag = tag;
        initialize();
    }


    /**
     * 对象初始化
     */
    public void initialize() {
        // VolleyManager is a process-wide singleton, so every ApiRequest shares one queue and one
        // cache.
        this.requestManager = VolleyManager.getInstance(this.context);
        this.gson = new Gson();
        /**
         * OS - 1:android
         */
        this.osType = 1;
        // The OS release and version code are read once per instance and reused by both URL mode
        // and params mode.
        this.osVersion = Build.VERSION.RELEASE;
        this.appVersion = ScreenUtils.getVersionCode(this.context);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /***
     * 发送请求
     *
     * @param clazz 类型
     */
    public void request(Class<T> clazz) {

        // Subclasses can reach the protected params field and may have nulled it, so it is
        // re-created here.
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }

        //构建请求URL
        String url = "";
        // Example for mode 0: with query start "?", separator "&" and format "%s=%s", base "B",
        // tag "p" and one param k=v, the URL is "Bp?os=1&os_ver=<release>&ver=<code>&k=v".
        if (this.requestType == 0) {
            /***
             * 合并URL、公共参数和请求参数
             */
            url = buildUrl(this.getBaseUrl(), tag);
        } else {
            /***
             * 合并URL
             */
            url = joinUrl(this.getBaseUrl(), tag);
            /***
             * 添加公共请求参数
             */
            this.params = addCommonParams(this.params);
        }

        //缓存过滤器
        if (this.cacheFilter != null) {
            //根据URL获取缓存
            Cache.Entry entry = this.requestManager.getRequestQueue().getCache().get(url);
            // A cached entry is only a check. If the filter accepts it, the network request still
            // goes out. If the filter rejects it, nothing is sent and no callback fires.
            if (entry != null) {
                String data = new String(entry.data);
                Logger.d("cache : " + data);
                // The cached bytes are turned into a String with the platform default charset
                // before Gson parses them into clazz.
                T t = gson.fromJson(data, clazz);
                if (!this.cacheFilter.accept(t)) {
                    return;
                }
            }
        }
        GsonRequest request = new GsonRequest<T>(url, this.params, clazz, new Response.Listener<T>() {

            @Override
            public void onResponse(T response) {
                /***
                 * 响应过滤器，过滤非法响应
                 */
                ResponseFilter filter = responseFilters.get(1);
                // Only the filter stored under key 1 is consulted, and a response it rejects is
                // dropped with no callback at all.
                if (filter != null) {
                    if (!filter.accept(response)) {
                        return;
                    }
                }
                /***
                 * 判断服务端返回值是否有效
                 */
                if (response.valid(context)) {
                    // valid(context) chooses between onSuccess and onFailure with the bean's
                    // getDesc() text; with no callback set, both outcomes are silent.
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(response.getDesc());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Transport and parse failures reach the same onFailure as invalid responses,
                    // with text from getErrorMessage.
                    callback.onFailure(getErrorMessage(error));
                }
            }
        });
        // The tag lets cancelRequests(context, tag) drop this request by the same string that was
        // used as its path.
        request.setTag(tag);
        //添加请求
        this.requestManager.addRequest(request, this.timeout);
    }

    /**
     * 取消所有指定Tag的请求
     */
    public static void cancelRequests(Context context, String tag) {
        // Works on the shared queue, so it also cancels requests from other ApiRequest instances
        // that carry an equal tag.
        VolleyManager.getInstance(context).getRequestQueue().cancelAll(tag);
    }

    /**
     * 获取错误信息
     */
    protected String getErrorMessage(VolleyError error) {
        Logger.e(String.valueOf(error.getMessage()));
        // In Volley, NoConnectionError extends NetworkError, so it must be tested first or it
        // would get the NetworkError text.
        if (error instanceof NoConnectionError) {
            return "网络不给力";
        }
        if (error instanceof NetworkError) {
            return "无法连接服务器";
        }
        if (error instanceof ServerError) {
            return "服务器错误";
        }
        if (error instanceof AuthFailureError) {
            return "授权失败";
        }
        if (error instanceof ParseError) {
            return "解析失败";
        }
        if (error instanceof TimeoutError) {
            return "请求超时";
        } else if (error.getMessage() == null) {
            return "服务端无返回信息";
        }
        return error.getMessage();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 添加请求参数
     */
    public void putParam(String key, String value) {
        if (this.params != null) {
            // Null values become "" so that URLEncoder.encode in buildUrl never receives null.
            if (value == null) {
                value = "";
            }
            this.params.put(key, value);
        }
    }

    /**
     * 添加请求参数
     */
    public void putIntParam(String key, int value) {
        // If params has been set to null, the value is dropped without notice.
        if (this.params != null)
            this.params.put(key, String.valueOf(value));
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * 设置请求的超时时间
     */
    public void setTimeout(int timeout) {
        // The value is in milliseconds and goes to DefaultRetryPolicy with zero retries, so it
        // bounds the single attempt.
        this.timeout = timeout;
    }

    /**
     * 请求结果回调
     */
    public interface ResultCallback<T> {
        public void onSuccess(T t);

        public void onFailure(String err);
    }

    /**
     * 请求结果过滤器，服务传回来的结果不合法的，不返回给客户端。
     */
    public interface ResponseFilter {
        public boolean accept(Object result);
    }

    /**
     * 缓存检查，返回false时不再向服务端发送请求
     */
    public interface CacheFilter<T> {
        public boolean accept(T t);
    }

    public void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    /***
     * 添加请求参数
     *
     * @param baseUrl 基本请求路径
     * @param path    请求路径
     * @return 返回合并参数的请求URL
     */
    public String buildUrl(String baseUrl, String path) {
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append(path);
        // The three common values always come first. HashMap gives no iteration order, so the
        // caller's params may follow in a different order from run to run.
        sb.append(getQueryStart()).append(
                String.format(getParamFormat(), "os", this.osType));
        sb.append(getParamSeparator()).append(
                String.format(getParamFormat(), "os_ver", this.osVersion));
        sb.append(getParamSeparator()).append(
                String.format(getParamFormat(), "ver", this.appVersion));
        //封装请求参数
        if (this.params != null) {
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    // On UnsupportedEncodingException, the raw value is appended unencoded.
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(String.valueOf(e.getMessage()));
                }
                sb.append(getParamSeparator()).append(
                        String.format(getParamFormat(), key, value));
            }
        }
        return sb.toString();
    }

    /***
     * 合并请求路径
     *
     * @param baseUrl 基本请求路径
     * @param path    请求路径
     * @return 合并后的请求URL
     */
    protected String joinUrl(String baseUrl, String path) {
        // This is plain concatenation with no slash inserted, so baseUrl or path must carry the
        // slash.
        return baseUrl + path;
    }

    /***
     * 追加公共参数到请求参数里
     *
     * @param params 参数列表
     */
    protected Map<String, String> addCommonParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        /***
         * OS - 1:android
         */
        params.put("os", String.valueOf(this.osType));
        // Mutates and returns the same map, replacing any caller values under os, os_ver or ver.
        params.put("os_ver", this.osVersion);
        params.put("ver", String.valueOf(this.appVersion));
        return params;
    }
}
