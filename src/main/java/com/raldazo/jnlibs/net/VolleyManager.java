/*
 * Holds one process-wide Volley RequestQueue backed by a 1 MiB disk cache in a folder on external
 * storage, and applies each request's timeout before queueing it. The queue is built and started
 * on the first getRequestQueue or addRequest call. The folder given to setFolder therefore matters
 * only if it is set before that first call.
 */
package com.raldazo.jnlibs.net;

import android.content.Context;
import android.os.Environment;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.orhanobut.logger.Logger;

import java.io.File;

/**
 * 网络请求调度器
 */
public class VolleyManager {


    /**
     * Volley 请求队列
     */
    private RequestQueue queue;

    /**
     * VolleyManager 实例
     */
    private static VolleyManager instance;

    /**
     * Application Context
     */
    private static Context appContext;

    /**
     * 缓存目录名
     */
    private String folder;

    private VolleyManager(Context context) {
        // Only the application context is kept, so the static field does not pin whichever
        // Activity or other context was passed in first.
        VolleyManager.appContext = context.getApplicationContext();
    }

    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (queue == null) {
            // Built on first use, so setFolder from the application's onCreate comes first.
            File directory = new File(getFolderPath());
            if (!directory.exists())
                try {
                    directory.mkdirs();
                } catch (Exception e) {
                    Logger.e(String.valueOf(e.getMessage()));
                }
            // 1024 * 1024 bytes sets a 1 MiB cap on cached responses.
            Cache cache = new DiskBasedCache(directory, 1024 * 1024);
            Network network = new BasicNetwork(new HurlStack());
            queue = new RequestQueue(cache, network);
            startQueue();
        }
        return queue;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolderPath() {
        File sdCardDir = null;
        //判断sdcard是否存在
        boolean sdcardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            //获取sd卡根目录
            sdCardDir = Environment.getExternalStorageDirectory();
        }
        // When external storage is not mounted, an empty path is returned instead of the folder
        // path.
        return sdCardDir != null ? sdCardDir.toString() + "/" + folder : "";
    }

    public <T> void addRequest(Request<T> request, int timeout) {
        // Zero retries means one attempt lasting up to timeout ms, with Volley's default backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
    }

    public void startQueue() {
        // Needs queue to be non-null, which getRequestQueue ensures before it calls this.
        this.queue.start();
    }
}
