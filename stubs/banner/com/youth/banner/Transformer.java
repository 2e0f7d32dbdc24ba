/* Stand-in for Banner 1.4.x (com.youth.banner), which the registry does not serve:
   page transformers for setBannerAnimation; Default leaves the pages as they are. */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
