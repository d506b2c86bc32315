/*
 * Bitmap helpers that decode assets or files, shrink a bitmap by re-encoding it as JPEG and
 * decoding it with a sample size, and build TextImage badges. ColorPalette.DEFAULT picks each
 * badge's colour from a string. The badge sizes are scaled by ScreenUtils.getDensity.
 */
package com.raldazo.jnlibs.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import com.textimage.drawable.TextImage;
import com.textimage.drawable.color.ColorPalette;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 位图工具类
 */
public class BitmapUtils {

    public static Bitmap loadAsset(Context c, String path) throws IOException {
        AssetManager am = c.getAssets();
        InputStream is = am.open(path);
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            // Closing in finally releases the asset stream even when decodeStream throws.
            is.close();
        }
    }

    /**
     * 按质量压缩后，按最大宽高计算采样率重新解码
     */
    public static Bitmap scaleBitmap(Bitmap photo, int quality, float w, float h) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Decoding uses these JPEG-compressed bytes.
        photo.compress(Bitmap.CompressFormat.JPEG, quality, output);
        ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass that fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeStream(input, null, options);
        options.inJustDecodeBounds = false;
        int sampleSize = 1;
        // Example: a 2000x1000 JPEG with w 500 gives sampleSize 2000/500 = 4. A square image
        // matches neither branch and keeps 1.
        if (options.outWidth > options.outHeight && options.outWidth > w) {
            sampleSize = (int) (options.outWidth / w);
        } else if (options.outWidth < options.outHeight && options.outHeight > h) {
            sampleSize = (int) (options.outHeight / h);
        }
        // A ratio below 1 truncates to 0, which is replaced by 1.
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        // The bounds pass consumed the first stream, so a fresh one over the same bytes is needed.
        input = new ByteArrayInputStream(output.toByteArray());
        photo = BitmapFactory.decodeStream(input, null, options);
        return photo;
    }

    /***
     * Decodes the bitmap
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Badge sized to the text width
     */
    public static TextImage createTextBadge(Context context, String message, int margin) {
        Paint paint = new Paint();
        // The text is measured with a default Paint and then scaled by density plus 30 px padding.
        // The height is density times margin.
        float width = paint.measureText(message);
        return TextImage.builder().beginConfig().width((int) (width * ScreenUtils.getDensity(context) + 30)).height((int) (ScreenUtils.getDensity(context) * margin)).endConfig().buildRect(message, ColorPalette.DEFAULT.getColor(message));
    }

    /**
     * A default size badge
     */
    public static TextImage createTextImage(String text) {
        return TextImage.builder().buildRound(text, ColorPalette.DEFAULT.getColor(text));
    }

    /**
     * Color picked by the second string
     */
    public static TextImage createStyledTextImage(String text, String colorKey) {
        // colorKey, not text, picks the colour, so different texts with equal keys share a colour.
        return TextImage.builder().buildRound(text, ColorPalette.DEFAULT.getColor(colorKey));
    }

    /**
     * Size computed from the numeric text, at most 128,
     * font shrunk until the text fits.
     */
    public static TextImage createFittedTextImage(Context context, String text, int margin) {
        int maxSize = 128;
        float density = ScreenUtils.getDensity(context);
        // text must parse as a number or this throws; e.g. "640" with margin 10 gives 64 + 64
        // = 128.
        int size = 64 + ((int) Float.parseFloat(text)) / margin;
        if (size > maxSize) {
            size = maxSize;
        }
        int fontSize = 31;
        Paint paint = new Paint();
        do {
            // Starts from 30 and drops one unit per pass until the unscaled text width fits within
            // size. Density is applied only afterwards.
            fontSize = fontSize - 1;
            paint.setTextSize(fontSize);
        } while (paint.measureText(text) > size);

        return TextImage.builder().beginConfig().width((int) (size * density)).height((int) (size * density)).fontSize((int) (fontSize * density)).endConfig().buildRound(text, ColorPalette.DEFAULT.getColor(text));
    }
}
