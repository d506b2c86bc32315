/*
 * Callback interface that receives one raw server frame as a byte array.
 */
package cn.com.ralvivan.sdkdefault.callback;

/**
 * 服务器报文回调
 */
public interface DataCallback {
    void onDataReceived(byte[] buffer);
}
