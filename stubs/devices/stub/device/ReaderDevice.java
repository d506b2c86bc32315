/*
 * Stand-in for the shop's Bluetooth card device (a device): an ID card reader with a SIM card slot.
 * It answers the frames the app sends over its RFCOMM socket (length(2) | command): commands with
 * class A0 go to the SIM card, FF 11 makes the reader sign the server's random number, FF 01/02
 * are beeps, anything else goes to the ID card; an empty frame resets. A missing card answers
 * FF FF FF. The run places the cards; ShadowReaderSocket joins the device to the app's socket.
 */
package stub.device;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReaderDevice {
    private static final Map<String, ReaderDevice> devices = new HashMap<>();

    public final String address;
    public volatile SimCard sim;
    public volatile IdCardChip idCard;

    public ReaderDevice(String address) {
        this.address = address;
    }

    /** Switches the device on at its address. */
    public static synchronized ReaderDevice at(String address) {
        ReaderDevice device = devices.get(address);
        if (device == null) {
            device = new ReaderDevice(address);
            devices.put(address, device);
        }
        return device;
    }

    static synchronized ReaderDevice find(String address) {
        return devices.get(address);
    }

    public static synchronized void reset() {
        devices.clear();
    }

    /** Serves one connection until the app closes it. */
    void serve(final InputStream fromApp, final OutputStream toApp) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DataInputStream in = new DataInputStream(fromApp);
                try {
                    while (true) {
                        int length = in.readUnsignedShort();
                        byte[] command = new byte[length];
                        in.readFully(command);
                        byte[] reply = answer(command);
                        if (reply != null) {
                            toApp.write(reply);
                            toApp.flush();
                        }
                    }
                } catch (IOException e) {
                    // the app closed the socket
                }
            }
        }, "reader device " + address);
        thread.setDaemon(true);
        thread.start();
    }

    byte[] answer(byte[] command) {
        if (command.length == 0) return null;
        int cla = command[0] & 0xFF;
        if (cla == 0xA0) {
            SimCard card = sim;
            return card == null ? noCard() : frame(card.apdu(command));
        }
        if (cla == 0xFF) {
            if ((command[1] & 0xFF) != 0x11) return null;
            byte[] proof = Arrays.copyOf(IdCardChip.mac(address.getBytes(), Arrays.copyOfRange(command, 5, command.length)), 16);
            proof[15] |= 1;
            return frame(concat(SimCard.withSw(proof), new byte[]{0}));
        }
        IdCardChip card = idCard;
        return card == null ? noCard() : frame(concat(card.apdu(command), new byte[]{0}));
    }

    private static byte[] noCard() {
        return new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    }

    private static byte[] frame(byte[] data) {
        byte[] frame = new byte[data.length + 2];
        frame[0] = (byte) (data.length >> 8);
        frame[1] = (byte) data.length;
        System.arraycopy(data, 0, frame, 2, data.length);
        return frame;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
