/*
 * Full-screen host for ModListContainerStyle2VideoListFragment, placed in the content root. After
 * the activity is recreated, it reuses the fragment the system restored instead of adding a second
 * one. Swipe callbacks are passed to that fragment, and back in landscape first switches to
 * portrait.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModListContainerStyle2VideoListActivity extends BaseSimpleActivity implements HomeEvent {
    private BaseSimpleFragment mFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Only a restored BaseSimpleFragment in the content root is reused.
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (restored instanceof BaseSimpleFragment) {
                mFragment = (BaseSimpleFragment) restored;
            }
        }
        if (mFragment == null) {
            this.getDetailFragment();
        }

    }


    private void getDetailFragment() {

        mFragment = new ModListContainerStyle2VideoListFragment();

        this.mFragment.setArguments(bundle);
        // gotoChild ignores its bundle and always shows mFragment.
        this.gotoChild(null);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }


    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();

        tran.replace(android.R.id.content, mFragment);

        // Commits even after the state has been saved, so the change can be lost if the activity
        // is later restored.
        tran.commitAllowingStateLoss();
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
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void rightClick() {
    }

    @Override
    public void goBack() {
        // Per the platform constants, orientation 2 is landscape and requested orientation 1 is
        // portrait, so the first back press leaves landscape instead of closing.
        if (getResources().getConfiguration().orientation == 2) {
            ((Activity) mContext).setRequestedOrientation(1);
        } else {
            super.goBack();
        }
    }

}
