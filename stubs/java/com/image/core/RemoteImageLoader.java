/* Stand-in for the image loader the framework calls under this name: it hands on to the served
 * universal-image-loader, which JnApplication configures. */
package com.image.core;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class RemoteImageLoader {
    public RemoteImageLoader(Context context) {
    }

    public void display(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
