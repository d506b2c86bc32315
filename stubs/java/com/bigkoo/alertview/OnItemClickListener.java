/* Stand-in for the AlertView library's click listener (not served). */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
