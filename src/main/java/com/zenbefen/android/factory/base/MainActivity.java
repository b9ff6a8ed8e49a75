/*
 * Builds the main screen's view tree in code: a full-size frame holding a fragment container, with
 * a hidden image container layered above it. It also opens the database, reads the module sign
 * from the launching intent, and records whether the screen is in landscape, first at creation and
 * again on each configuration change.
 */
package com.zenbefen.android.factory.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;

import net.tsz.afinal.db.FinalDb;

/**
 * Base of the app's main screen: a container for the tab menu (R.id.fragment_container) and, over
 * it, a hidden start-up picture (R.id.img_container holding R.id.img).
 */
public class MainActivity extends BaseActivity {

    protected FinalDb fdb;
    protected String sign;
    /** Whether the screen is in landscape. */
    protected boolean is_landscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fdb = FinalDb.create(mContext);
        sign = getIntent().getStringExtra("sign");
        // Set once here; onConfigurationChanged refreshes it afterwards.
        is_landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        FrameLayout root = new FrameLayout(mContext);
        FrameLayout fragmentContainer = new FrameLayout(mContext);
        // The id lets fragment transactions and view lookups target this container.
        fragmentContainer.setId(R.id.fragment_container);
        root.addView(fragmentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout imgContainer = new FrameLayout(mContext);
        imgContainer.setId(R.id.img_container);
        // Starts hidden, so showing the start-up picture means making this container VISIBLE.
        imgContainer.setVisibility(View.GONE);
        ImageView img = new ImageView(mContext);
        img.setId(R.id.img);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgContainer.addView(img, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after the fragment container, so the FrameLayout draws it on top; WRAP_CONTENT
        // keeps it only as tall as its picture, at the top.
        root.addView(imgContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        is_landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A swipe does not leave the main screen. */
    @Override
    public void left2Right() {
    }

    /**
     * Like left2Right, a right-to-left swipe does nothing here.
     */
    @Override
    public void right2Left() {
    }
}
