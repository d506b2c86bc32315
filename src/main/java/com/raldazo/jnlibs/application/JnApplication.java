/*
 * Abstract Application base that, on process start, calls FIR.init, stores the application
 * context, configures the Logger library and sets up the global Universal Image Loader singleton.
 * Subclasses decide only whether logging is on, and that answer is read once during onCreate, so
 * changing it later does not alter the configured log level.
 */
package com.raldazo.jnlibs.application;

import android.app.Application;
import android.content.Context;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import im.fir.sdk.FIR;

public abstract class JnApplication extends Application {

    /**
     * Application context, set in onCreate before either init helper runs; initImageLoader builds
     * its configuration from it, so the assignment must stay ahead of that call.
     */
    protected Context context;
    /*
    * 是否允许打印日志信息
    * */
    public abstract boolean isLogEnabled();

    @Override
    public void onCreate() {
        FIR.init(this);
        super.onCreate();
        context = getApplicationContext();
        initLogger();
        initImageLoader();

    }


    private void initLogger() {
        // Log level is FULL or NONE depending on isLogEnabled(); methodCount 2 with methodOffset 2
        // prints two stack frames after skipping the two innermost.
        Logger.init("com.example.logger")
                .methodCount(2)
                .hideThreadInfo()
                .logLevel(isLogEnabled() ? LogLevel.FULL : LogLevel.NONE)
                .methodOffset(2);
    }

    private void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPoolSize(3); //线程池内加载的数量
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // Disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes, with cache file names built
        // as the MD5 hash of the image URI.
        config.diskCacheSize(50 * 1024 * 1024);
        config.memoryCache(new WeakMemoryCache());  //弱引用缓存机制
        // LIFO makes the most recently queued image requests load first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // The ImageLoader singleton has to be initialized once before any display call uses it.
        ImageLoader.getInstance().init(config.build());
    }

}
