/*
 * The two states a reader link reports. Session.isConnected treats only OPEN as connected.
 */
package cn.com.ralvivan.sdkdefault.connection.state;

public enum ConnectionState {
    OPEN, CLOSE
}
