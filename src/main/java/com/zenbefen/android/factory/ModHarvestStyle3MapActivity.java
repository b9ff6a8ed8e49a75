/*
 * Hosts the map screen. It sets the action bar title from the "title" extra, or from the module's
 * configured name with a string resource as the default. It then places a
 * ModHarvestStyle3MapFragment, given the same bundle as its arguments, into the map container.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ResourceUtils;

public class ModHarvestStyle3MapActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest3_activity_container);
        String mtitle = bundle.getString("title");
        if (!TextUtils.isEmpty(mtitle)) {
            actionBar.setTitle(mtitle);
        } else {
            // The string resource is passed as the default for when module_data has no name.
            actionBar.setTitle(ConfigureUtils.getSingleValue(module_data, "name", ResourceUtils.getString(R.string.harvest_style3_title_1)));
        }
        // A restored activity keeps the fragment that the system put back.
        if (savedInstanceState == null) {
            goChild();
        }
    }

    private void goChild() {
        Fragment fragment = new ModHarvestStyle3MapFragment();
        fragment.setArguments(bundle);
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.replace(R.id.havest3_map_container, fragment);
        // commitAllowingStateLoss lets the transaction run even after the activity's state has
        // been saved; that change is then missing from the saved state.
        tran.commitAllowingStateLoss();
    }


    /**
     * Left empty, so this screen adds nothing to the base class's left2Right hook.
     */
    @Override
    protected void left2Right() {
    }

}
