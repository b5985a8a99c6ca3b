// Stand-in for the youth banner library 1.4 (com.youth.banner), not served here.
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.DepthPageTransformer;

public class Transformer {
    /**
     * Only DepthPage here; the library names many more transformers.
     */
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
}
