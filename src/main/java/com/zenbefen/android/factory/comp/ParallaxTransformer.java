/*
 * Gives pages a parallax shift by scrolling each page's content by 0.75 of its width times its
 * offset, clamped to ±0.75 width beyond one page away; a 400px page at position 0.5 scrolls 150px.
 */
package com.zenbefen.android.factory.comp;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ParallaxTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)

            view.setScrollX((int) ((pageWidth * 0.75) * -1));

        } else if (position <= 1) { // [-1,1]

            if (position < 0) { // [-1,0)
                view.setScrollX((int) ((pageWidth * 0.75) * position));

            } else { // [0,1]
                view.setScrollX((int) ((pageWidth * 0.75) * position));

            }

        } else { // (1,+Infinity]

            view.setScrollX((int) (pageWidth * 0.75));
        }
    }
}
