/*
 * Shows the more-subscriptions screen with a fixed title, and on a fresh start only, hosts a
 * ModHarvestStyle3MoreNewsFragment in the subs_more container, passing along the activity's
 * bundle.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modharveststyle3.R;

public class ModHarvestStyle3MoreSubscribeActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest_style3_moresubs_layout);
        actionBar.setTitle("更多订阅");
        // A restored activity keeps the fragment that the system put back.
        if (savedInstanceState == null) {
            goChild();
        }
    }

    private void goChild(){
        ModHarvestStyle3MoreNewsFragment fragment = new ModHarvestStyle3MoreNewsFragment();
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.subs_more, fragment);
        // commitAllowingStateLoss lets the transaction run even if the activity state has already
        // been saved, at the cost of that change not being kept on restore.
        ft.commitAllowingStateLoss();
    }
}
