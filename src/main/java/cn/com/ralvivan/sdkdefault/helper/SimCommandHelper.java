/*
 * Builds frames for the card writer and reads its replies. The command tables are ordered APDU
 * sequences: each one selects MF, then the target directory and file, then reads it, and each APDU
 * is sent through buildFrame. receive turns a missing reader or a missing reply into the same FF
 * FF FF reply that means no card, so callers can check one value.
 */
package cn.com.ralvivan.sdkdefault.helper;

import cn.com.ralvivan.sdkdefault.mediator.card.BluetoothReader2;

/**
 * 写卡器指令：报文为 长度(2，大端) | APDU，应答为 长度(2) | 数据 | 状态字，无卡时为 FF FF FF。
 */
public class SimCommandHelper {

    /** 空报文：写卡器复位，不应答 */
    public static final byte[] resetCommand = {0x00, 0x00};

    /** 选择主文件 */
    public static final byte[] checkCardCommand = ApduHelper.hex("A0A40000023F00");

    /** 选择 MF / ICCID 文件并读出 10 字节 */
    public static final byte[][] iccidCommands = {
            ApduHelper.hex("A0A40000023F00"),
            ApduHelper.hex("A0A40000022FE2"),
            ApduHelper.hex("A0B000000A")};

    /** 读 IMSI 文件 (3F00/7F20/6F07)：白卡为 9 个 FF */
    public static final byte[][] cardTypeCommands = {
            ApduHelper.hex("A0A40000023F00"),
            ApduHelper.hex("A0A40000027F20"),
            ApduHelper.hex("A0A40000026F07"),
            ApduHelper.hex("A0B0000009")};

    /** 读号码文件 (7F10/6F40) 的前 9 字节：白卡同样为全 FF */
    public static final byte[][] casCommands = {
            ApduHelper.hex("A0A40000023F00"),
            ApduHelper.hex("A0A40000027F10"),
            ApduHelper.hex("A0A40000026F40"),
            ApduHelper.hex("A0B2010409")};

    public static byte[] buildFrame(byte[] apdu) {
        return ApduHelper.readerFrame(apdu);
    }

    /** 读一条应答（保留两字节报文头）；链路不通时按无卡处理 */
    public static byte[] receive(BluetoothReader2 reader) {
        byte[] frame = reader == null ? null : reader.readFrame();
        // Both a null reader and a null frame become the FF FF FF no-card reply.
        return frame == null ? new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF} : frame;
    }

    /** ICCID：应答数据 10 字节，每字节高低半字节对调，去掉末尾的 F */
    public static String parseIccid(byte[] reply) {
        StringBuilder sb = new StringBuilder();
        // Walks data bytes 2 through 11, never reaching the two trailing bytes, and emits the low
        // nibble before the high nibble. For example, byte 0x98 gives "89".
        for (int i = 2; i < reply.length - 2 && i < 12; i++) {
            sb.append(Character.forDigit(reply[i] & 0x0F, 16));
            sb.append(Character.forDigit((reply[i] >> 4) & 0x0F, 16));
        }
        String iccid = sb.toString().toUpperCase();
        // Cuts the text at the first F, which is the padding in the swapped digits.
        int end = iccid.indexOf('F');
        return end < 0 ? iccid : iccid.substring(0, end);
    }
}
