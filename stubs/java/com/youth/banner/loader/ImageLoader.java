// Stand-in for the youth banner library 1.4 (com.youth.banner), not served here.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner image (a URL or a resource id) into the view the banner gives it. */
public abstract class ImageLoader {

    /**
     * Unlike the library's loader, this one cannot make its own image view; the banner always
     * makes a plain ImageView.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
