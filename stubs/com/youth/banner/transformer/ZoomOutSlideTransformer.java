// Replacement for the image banner library com.youth.banner, written for this app:
// only the members the app calls.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages shrink and fade as they slide out, and grow back as they slide in. */
public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) return;
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // Pull the shrunken page back toward the middle so the gap between pages stays small.
        float shift = page.getWidth() * (1 - scale) / 2;
        page.setTranslationX(position < 0 ? shift : -shift);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
