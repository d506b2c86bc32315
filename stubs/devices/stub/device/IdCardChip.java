/*
 * Stand-in for a second-generation ID card's chip (a device), read by the Bluetooth reader or over
 * NFC. Its data comes from the run: the text fields are laid out as the card keeps them (UTF-16LE:
 * name 30, sex 2, nation 4, birth 16, address 70, number 36, authority 30, valid from/to 16 each),
 * the photo (at most 1024 bytes, in place of the WLT photo) fills blocks 1-2. Its key comes from the
 * SAM's master key and its DN; the files open only after the SAM (the decoding server) passes
 * internal and external authentication.
 */
package stub.device;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class IdCardChip {
    /** The SAM's master key: the decoding server's stand-in holds it too. */
    public static final byte[] MASTER = "sam-master-key-for-stand-ins-001".getBytes(StandardCharsets.US_ASCII);

    final byte[] dn = new byte[16];
    final byte[][] blocks = new byte[4][];
    private byte[] challenge;
    private boolean authenticated;

    public IdCardChip(String name, String sexCode, String nationCode, String birth, String address,
                      String number, String authority, String validFrom, String validTo, byte[] photo) {
        new SecureRandom().nextBytes(dn);
        byte[] text = new byte[256];
        int[] widths = {30, 2, 4, 16, 70, 36, 30, 16, 16};
        String[] values = {name, sexCode, nationCode, birth, address, number, authority, validFrom, validTo};
        int at = 0;
        for (int i = 0; i < widths.length; i++) {
            StringBuilder padded = new StringBuilder(values[i]);
            while (padded.length() * 2 < widths[i]) padded.append(' ');
            byte[] field = padded.toString().getBytes(StandardCharsets.UTF_16LE);
            System.arraycopy(field, 0, text, at, Math.min(field.length, widths[i]));
            at += widths[i];
        }
        if (photo.length > 1024) throw new IllegalArgumentException("a card photo holds at most 1024 bytes");
        byte[] wlt = Arrays.copyOf(photo, 1024);
        blocks[0] = text;
        blocks[1] = Arrays.copyOfRange(wlt, 0, 512);
        blocks[2] = Arrays.copyOfRange(wlt, 512, 1024);
        blocks[3] = new byte[0];
    }

    /** The card's key: HMAC-SHA256 of its DN under the master key, first 16 bytes. */
    public static byte[] key(byte[] dn) {
        return Arrays.copyOf(mac(MASTER, dn), 16);
    }

    public static byte[] mac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers a command APDU with its response and status word. */
    public synchronized byte[] apdu(byte[] c) {
        String head = hex(Arrays.copyOf(c, Math.min(c.length, 5)));
        if (head.equals("00A4040006")) return SimCard.sw(0x90, 0x00);
        if (head.equals("80CA000004")) return SimCard.withSw("IDCN".getBytes(StandardCharsets.US_ASCII));
        if (head.equals("80B0000010")) return SimCard.withSw(dn);
        if (head.equals("80B1000012")) {
            byte[] owner = new byte[18];
            owner[0] = 0x01;
            owner[1] = 0x10;
            System.arraycopy(dn, 0, owner, 2, 16);
            return SimCard.withSw(owner);
        }
        if (head.equals("0084000008")) {
            challenge = new byte[8];
            new SecureRandom().nextBytes(challenge);
            return SimCard.withSw(challenge);
        }
        if (head.equals("0088000008") && c.length == 13) {
            return SimCard.withSw(Arrays.copyOf(mac(key(dn), Arrays.copyOfRange(c, 5, 13)), 8));
        }
        if (head.equals("0082000008") && c.length == 13) {
            authenticated = challenge != null && Arrays.equals(Arrays.copyOf(mac(key(dn), challenge), 8), Arrays.copyOfRange(c, 5, 13));
            return authenticated ? SimCard.sw(0x90, 0x00) : SimCard.sw(0x63, 0x00);
        }
        if (head.startsWith("00B00") && c.length == 5 && c[2] >= 0 && c[2] < 4) {
            return authenticated ? SimCard.withSw(blocks[c[2]]) : SimCard.sw(0x69, 0x82);
        }
        return SimCard.sw(0x6D, 0x00);
    }

    static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
