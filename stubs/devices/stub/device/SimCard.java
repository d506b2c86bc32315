/*
 * Stand-in for a SIM card in the Bluetooth writer (a device): GSM files ICCID (2FE2), IMSI (6F07)
 * and MSISDN (6F40), the SELECT / READ BINARY / READ RECORD / UPDATE RECORD commands and the
 * writer's A0F4 "write IMSI". A blank card has its IMSI and MSISDN all FF; what is written stays
 * on the card so a run can read it back.
 */
package stub.device;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SimCard {
    public final Map<String, byte[]> files = new HashMap<>();
    private String selected = "3F00";

    /** A blank card when imsi is null, else a ready card with that IMSI. */
    public SimCard(String iccid, String imsi) {
        files.put("2FE2", swapped((iccid + "FFFFFFFFFFFFFFFFFFFF").substring(0, 20)));
        byte[] imsiFile = new byte[9];
        Arrays.fill(imsiFile, (byte) 0xFF);
        if (imsi != null) imsiFile = swapped("809" + imsi);
        files.put("6F07", imsiFile);
        byte[] msisdn = new byte[28];
        Arrays.fill(msisdn, (byte) 0xFF);
        files.put("6F40", msisdn);
    }

    /** The IMSI on the card, or null while it is blank. */
    public String imsi() {
        byte[] file = files.get("6F07");
        if (file[0] == (byte) 0xFF) return null;
        String digits = unswapped(file);
        return digits.substring(3);
    }

    /** The dialling number in the MSISDN record, or null while it is blank. */
    public String msisdn() {
        byte[] file = files.get("6F40");
        if (file[14] == (byte) 0xFF) return null;
        return unswapped(Arrays.copyOfRange(file, 16, 15 + file[14]));
    }

    byte[] apdu(byte[] c) {
        int ins = c[1] & 0xFF;
        switch (ins) {
            case 0xA4: {
                String fid = String.format("%02X%02X", c[5], c[6]);
                if (!fid.equals("3F00") && !fid.equals("7F10") && !fid.equals("7F20") && !files.containsKey(fid)) return sw(0x94, 0x04);
                selected = fid;
                return sw(0x9F, 0x0F);
            }
            case 0xB0: {
                byte[] file = files.get(selected);
                if (file == null) return sw(0x94, 0x00);
                int offset = ((c[2] & 0xFF) << 8) | (c[3] & 0xFF);
                int length = c[4] & 0xFF;
                return withSw(Arrays.copyOfRange(file, offset, Math.min(file.length, offset + length)));
            }
            case 0xB2: {
                byte[] file = files.get(selected);
                if (file == null) return sw(0x94, 0x00);
                return withSw(Arrays.copyOfRange(file, 0, Math.min(file.length, c[4] & 0xFF)));
            }
            case 0xDC: {
                byte[] file = files.get(selected);
                int length = c[4] & 0xFF;
                if (file == null) return sw(0x94, 0x00);
                if (c.length - 5 != length || length != file.length) return sw(0x67, 0x00);
                files.put(selected, Arrays.copyOfRange(c, 5, 5 + length));
                return sw(0x90, 0x00);
            }
            case 0xF4: {
                if ((c[4] & 0xFF) != 0x12 || c.length != 5 + 0x12) return sw(0x67, 0x00);
                if (files.get("6F07")[0] != (byte) 0xFF) return sw(0x69, 0x85);
                files.put("6F07", Arrays.copyOfRange(c, 5, 14));
                return sw(0x90, 0x00);
            }
            default:
                return sw(0x6D, 0x00);
        }
    }

    static byte[] swapped(String digits) {
        byte[] data = new byte[digits.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt("" + digits.charAt(i * 2 + 1) + digits.charAt(i * 2), 16);
        }
        return data;
    }

    static String unswapped(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(Character.forDigit(b & 0x0F, 16)).append(Character.forDigit((b >> 4) & 0x0F, 16));
        }
        return sb.toString().toUpperCase().replace("F", "");
    }

    static byte[] sw(int sw1, int sw2) {
        return new byte[]{(byte) sw1, (byte) sw2};
    }

    static byte[] withSw(byte[] data) {
        byte[] reply = Arrays.copyOf(data, data.length + 2);
        reply[data.length] = (byte) 0x90;
        return reply;
    }
}
