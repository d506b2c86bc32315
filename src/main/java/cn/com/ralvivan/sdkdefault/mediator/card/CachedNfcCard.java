/*
 * Wraps the IsoDep link to an identity card found through an NFC intent. setIntent connects the
 * link, and readFile reads blocks over it and caches each block by index. reset must run between
 * cards, because it clears the cache as well as closing the link.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import cn.com.ralvivan.sdkdefault.helper.ApduHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过 NFC（IsoDep）连接的身份证；认证后读出的数据块缓存在这里
 */
class CachedNfcCard {
    private IsoDep isoDep;
    /**
     * Block cache keyed by block index. Only successful reads are stored.
     */
    private final Map<Integer, byte[]> files = new HashMap<>();

    void reset() {
        files.clear();
        try {
            if (isoDep != null) isoDep.close();
        } catch (Exception e) {
            DeviceLog.log("SENTER.NFC_CARD_LOG", e.toString());
        }
        isoDep = null;
    }

    void setIntent(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // An intent without a tag leaves the previous isoDep in place.
        if (tag == null) return;
        isoDep = IsoDep.get(tag);
        try {
            // A connect failure is only logged, and isConnected then reports false.
            isoDep.connect();
        } catch (Exception e) {
            DeviceLog.log("SENTER.NFC_CARD_LOG", e.toString());
        }
    }

    boolean isConnected() {
        return isoDep != null && isoDep.isConnected();
    }

    /** 发 APDU，状态字 90 00 时返回去掉状态字的数据，否则为 null */
    byte[] transceive(byte[] apdu) {
        try {
            byte[] reply = isoDep.transceive(apdu);
            // Any reply other than data followed by 90 00 counts as a failure, and that includes a
            // reply shorter than two bytes.
            if (reply == null || reply.length < 2 || reply[reply.length - 2] != (byte) 0x90 || reply[reply.length - 1] != 0) {
                return null;
            }
            return Arrays.copyOfRange(reply, 0, reply.length - 2);
        } catch (Exception e) {
            // An IO error, or a call made before setIntent, ends up as null here.
            return null;
        }
    }

    byte[] readFile(int index) throws Exception {
        byte[] file = files.get(index);
        if (file == null) {
            // The index becomes the second nibble of P1; for example, index 2 gives 00 B0 02 00
            // 00. This works for the indexes 0–3 that CardAuthenticator uses.
            file = transceive(ApduHelper.hex("00B00" + index + "0000"));
            if (file == null) throw new Exception("file " + index + " unreadable");
            // Failed reads are not cached, so the next call sends the APDU again.
            files.put(index, file);
        }
        return file;
    }
}
