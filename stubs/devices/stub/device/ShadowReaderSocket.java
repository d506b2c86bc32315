/*
 * Joins the Bluetooth device stand-in to the app's RFCOMM socket: Robolectric shadows of
 * BluetoothDevice (each socket is new and knows its device's address) and of BluetoothSocket
 * (connect reaches the ReaderDevice switched on at that address).
 * Use with @Config(shadows = {ShadowReaderSocket.class, ShadowReaderSocket.Device.class}).
 */
package stub.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

@Implements(BluetoothSocket.class)
public class ShadowReaderSocket extends ShadowBluetoothSocket {
    private String address;

    @Implementation
    @Override
    protected void connect() throws IOException {
        ReaderDevice device = ReaderDevice.find(address);
        if (device == null) throw new IOException("no device at " + address);
        super.connect();
        device.serve(getOutputStreamSink(), getInputStreamFeeder());
    }

    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @RealObject
        private BluetoothDevice real;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            ((ShadowReaderSocket) Shadow.extract(socket)).address = real.getAddress();
            return socket;
        }
    }
}
