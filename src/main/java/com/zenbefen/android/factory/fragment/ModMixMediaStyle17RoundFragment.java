/*
 * Makes a page in code for the logo string passed to newInstance. The page is a FrameLayout with
 * one square RoundedImageView in its centre, drawn as an oval with centre-crop scaling. The image
 * is loaded into that view only when the logo string is present.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * One page of the mix-media style 17 pager: a channel's logo, cut round, in the page's centre.
 */
public class ModMixMediaStyle17RoundFragment extends Fragment {

    private static final String LOGO = "logo";

    /**
     * The logo goes in the arguments bundle, not a field, so the fragment still has it when the
     * system re-creates it from saved state.
     */
    public static ModMixMediaStyle17RoundFragment newInstance(String logo) {
        ModMixMediaStyle17RoundFragment fragment = new ModMixMediaStyle17RoundFragment();
        Bundle args = new Bundle();
        args.putString(LOGO, logo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        RoundedImageView imageView = new RoundedImageView(getActivity());
        imageView.setOval(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width and height are both this one value, so setOval gives a circle rather than an
        // ellipse.
        int size = Util.dip2px(150);
        layout.addView(imageView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // getArguments() is null when the fragment was made without newInstance; logo is then
        // null.
        String logo = getArguments() != null ? getArguments().getString(LOGO) : null;
        // When Util.isEmpty reports no logo, no load starts and the circle stays blank; no
        // placeholder image is set.
        if (!Util.isEmpty(logo)) {
            ImageLoaderUtil.loadingImg(getActivity(), logo, imageView);
        }
        return layout;
    }
}
