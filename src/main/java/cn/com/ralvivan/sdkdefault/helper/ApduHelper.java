/*
 * Encodes and decodes every byte layout in the card-reading flow: hex text, reader frames with a
 * two-byte big-endian length, and server frames built from frame() and body() and sealed with AES.
 * Decryption rebuilds a frame whose length field holds the plaintext size. The extraction helpers
 * read fixed offsets of such decrypted frames (flag at 8, data length at 9–10, data from 11), so
 * they expect decryptFrame or decryptPacket output and not the raw frame. Card records are
 * inflated, and their UTF-16LE fields are cut out at fixed byte offsets. Many public methods are
 * aliases of one implementation.
 */
package cn.com.ralvivan.sdkdefault.helper;

import android.graphics.Bitmap;

import cn.com.ralvivan.model.IdentityCard;
import cn.com.ralvivan.sdkdefault.mediator.card.BluetoothReader2;

import com.senter.encryptjni.AESUtils;
import com.senter.encryptjni.RSAUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.zip.Inflater;

/**
 * 读卡协议：与解码服务器的报文、与读卡器和身份证之间的指令。
 *
 * 服务器报文：02 00 | 命令(2) | 载荷长度(4，小端) | 载荷。除密钥交换（RSA）和照片报文外，载荷用会话密钥
 * AES 加密；明文载荷为 标志(1) | 数据长度(2，大端) | 数据。
 * 服务器命令：01 20 密钥交换（会话密钥32 + 服务器随机数16），03 20 开始读卡（标志1）或非法 SAM（标志0），
 * 05 10 SAM 编号，02 10 转发给身份证的 APDU，03 30 / 05 30 / 07 30 请求第 1~3 块，09 30 结束，
 * 0F 10 SAM 错误（错误码在明文第18字节），0B 30 身份证记录（数据为压缩的记录），0A 30 解码后的照片
 * （02 00 0A 30 | 长度(2) | 图片，不加密）。
 * 客户端命令：02 20 设备信息，1000 卡片信息，1001 卡片应答，3002~3008 第 0~3 块，4000 结束。
 * 读卡器报文：长度(2，大端) | 数据；读卡器对转给卡片的指令回 卡片应答 | 读卡器状态 00，无卡时回 FF FF FF。
 *
 * 三处调用者对同一步骤用了不同的名字，这里都保留，并指向同一实现。
 */
public class ApduHelper {

    /** 读卡器：出错提示、重取随机数、完成提示 */
    public static final byte[] STATUS_ERROR = readerFrame(hex("FF01000000"));
    /**
     * Each status frame is built once at class load by passing five bytes to readerFrame, so each
     * one starts with the length 00 05.
     */
    public static final byte[] STATUS_RETRY = readerFrame(hex("0084000008"));
    public static final byte[] STATUS_DONE = readerFrame(hex("FF02000000"));

    /** 身份证：选择应用、卡片类型、读 DN、读持有者信息（01 10 | DN） */
    public static final String QUESTION_A = "00A404000649445F415050";
    public static final String QUESTION_B = "80CA000004";
    public static final String READ_FILE_A = "80B0000010";
    public static final String READ_FILE_B = "80B1000012";
    /**
     * The CMD_SAM_ names are aliases of the same four strings. The APDU_ arrays are their byte
     * forms, built once at class load.
     */
    public static final String CMD_SAM_1 = QUESTION_A;
    public static final String CMD_SAM_2 = QUESTION_B;
    public static final String CMD_SAM_3 = READ_FILE_A;
    public static final String CMD_SAM_4 = READ_FILE_B;
    public static final byte[] APDU_SELECT = hex(QUESTION_A);
    public static final byte[] APDU_READ_DN = hex(READ_FILE_A);
    public static final byte[] APDU_READ_OWNER = hex(READ_FILE_B);

    /** NFC 卡片信息报文头 */
    public static final byte[] HEADER_TYPE = {(byte) 0xA5};
    public static final byte[] HEADER_VERSION = {0x01};

    /** 结束报文（指纹块之后，或卡片无指纹时） */
    public static final String FINGERPRINT_CMD = "4000";
    public static final String FINGERPRINT_PARAM = "01";
    /**
     * FINISH_ and KEY_TABLE_ are aliases of the same command and parameter. The parameter is hex
     * text that becomes one byte when passed through hex().
     */
    public static final String FINISH_COMMAND = FINGERPRINT_CMD;
    public static final String FINISH_DATA = FINGERPRINT_PARAM;
    public static final String KEY_TABLE_A = FINGERPRINT_CMD;
    public static final String KEY_TABLE_B = FINGERPRINT_PARAM;

    /**
     * Segment size for padBytes. The first byte holds the length, so at most 63 data bytes fit.
     */
    private static final int SEGMENT = 64;
    /**
     * Indexed by nation code minus one, so code 1 maps to the first entry. See parseIdentityCard
     * for the lookup.
     */
    private static final String[] NATIONS = {"汉", "蒙古", "回", "藏", "维吾尔", "苗", "彝", "壮", "布依", "朝鲜",
            "满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克", "傣", "黎", "傈僳", "佤", "畲", "高山", "拉祜", "水",
            "东乡", "纳西", "景颇", "柯尔克孜", "土", "达斡尔", "仫佬", "羌", "布朗", "撒拉", "毛南", "仡佬", "锡伯",
            "阿昌", "普米", "塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "德昂", "保安", "裕固", "京", "塔塔尔",
            "独龙", "鄂伦春", "赫哲", "门巴", "珞巴", "基诺"};

    //------------------------------------------------------------------ 字节工具

    public static byte[] hex(String hex) {
        // Converts two characters to each byte. An odd final character is dropped because length /
        // 2 rounds down, and a non-hex pair throws NumberFormatException. For example, "0A30"
        // gives {0x0A, 0x30}.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    public static byte[] getCommandBytes(String hex) {
        return hex(hex);
    }

    public static byte[] extractFrom(byte[] data, int offset) {
        // Copies from the offset to the end. An offset equal to the length gives an empty array.
        return Arrays.copyOfRange(data, offset, data.length);
    }

    /** 读卡器报文：长度(2) | 数据 */
    public static byte[] readerFrame(byte[] data) {
        byte[] frame = new byte[data.length + 2];
        // Writes the length big-endian and keeps only its low 16 bits. For example, 5 data bytes
        // give 00 05 followed by the data.
        frame[0] = (byte) (data.length >> 8);
        frame[1] = (byte) data.length;
        System.arraycopy(data, 0, frame, 2, data.length);
        return frame;
    }

    /** 填成 64 字节的段：长度(1) | 数据 | 0… */
    public static byte[] padBytes(byte[] data) {
        byte[] segment = new byte[SEGMENT];
        // Data longer than 63 bytes is cut to 63. For example, 16 bytes give segment[0] = 16, the
        // data in bytes 1–16, and zeros in the rest.
        int length = Math.min(data.length, SEGMENT - 1);
        segment[0] = (byte) length;
        System.arraycopy(data, 0, segment, 1, length);
        return segment;
    }

    public static byte[] unwrapKey(byte[] block) {
        return padBytes(block);
    }

    //------------------------------------------------------------------ 服务器报文

    private static byte[] frame(byte c1, byte c2, byte[] payload) {
        // Byte 1 is left at zero, so every built frame starts 02 00. The payload length goes into
        // bytes 4–7 little-endian; for example, 300 bytes give 2C 01 00 00.
        byte[] frame = new byte[8 + payload.length];
        frame[0] = 0x02;
        frame[2] = c1;
        frame[3] = c2;
        frame[4] = (byte) payload.length;
        frame[5] = (byte) (payload.length >> 8);
        frame[6] = (byte) (payload.length >> 16);
        frame[7] = (byte) (payload.length >> 24);
        System.arraycopy(payload, 0, frame, 8, payload.length);
        return frame;
    }

    private static byte[] body(byte flag, byte[] data) {
        // For example, two data bytes give flag, 00, 02, data, five bytes in all.
        byte[] body = new byte[3 + data.length];
        body[0] = flag;
        body[1] = (byte) (data.length >> 8);
        body[2] = (byte) data.length;
        System.arraycopy(data, 0, body, 3, data.length);
        return body;
    }

    /** 客户端报文：命令（如 "1000"），数据用会话密钥加密 */
    public static byte[] buildCommand(String code, byte[] data, byte[] sessionKey, AESUtils aes) {
        byte[] c = hex(code);
        // Client frames always carry flag 0. The length field counts the AES output, which is the
        // encrypted body, not the plain body.
        byte[] body = body((byte) 0, data);
        return frame(c[0], c[1], aes.encrypt(sessionKey, body, body.length));
    }

    /**
     * This method and the renamed builders up to packFrame all forward unchanged to buildCommand.
     */
    public static byte[] buildSecureCommand(String code, byte[] data, byte[] sessionKey, AESUtils aes) {
        return buildCommand(code, data, sessionKey, aes);
    }

    public static byte[] buildEncryptedFrame(String code, byte[] data, byte[] sessionKey, AESUtils aes) {
        return buildCommand(code, data, sessionKey, aes);
    }

    public static byte[] buildCardDataFrame(String code, byte[] data, byte[] sessionKey, AESUtils aes) {
        return buildCommand(code, data, sessionKey, aes);
    }

    public static byte[] encryptFrame(String code, byte[] data, byte[] sessionKey, AESUtils aes) {
        return buildCommand(code, data, sessionKey, aes);
    }

    public static byte[] packFrame(String code, byte[] data, byte[] sessionKey, AESUtils aes) {
        return buildCommand(code, data, sessionKey, aes);
    }

    public static byte[] buildFingerprintCommand(AESUtils aes, byte[] sessionKey, String command, String param) {
        // The parameter is hex text; for example, "01" becomes the single data byte 01 before
        // encryption.
        return buildCommand(command, hex(param), sessionKey, aes);
    }

    public static byte[] buildFinishFrame(AESUtils aes, byte[] sessionKey, String command, String param) {
        return buildCommand(command, hex(param), sessionKey, aes);
    }

    public static byte[] deriveStageKey(AESUtils aes, byte[] sessionKey, String command, String param) {
        return buildCommand(command, hex(param), sessionKey, aes);
    }

    /** 设备信息报文 02 20 */
    public static byte[] buildDeviceInfo(byte[] info, byte[] sessionKey, AESUtils aes) {
        return buildCommand("0220", info, sessionKey, aes);
    }

    /** 解密报文：报文头（长度改为明文长度）| 明文载荷；无法解密时为 null */
    public static byte[] decryptFrame(byte[] frame, AESUtils aes, byte[] sessionKey) {
        // Returns null instead of throwing when there is no frame, the frame is shorter than its
        // 8-byte header, or no session key is set yet. A caller can therefore test for null once.
        if (frame == null || frame.length < 8 || sessionKey == null) return null;
        byte[] plain = aes.decrypt(sessionKey, Arrays.copyOfRange(frame, 8, frame.length), frame.length - 8);
        // The rebuilt header copies the command bytes but carries the plaintext length, which
        // matches the fixed offsets used by extractPayload.
        return plain == null ? null : frame(frame[2], frame[3], plain);
    }

    /** 密钥交换报文用 SDK 私钥解密 */
    public static byte[] decryptPacket(byte[] frame, RSAUtils rsa) {
        if (frame == null || frame.length < 8) return null;
        // Only the bytes after the 8-byte header are decrypted, and the received length field is
        // not consulted.
        byte[] plain = rsa.decrypt(Arrays.copyOfRange(frame, 8, frame.length));
        return plain == null ? null : frame(frame[2], frame[3], plain);
    }

    public static byte[] decryptKeyExchange(byte[] frame, RSAUtils rsa) {
        return decryptPacket(frame, rsa);
    }

    public static byte[] decryptFrame(byte[] frame, RSAUtils rsa) {
        return decryptPacket(frame, rsa);
    }

    /** 明文报文中的数据（标志和长度之后） */
    public static byte[] extractPayload(byte[] plain) {
        // Bytes 9–10 hold the big-endian data length, after the header and the flag byte. For
        // example, 00 10 selects 16 bytes starting at offset 11. If the length runs past the
        // array, copyOfRange pads the result with zeros.
        int length = ((plain[9] & 0xFF) << 8) | (plain[10] & 0xFF);
        return Arrays.copyOfRange(plain, 11, 11 + length);
    }

    public static byte[] extractApdu(byte[] plain) {
        return extractPayload(plain);
    }

    /** 转给读卡器的 APDU 报文 */
    public static byte[] toBlockData(byte[] plain) {
        // Re-wraps the APDU data from the server with the reader's two-byte length prefix.
        return readerFrame(extractPayload(plain));
    }

    public static byte[] getSessionKey(byte[] plain) {
        // In the key-exchange data, bytes 0–31 are the session key and bytes 32–47 are the server
        // random returned by getServerRound.
        return Arrays.copyOfRange(extractPayload(plain), 0, 32);
    }

    public static byte[] extractSessionKey(byte[] plain) {
        return getSessionKey(plain);
    }

    public static byte[] extractKeyA(byte[] plain) {
        return getSessionKey(plain);
    }

    public static byte[] getServerRound(byte[] plain) {
        return Arrays.copyOfRange(extractPayload(plain), 32, 48);
    }

    public static byte[] extractSeed(byte[] plain) {
        return getServerRound(plain);
    }

    /** 读卡器用服务器随机数签名自身：FF 11 00 00 10 | 随机数 */
    public static byte[] deriveDeviceRandom(byte[] serverRound) {
        // Produces the five fixed bytes followed by the random, so a 16-byte random gives 21
        // bytes. deriveKey then adds the reader length prefix.
        byte[] command = new byte[5 + serverRound.length];
        System.arraycopy(hex("FF11000010"), 0, command, 0, 5);
        System.arraycopy(serverRound, 0, command, 5, serverRound.length);
        return command;
    }

    public static byte[] deriveKey(byte[] seed) {
        return readerFrame(deriveDeviceRandom(seed));
    }

    /** 读卡器签名：应答的前 16 字节 */
    public static byte[] extractDeviceAes(byte[] reply) {
        // A reply shorter than 16 bytes yields null, and the device-info builders in Session and
        // CardMediator then refuse to build their frame.
        return reply == null || reply.length < 16 ? null : Arrays.copyOfRange(reply, 0, 16);
    }

    public static byte[] parseOtgKey(byte[] reply) {
        return extractDeviceAes(reply);
    }

    public static byte[] readRound(BluetoothReader2 reader) {
        return reader == null ? null : reader.read();
    }

    public static byte[] selectCommand(String hex) {
        return readerFrame(hex(hex));
    }

    /** 持有者信息 01 10 | DN(16) 中的 DN */
    public static byte[] parseDn(byte[] owner) {
        // A missing or short owner reply yields 16 zero bytes instead of null. Otherwise the
        // method returns bytes 2–17, skipping the 01 10 prefix.
        return owner == null || owner.length < 18 ? new byte[16] : Arrays.copyOfRange(owner, 2, 18);
    }

    public static byte[] extractDn(byte[] owner) {
        return parseDn(owner);
    }

    public static byte[] parseCardKey(byte[] owner) {
        return parseDn(owner);
    }

    public static boolean isHandshake(byte[] raw) {
        // Works on the raw, unencrypted frame, matching 02 at offset 0 and 0A 30 at offsets 2–3. A
        // frame of 6 bytes or fewer never matches.
        return raw.length > 6 && raw[0] == 0x02 && raw[2] == 0x0A && raw[3] == 0x30;
    }

    public static boolean isImageData(byte[] raw) {
        return isHandshake(raw);
    }

    public static boolean isAckFrame(byte[] raw) {
        return isHandshake(raw);
    }

    public static boolean isSamError(byte[] plain) {
        // Requires more than 18 bytes so that the error code at byte 18 exists.
        return plain != null && plain.length > 18 && plain[2] == 0x0F && plain[3] == 0x10;
    }

    public static boolean isSamIdFrame(byte[] plain) {
        // Requires more than 11 bytes, which guarantees at least one data byte after the flag and
        // the length.
        return plain != null && plain.length > 11 && plain[2] == 0x05 && plain[3] == 0x10;
    }

    public static String parseSamId(byte[] plain) {
        try {
            // The SAM id is the data bytes read as ASCII text.
            return new String(extractPayload(plain), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String extractSamId(byte[] plain) {
        return parseSamId(plain);
    }

    /** 第 3 块为指纹数据，全零或为空表示没有指纹 */
    public static boolean hasFingerprint(byte[] block) {
        // Any non-zero byte counts as fingerprint data. A null, empty or all-zero block counts as
        // no fingerprint.
        if (block == null) return false;
        for (byte b : block) {
            if (b != 0) return true;
        }
        return false;
    }

    public static boolean isValidFileData(byte[] block) {
        return hasFingerprint(block);
    }

    public static boolean isEmptyBlock(byte[] block) {
        return hasFingerprint(block);
    }

    //------------------------------------------------------------------ 身份证记录

    /** 记录报文去掉报文头 */
    public static byte[] unwrapFrame(byte[] plain) {
        // Drops the 8-byte header and leaves flag, length and compressed data for decodeBody.
        return Arrays.copyOfRange(plain, 8, plain.length);
    }

    /** 去掉标志和长度后解压 */
    public static byte[] decodeBody(byte[] unwrapped) {
        // Uses the same flag and big-endian length layout as body(). Only the counted bytes
        // starting at offset 3 are inflated.
        int length = ((unwrapped[1] & 0xFF) << 8) | (unwrapped[2] & 0xFF);
        return inflate(Arrays.copyOfRange(unwrapped, 3, 3 + length));
    }

    /**
     * Expects bare compressed bytes, with no flag or length in front.
     */
    public static byte[] unpackCardData(byte[] payload) {
        return inflate(payload);
    }

    public static byte[] inflate(byte[] data) {
        // Inflates zlib data in 1 KB chunks. It returns null when the input ends before the stream
        // does, when a preset dictionary is needed, or on a format error. The finally block ends
        // the Inflater in every case so its native memory is released.
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) return null;
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    /**
     * 记录：头(10) | 文字长度(2) | 照片长度(2) | 文字 | 照片…；文字为 UTF-16LE：姓名30 性别2 民族4 出生16
     * 住址70 号码36 签发机关30 有效期起16 有效期止16
     */
    public static IdentityCard parseIdentityCard(byte[] record) {
        // The text length is big-endian at bytes 10–11, and the text starts at byte 14, after the
        // two-byte photo length. Field offsets count bytes within that text; for example, the name
        // takes 30 bytes, which is 15 UTF-16 characters.
        int length = ((record[10] & 0xFF) << 8) | (record[11] & 0xFF);
        byte[] text = Arrays.copyOfRange(record, 14, 14 + length);
        IdentityCard card = new IdentityCard();
        card.name = field(text, 0, 30);
        // Code "1" maps to 男 and "2" to 女. Any other value, including an empty field, maps to 未知.
        card.sex = "1".equals(field(text, 30, 2)) ? "男" : "2".equals(field(text, 30, 2)) ? "女" : "未知";
        String nation = field(text, 32, 4);
        try {
            // Code "01" parses to 1 and maps to NATIONS[0]. A non-numeric or out-of-range code
            // leaves the raw text in ehtnic.
            card.ehtnic = NATIONS[Integer.parseInt(nation) - 1];
        } catch (Exception e) {
            card.ehtnic = nation;
        }
        card.birthday = field(text, 36, 16);
        card.address = field(text, 52, 70);
        card.number = field(text, 122, 36);
        card.signedBy = field(text, 158, 30);
        card.startDate = field(text, 188, 16);
        card.endDate = field(text, 204, 16);
        return card;
    }

    private static String field(byte[] text, int offset, int length) {
        // A record too short to hold a field yields an empty string instead of an exception.
        if (offset + length > text.length) return "";
        try {
            // trim removes the space padding that fills each fixed-width field.
            return new String(text, offset, length, "UTF-16LE").trim();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
