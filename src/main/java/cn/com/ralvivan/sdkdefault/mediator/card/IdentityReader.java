/*
 * Clears the shared BluetoothReader2 cache and fills it with blocks 0–3, in order, read through
 * the reader. The first unreadable block stops the loop and returns false, leaving the earlier
 * blocks in the cache. RoundTask reuses readBlockFromCard for single blocks.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

import cn.com.ralvivan.sdkdefault.helper.ApduHelper;

import java.util.Arrays;

/**
 * 外部认证通过后，从读卡器读出身份证的 4 个数据块（文字、照片两块、指纹）放入缓存
 */
class IdentityReader {
    private final BluetoothReader2 reader;

    IdentityReader(BluetoothReader2 reader) {
        this.reader = reader;
    }

    boolean read() {
        BluetoothReader2.cache.clear();
        for (int i = 0; i < 4; i++) {
            byte[] block = readBlockFromCard(reader, i);
            if (block == null) return false;
            BluetoothReader2.cache.put(i, block);
        }
        return true;
    }

    /** READ BINARY 块 i；应答为 数据 | 90 00 | 读卡器状态 */
    static byte[] readBlockFromCard(BluetoothReader2 reader, int index) {
        byte[] reply = reader.exchange(ApduHelper.hex("00B00" + index + "0000"));
        // The reply ends with 90 00 and one reader status byte, so the check looks at the byte
        // three from the end. For example, a 256-byte block arrives as 259 bytes.
        if (reply == null || reply.length < 3 || reply[reply.length - 3] != (byte) 0x90) return null;
        return Arrays.copyOfRange(reply, 0, reply.length - 3);
    }
}
