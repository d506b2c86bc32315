/*
 * Stand-in for the card reader vendor's native RSA library (not served): it hands on to
 * javax.crypto, RSA/ECB/PKCS1Padding with this reader SDK's private key; the card decoding
 * server's stand-in holds the matching public key. A failure answers null.
 */
package com.senter.encryptjni;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    private static final String PRIVATE_KEY =
            "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAKdNtXaqGDtqYReGDlKnZcqCyZUMrQvEyfp9E9ZnLqJWg+OeH8t93XA9lDrC3A2j86Zyn5ZU8I34iJeaX82JtS/QWrG7Dm73D6CZbCr0Sch/cKfWzb+oeqkBo8F4Ly2i/H0YgbzxPjQpOdCE05SGebi1cCKyJSeOAWCPZFPrSP2LAgMBAAECgYBS+Am3CJGt3Yq69MNjoBqt/IBlx3yF6pjT/XV6DX+mCEut9PwFmazYfeFl5r7kkNtDP3L/Ra5qacerj2ZVcyaD+vqwlNJ/dfMhbLv6FaggvIVrb7ryWtwNw/t5SJ+c1r8wb965oUir+IND4FidrCvZ9zwM1FN9dEa1JgMNlfmeiQJBAN6fAxKEycj4hv3bY9IEojx3qUAl9Ul+rwzLzetBCCOd/alGMiNII3dmSF+YBwcYdKnw3b0fKxbqm3WPBsAUC/0CQQDAY2lpERck6shqeZMYdD+4yG1dbabtcE9e8MjRmZgz6w5DCwqilv3eL5dl004BXVuef+AX4AvDd8SVUHjmXvInAkEAiYQKHs9d4kH7CScTczEfkmCMcS7BZSPXN/1Q9whV4cJ/ZagR4o92MRRCkqJTfQOTVUKPhnqRYHeNjkHKdq4rdQJALp9oyid0HmQvUW5I8WIqlxMrPbr2+w9+jJl5cSHxupM6D5E7cI960j9iRzDf9IC1VUHUArUu5J2/rBemVN2pfQJBAJvrPQ5F3WqWy1iv5e0sYgfktOoiMr6rwQOfi6yJgnr8HZeyC/YM44KGuDmHqwlCf8CCUiYqRJaaLqcS/oWLHzs=";

    public byte[] decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT))));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
