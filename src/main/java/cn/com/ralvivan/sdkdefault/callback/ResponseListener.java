/*
 * Each default method forwards to the other, so an implementation must override at least one of
 * them.
 */
package cn.com.ralvivan.sdkdefault.callback;

/**
 * 服务器报文回调；两个名字表示同一件事，实现其一即可
 */
public interface ResponseListener {
    default void onResponse(byte[] response) {
        onData(response);
    }

    default void onData(byte[] data) {
        onResponse(data);
    }
}
