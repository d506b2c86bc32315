/*
 * Holds one TCP link to the decode server and reads it one frame at a time. Host and port come
 * from process-wide statics, and the cardserver.address system property overrides both when it is
 * set. open must succeed before write or readFrame is called, because those methods use the
 * streams that open creates. readFrame sizes each frame from its own header.
 */
package cn.com.ralvivan.sdkdefault.connection.channel;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 与解码服务器的 TCP 连接。服务器地址由读卡器设置；设置 "cardserver.address"（host:port）优先。
 * write/send 返回 true 表示发送失败。
 */
public class DeviceConnection {
    private static String serverAddress = "";
    private static int serverPort;

    private Socket socket;
    private DataInputStream in;
    private OutputStream out;

    public static void setServerAddress(String address) {
        serverAddress = address;
    }

    public static void setServerPort(int port) {
        serverPort = port;
    }

    public boolean open() {
        String setting = System.getProperty("cardserver.address");
        String host = serverAddress;
        int port = serverPort;
        // The setting is split at the last colon, so "cardhost:7000" gives host "cardhost" and
        // port 7000. A setting without a colon is ignored.
        if (setting != null && setting.contains(":")) {
            host = setting.substring(0, setting.lastIndexOf(':'));
            port = Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1));
        }
        try {
            socket = new Socket();
            // The connect attempt may take up to 10 s. The 30 s read timeout makes readFrame throw
            // SocketTimeoutException if the server stays silent that long.
            socket.connect(new InetSocketAddress(host, port), 10000);
            socket.setSoTimeout(30000);
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            return true;
        } catch (Exception e) {
            // Every failure, including an unresolvable host or a refused connection, is reported
            // only as false.
            return false;
        }
    }

    /**
     * A failed write is reported by the return value only, and the exception is dropped.
     */
    public boolean write(byte[] frame) {
        try {
            out.write(frame);
            out.flush();
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    public boolean send(byte[] frame) {
        return write(frame);
    }

    /** 读一个报文：照片报文头 6 字节（长度 2 字节），其余报文头 8 字节（长度 4 字节小端） */
    public byte[] readFrame() throws IOException {
        byte[] head = new byte[6];
        in.readFully(head);
        int length;
        byte[] frame;
        // Photo frames are recognised by command bytes 0A 30 at offsets 2 and 3. Only they use a
        // short header, so the rest of the header must not be read before this check.
        if (head[2] == 0x0A && head[3] == 0x30) {
            // The photo length is two bytes big-endian. For example, 01 00 means 256 image bytes
            // after the 6-byte header.
            length = ((head[4] & 0xFF) << 8) | (head[5] & 0xFF);
            frame = new byte[6 + length];
            System.arraycopy(head, 0, frame, 0, 6);
            in.readFully(frame, 6, length);
        } else {
            byte[] rest = new byte[2];
            in.readFully(rest);
            // Every other frame has a four-byte little-endian length at offsets 4–7. For example,
            // 10 00 00 00 means 16 payload bytes, giving a 24-byte frame.
            length = (head[4] & 0xFF) | (head[5] & 0xFF) << 8 | (rest[0] & 0xFF) << 16 | (rest[1] & 0xFF) << 24;
            frame = new byte[8 + length];
            System.arraycopy(head, 0, frame, 0, 6);
            System.arraycopy(rest, 0, frame, 6, 2);
            in.readFully(frame, 8, length);
        }
        // The returned frame keeps its header, because ApduHelper's decoders expect headered
        // frames.
        return frame;
    }

    public void close() throws IOException {
        if (socket != null) socket.close();
    }
}
