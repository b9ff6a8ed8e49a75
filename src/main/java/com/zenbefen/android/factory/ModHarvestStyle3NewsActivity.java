package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ResourceUtils;

public class ModHarvestStyle3NewsActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest3_activity_container);
        // TextUtils.isEmpty treats a missing title as empty, so the configured "name" value or
        // the default name is used instead.
        String title = bundle.getString("title");
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle(ConfigureUtils.getSingleValue(module_data, "name", ResourceUtils.getString(R.string.harvest3_defaultname)));
        }
        // A restored activity keeps the fragment that the system put back.
        if (savedInstanceState == null) {
            goChild();
        }
    }

    private void goChild() {
        ModHarvestStyle3NewsFragment fragment = new ModHarvestStyle3NewsFragment();
        // The activity's bundle is forwarded, so the fragment gets the same launch extras.
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.havest3_map_container, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void left2Right() {

    }
}
