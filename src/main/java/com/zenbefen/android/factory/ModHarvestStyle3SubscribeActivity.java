/*
 * Hosts the subscribe list. It sets a container layout and titles the action bar from the "title"
 * extra, or else from the module's configured name with a built-in default. On first creation it
 * places a ModHarvestStyle3SubscribeFragment that receives the same bundle as its arguments.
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

public class ModHarvestStyle3SubscribeActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.harvest3_activity_container);
        String title = bundle.getString("title");
        if(!TextUtils.isEmpty(title)){
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle(ConfigureUtils.getSingleValue(module_data, "name", ResourceUtils.getString(R.string.harvest3_defaultname)));
        }
        // A restored activity keeps the fragment that the system put back.
        if (savedInstanceState == null) {
            goChild();
        }
    }

    /**
     * 跳转到碎片
     */
    private void goChild() {
        Fragment childFragment = new ModHarvestStyle3SubscribeFragment();
        childFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace discards any fragment already in the container, and commitAllowingStateLoss lets
        // the commit go ahead even after the activity's state has been saved.
        fragmentTransaction.replace(R.id.havest3_map_container, childFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    protected void left2Right() {

    }

}
