/*
 * Hosts a single column-list fragment in the window's content view and forwards the HomeEvent
 * swipe calls to it. On a first start it creates the fragment with the inherited bundle as
 * arguments and commits it. After recreation it reuses the fragment the manager restored, so a
 * second copy is not added. In landscape, back switches to portrait instead of leaving the screen.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

/**
 * 内容聚合-分栏列表入口
 */
public class ModListContainerStyle2ColumnListActivity extends BaseActivity implements HomeEvent {
    private BaseFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The fragment manager restores the fragment into android.R.id.content, so it is found
            // there by id.
            Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (restored instanceof BaseFragment) {
                mFragment = (BaseFragment) restored;
            }
        }
        if (mFragment == null) {
            getDetailFragment();
        }
    }

    private void getDetailFragment() {
        mFragment = new ModListContainerStyle2ColumnListFragment();
        // bundle is inherited from BaseActivity and is passed through as the fragment's arguments.
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, mFragment);
        // Allows the commit even after state was saved; in that case the change may be lost on
        // restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public void rightClick() {}

    @Override
    public void goBack() {
        // A back in landscape only rotates to portrait; a second back then leaves through the base
        // class.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
