/*
 * Plain stand-in for the vendor's WLT photo decoder (a native library, not served): it cannot
 * decode the proprietary WLT format, so it accepts a WLT file only when it already holds an image
 * that the platform can decode, and copies it to the BMP path. Answers 1 on success, -1 otherwise.
 */
package cn.com.shptbm.idcr;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DecodeWlt {

    public int Wlt2Bmp(String wltPath, String bmpPath) {
        try {
            File wlt = new File(wltPath);
            byte[] data = new byte[(int) wlt.length()];
            FileInputStream in = new FileInputStream(wlt);
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            in.close();
            if (BitmapFactory.decodeByteArray(data, 0, data.length) == null) {
                return -1;
            }
            FileOutputStream out = new FileOutputStream(bmpPath);
            out.write(data);
            out.close();
            return 1;
        } catch (Exception e) {
            return -1;
        }
    }
}
