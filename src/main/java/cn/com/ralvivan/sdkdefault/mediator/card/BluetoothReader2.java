/*
 * Extends the Bluetooth channel with block reads: each readBlock call runs a RoundTask
 * synchronously on the calling thread, sharing one static cache that every new instance replaces.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import cn.com.ralvivan.sdkdefault.transport.bluetooth.BluetoothChannel;

import java.util.HashMap;
import java.util.Map;

public final class BluetoothReader2 extends BluetoothChannel {
    static volatile Map cache;

    public BluetoothReader2(BluetoothDevice bluetoothDevice, Handler handler) {
        super(bluetoothDevice, handler);
        cache = new HashMap();
    }

    public final byte[] readBlock(int i) throws Exception {
        return (byte[]) new RoundTask(this, this, cache, i).call();
    }
}
