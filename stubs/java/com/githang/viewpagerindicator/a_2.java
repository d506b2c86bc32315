/* Stand-in for the icon tab indicator's adapter interface (IconPagerAdapter under its obfuscated
 * name, not served). */
package com.githang.viewpagerindicator;

public interface a_2 {
    /** getIconResId */
    int b(int index);
}
