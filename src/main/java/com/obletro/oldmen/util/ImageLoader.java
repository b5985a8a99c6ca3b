/*
 * Shows a URL's image in an ImageView through Glide. A null or empty URL shows a placeholder
 * instead. One overload uses a fixed color drawable as the placeholder; the other uses a drawable
 * resource the caller passes in.
 */
package com.obletro.oldmen.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载（Glide）；地址为空时显示占位图
 */
public class ImageLoader {

    private static final int PLACEHOLDER_COLOR = 0xFFDDDDDD;

    public static void load(Context context, String url, ImageView imageView) {
        // An empty URL never reaches Glide. The placeholder is set directly and the method
        // returns.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
            return;
        }
        Glide.with(context).load(url).placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                .error(new ColorDrawable(PLACEHOLDER_COLOR)).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholderRes) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        // The same resource serves while loading and after a failed load.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
