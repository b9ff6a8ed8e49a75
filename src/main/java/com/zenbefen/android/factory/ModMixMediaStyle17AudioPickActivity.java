/*
 * Hosts a single audio-pick fragment that fills the content area, acting as a HomeEvent host and
 * forwarding swipe gestures to it. After a configuration change the fragment already attached to
 * android.R.id.content is reused instead of creating a second one. Otherwise a new fragment is
 * built from the activity's bundle and placed with a replace transaction.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModMixMediaStyle17AudioPickActivity extends BaseActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (restored instanceof BaseSimpleFragment) {
                mFragment = (BaseSimpleFragment) restored;
            }
        }
        if (mFragment == null) {
            getDetailFragment();
        }
    }


    private void getDetailFragment() {
        mFragment = new ModMixMediaStyle17AudioPickFragment();
        // gotoChild ignores its argument and always shows mFragment, so the fragment must be
        // assigned before it is called.
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(android.R.id.content, mFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of that change being lost if the saved state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void left2Right() {
        if (mFragment != null)
            mFragment.left2Right();
    }

    @Override
    public void right2Left() {
        if (mFragment != null)
            mFragment.right2Left();
    }

    @Override
    public void rightClick() {

    }

    // In landscape, going back first returns to portrait instead of leaving
    @Override
    public void goBack() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }
}
