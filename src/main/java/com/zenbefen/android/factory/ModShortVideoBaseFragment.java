package com.zenbefen.android.factory;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.Constants;

/**
 * Base of the short-video module pages: the column shown, the height of the floating menu below
 * the page, the containers the page sits in and its statistics name.
 */
public abstract class ModShortVideoBaseFragment extends BaseSimpleFragment {

    protected String column_id;
    /** Height (dp) of the floating menu handed in by the container; 0 when none. */
    protected int menuHeight;
    /** Signs of the list container and of the information module that show this page. */
    protected String containerSign;
    protected String infoContainerSign;
    /** Column name the page's statistics are recorded under. */
    protected String statisticsTagName;

    @Override
    protected void getModuleData() {
        super.getModuleData();
        if (getArguments() != null) {
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        }
    }

    /**
     * Turns a view about its centre from one angle to another in 200 ms and keeps the end angle.
     */
    protected Animation getRotateAnim(float fromDegrees, float toDegrees) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        return animation;
    }
}
