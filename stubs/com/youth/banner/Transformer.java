// Stand-in for Banner 1.4.x (com.youth.banner): page transformers for the banner's ViewPager.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    /** The ViewPager's own slide: no extra transform. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(android.view.View page, float position) {
        }
    }
}
