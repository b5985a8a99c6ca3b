/*
 * Configures and starts a Banner carousel, either from image address strings (initBanner) or from
 * resource ids (initBanner1). Both apply the same style choice, BannerImageLoader, depth-page
 * animation, 4-second autoplay and indicator placement. start() is called last, after every
 * setting.
 */
package com.obletro.oldmen.util;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.List;

public class BannerUtils {

    /**
     * 初始化banner
     *
     * @param banner
     * @param datas         图片地址
     * @param title         标题
     * @param type          指示器样式
     * @param indicatorType 指示器位置
     */
    public static void initBanner(Banner banner, List<String> datas, List<String> title, int type, int indicatorType) {

        // A type of 0 or 1 picks one of two style codes; any other value leaves the Banner's
        // current style untouched.
        if (type == 0) {
            banner.setBannerStyle(2);
        }
        if (type == 1) {
            banner.setBannerStyle(1);
        }

        banner.setImageLoader(new BannerImageLoader());
        // The string addresses are passed through update() here, while initBanner1 hands resource
        // ids to setImages().
        banner.update(datas);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);

        // An indicatorType of 1 or 2 selects a gravity code; any other value keeps the Banner's
        // default indicator position.
        if (indicatorType == 1) {
            banner.setIndicatorGravity(6);
        }
        if (indicatorType == 2) {
            banner.setIndicatorGravity(7);
        }
        banner.start();
    }

    /**
     * 初始化banner
     *
     * @param banner
     * @param datas         图片资源
     * @param title         标题
     * @param type          指示器样式
     * @param indicatorType 指示器位置
     */
    public static void initBanner1(Banner banner, List<Integer> datas, List<String> title, int type, int indicatorType) {

        if (type == 0) {
            banner.setBannerStyle(2);
        }
        if (type == 1) {
            banner.setBannerStyle(1);
        }

        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(datas);
        // Titles are applied in this variant, matched to the images by list position.
        banner.setBannerTitles(title);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);

        if (indicatorType == 1) {
            banner.setIndicatorGravity(6);
        }
        if (indicatorType == 2) {
            banner.setIndicatorGravity(7);
        }
        banner.start();
    }
}
