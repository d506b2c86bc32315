/*
 * Stand-in for the card reader vendor's native AES library (not served): it hands on to
 * javax.crypto, AES/ECB/PKCS5Padding with the given key (32 bytes: AES-256). A failure answers null.
 */
package com.senter.encryptjni;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    public byte[] encrypt(byte[] key, byte[] data, int length) {
        return run(Cipher.ENCRYPT_MODE, key, data, length);
    }

    public byte[] decrypt(byte[] key, byte[] data, int length) {
        return run(Cipher.DECRYPT_MODE, key, data, length);
    }

    private byte[] run(int mode, byte[] key, byte[] data, int length) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data, 0, length);
        } catch (Exception e) {
            return null;
        }
    }
}
