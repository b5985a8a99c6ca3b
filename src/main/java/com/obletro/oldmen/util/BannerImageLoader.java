/*
 * Lets the banner widget load each slide through Glide, passing path unchanged, so any source
 * Glide accepts works.
 */
package com.obletro.oldmen.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图加载：path 为图片资源 id 或网络地址
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
