/*
 * Joins the ID card stand-in to the app's NFC link: a Robolectric shadow of IsoDep whose
 * transceive reaches the IdCardChip held to the phone. Use with @Config(shadows = ShadowIdCardTag.class).
 */
package stub.device;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

@Implements(IsoDep.class)
public class ShadowIdCardTag extends ShadowIsoDep {
    /** The card held to the phone, or null. */
    public static volatile IdCardChip card;

    /** A tag as the NFC service hands it over for an ISO-DEP card. */
    public static Tag tag() throws Exception {
        for (java.lang.reflect.Method method : Tag.class.getMethods()) {
            if (method.getName().equals("createMockTag")) {
                Object[] args = method.getParameterTypes().length == 3
                        ? new Object[]{new byte[]{1, 2, 3, 4}, new int[]{3}, new Bundle[]{new Bundle()}}
                        : new Object[]{new byte[]{1, 2, 3, 4}, new int[]{3}, new Bundle[]{new Bundle()}, 0L};
                return (Tag) method.invoke(null, args);
            }
        }
        throw new IllegalStateException("no mock tags on this platform");
    }

    @Implementation
    @Override
    protected byte[] transceive(byte[] data) throws IOException {
        IdCardChip chip = card;
        if (chip == null) throw new IOException("Tag was lost.");
        return chip.apdu(data);
    }
}
