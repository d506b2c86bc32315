/* Stand-in for the text drawable library's colour generator: the same key always gets the same
 * colour from a fixed palette of dark enough colours for white text. */
package com.textimage.drawable.color;

public class ColorPalette {
    public static final ColorPalette DEFAULT = new ColorPalette(new int[]{
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFFF8A65, 0xFFA1887F});

    private final int[] colors;

    private ColorPalette(int[] colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        return colors[Math.abs(String.valueOf(key).hashCode() % colors.length)];
    }
}
