/*
 * Part of the API server's stand-in: PNG images for banners and the payment QR code (drawn with
 * the served ZXing encoder).
 */
package stub.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Encodes images as PNG bytes, either a single-colour rectangle or a black-on-white QR code of a
 * given text, and names data PNG from its first two bytes or else JPEG.
 */
class Images {
    static byte[] solid(int argb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, argb);
        return png(image);
    }

    static byte[] qrCode(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            return png(image);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String type(byte[] data) {
        return data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P' ? "image/png" : "image/jpeg";
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
