/*
 * Stand-in for the ID card decoding server (senter-online.cn:10002): the SAM that authenticates an
 * ID card through the reader or phone that relays its commands, collects the card's four data
 * blocks and answers the card record and its decoded photo. Plain JDK sockets; the frames are
 * those of ApduHelper (02 00 | command | length LE | payload, AES with the session key that the
 * key exchange hands over under the reader SDK's RSA key). The card's key is derived from its DN
 * under the SAM's master key, as the card stand-in derives it.
 * Start: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stub.server.CardServer -Dexec.args=10002
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stub.device.IdCardChip;

public class CardServer {
    private static final String SDK_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnTbV2qhg7amEXhg5Sp2XKgsmVDK0LxMn6fRPWZy6iVoPjnh/Lfd1wPZQ6wtwNo/Omcp+WVPCN+IiXml/NibUv0Fqxuw5u9w+gmWwq9EnIf3Cn1s2/qHqpAaPBeC8tovx9GIG88T40KTnQhNOUhnm4tXAisiUnjgFgj2RT60j9iwIDAQAB";
    static final String SAM_ID = "05.01.20161201.0000001";

    private ServerSocket server;
    private final SecureRandom random = new SecureRandom();

    /** Starts on the port (0: any free one) and answers the port. */
    public int start(int port) throws IOException {
        // Binds only the loopback address with a backlog of 10, so unlike the remote decoding
        // server it stands in for, it accepts connections from this machine alone.
        server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        Thread session = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "card server session");
                        session.setDaemon(true);
                        session.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "card server");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        int port = new CardServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 10002);
        System.out.println("card decoding server on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] sessionKey = randomBytes(32);
            out.write(frame(0x01, 0x20, rsa(concat(body(0, concat(sessionKey, randomBytes(16)))))));
            byte[] cardKey = null;
            byte[] serverRandom = null;
            byte[] cardChallenge = null;
            String step = "";
            byte[][] blocks = new byte[4][];
            while (true) {
                byte[] head = new byte[8];
                in.readFully(head);
                int length = (head[4] & 0xFF) | (head[5] & 0xFF) << 8 | (head[6] & 0xFF) << 16 | (head[7] & 0xFF) << 24;
                byte[] payload = new byte[length];
                in.readFully(payload);
                byte[] plain = aes(Cipher.DECRYPT_MODE, sessionKey, payload);
                String command = String.format("%02X%02X", head[2], head[3]);
                if (command.equals("0220")) {
                    out.write(concat(encrypted(0x05, 0x10, 0, SAM_ID.getBytes(StandardCharsets.US_ASCII), sessionKey),
                            encrypted(0x03, 0x20, 1, new byte[0], sessionKey)));
                    continue;
                }
                byte[] data = data(plain);
                switch (command) {
                    case "1000":
                        cardKey = IdCardChip.key(dn(data));
                        step = "84";
                        out.write(apdu("0084000008", null, sessionKey));
                        break;
                    case "1001": {
                        byte[] answer = unpad(data);
                        if (step.equals("84")) {
                            cardChallenge = Arrays.copyOf(answer, 8);
                            serverRandom = randomBytes(8);
                            step = "88";
                            out.write(apdu("0088000008", serverRandom, sessionKey));
                        } else if (step.equals("88")) {
                            if (!Arrays.equals(Arrays.copyOf(answer, 8), Arrays.copyOf(IdCardChip.mac(cardKey, serverRandom), 8))) {
                                byte[] error = new byte[8];
                                error[7] = 0x21;
                                out.write(encrypted(0x0F, 0x10, 0, error, sessionKey));
                                return;
                            }
                            step = "82";
                            out.write(apdu("0082000008", Arrays.copyOf(IdCardChip.mac(cardKey, cardChallenge), 8), sessionKey));
                        }
                        break;
                    }
                    case "3002": blocks[0] = data; out.write(encrypted(0x03, 0x30, 0, new byte[0], sessionKey)); break;
                    case "3004": blocks[1] = data; out.write(encrypted(0x05, 0x30, 0, new byte[0], sessionKey)); break;
                    case "3006": blocks[2] = data; out.write(encrypted(0x07, 0x30, 0, new byte[0], sessionKey)); break;
                    case "3008": blocks[3] = data; out.write(encrypted(0x09, 0x30, 0, new byte[0], sessionKey)); break;
                    case "4000": {
                        byte[] wlt = concat(blocks[1], blocks[2]);
                        out.write(encrypted(0x0B, 0x30, 0, deflate(record(blocks[0], wlt)), sessionKey));
                        byte[] photo = trimmed(wlt);
                        byte[] image = new byte[6 + photo.length];
                        image[0] = 0x02;
                        image[2] = 0x0A;
                        image[3] = 0x30;
                        image[4] = (byte) (photo.length >> 8);
                        image[5] = (byte) photo.length;
                        System.arraycopy(photo, 0, image, 6, photo.length);
                        out.write(image);
                        break;
                    }
                }
                out.flush();
            }
        } catch (Exception e) {
            // the reader closed the connection
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** The DN from the card information: an NFC layout (A5 01 | tlv dn | tlv owner) or four 64-byte segments. */
    private static byte[] dn(byte[] data) {
        byte[] owner;
        if ((data[0] & 0xFF) == 0xA5) {
            int dnLength = (data[2] & 0xFF) | (data[3] & 0xFF) << 8;
            int at = 2 + 2 + dnLength - 2;
            int ownerLength = (data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8;
            owner = Arrays.copyOfRange(data, at + 2, at + ownerLength);
        } else {
            owner = Arrays.copyOfRange(data, 193, 193 + (data[192] & 0xFF));
        }
        return Arrays.copyOfRange(owner, 2, 18);
    }

    /** A card answer as relayed: a 64-byte padded segment from the reader, or bare from NFC. */
    private static byte[] unpad(byte[] data) {
        if (data.length == 64 && (data[0] & 0xFF) < 64) return Arrays.copyOfRange(data, 1, 1 + data[0]);
        return data;
    }

    /** The record: header(10) | text length | photo length | text | photo | AA x5 | check code(32). */
    private static byte[] record(byte[] text, byte[] wlt) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x05, 0x08, 0x00, 0x00, (byte) 0x90});
        out.write(new byte[]{(byte) (text.length >> 8), (byte) text.length, (byte) (wlt.length >> 8), (byte) wlt.length});
        out.write(text);
        out.write(wlt);
        out.write(new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA});
        StringBuilder check = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(concat(text, wlt))) check.append(String.format("%02x", b & 0xFF));
        out.write(check.toString().getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater(Deflater.NO_COMPRESSION);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) out.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();
        return out.toByteArray();
    }

    private static byte[] trimmed(byte[] wlt) {
        int end = wlt.length;
        while (end > 0 && wlt[end - 1] == 0) end--;
        return Arrays.copyOf(wlt, end);
    }

    private byte[] apdu(String hex, byte[] tail, byte[] sessionKey) throws Exception {
        byte[] command = new byte[hex.length() / 2];
        for (int i = 0; i < command.length; i++) command[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        return encrypted(0x02, 0x10, 0, tail == null ? command : concat(command, tail), sessionKey);
    }

    private static byte[] encrypted(int c1, int c2, int flag, byte[] data, byte[] sessionKey) throws Exception {
        return frame(c1, c2, aes(Cipher.ENCRYPT_MODE, sessionKey, body(flag, data)));
    }

    private static byte[] body(int flag, byte[] data) {
        byte[] body = new byte[3 + data.length];
        body[0] = (byte) flag;
        body[1] = (byte) (data.length >> 8);
        body[2] = (byte) data.length;
        System.arraycopy(data, 0, body, 3, data.length);
        return body;
    }

    /** The data of a client body; NFC's device information comes without flag and length. */
    private static byte[] data(byte[] plain) {
        int length = ((plain[1] & 0xFF) << 8) | (plain[2] & 0xFF);
        return Arrays.copyOfRange(plain, 3, 3 + length);
    }

    private static byte[] frame(int c1, int c2, byte[] payload) {
        byte[] frame = new byte[8 + payload.length];
        frame[0] = 0x02;
        frame[2] = (byte) c1;
        frame[3] = (byte) c2;
        for (int i = 0; i < 4; i++) frame[4 + i] = (byte) (payload.length >> (8 * i));
        System.arraycopy(payload, 0, frame, 8, payload.length);
        return frame;
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    private static byte[] rsa(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(SDK_PUBLIC_KEY))));
        return cipher.doFinal(data);
    }

    private byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
