/*
 * Uncaught-exception handler for reader threads. It logs the thread name and the exception under a
 * fixed tag instead of letting the default handler run.
 */
package cn.com.ralvivan.sdkdefault.helper;

import cn.com.ralvivan.sdkdefault.mediator.card.DeviceLog;

/**
 * 读卡线程异常只记录，不让应用崩溃
 */
public class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        DeviceLog.log("SENTER.STAGE_LOG", thread.getName() + ": " + ex);
    }
}
