/*
 * Builds the main screen from config values read in onCreate: the menu module signs, the bar
 * height and the tab colours. onCreateView stacks a full-size page container and a bottom bar with
 * one equal-width tab per sign. onViewCreated then shows a first tab. selectTab hides the page on
 * screen and shows the chosen one, or adds it as a child fragment found by a tag built from its
 * sign, so each module page is made once and reused. switchModual can be called before the view
 * exists; currentIndex and pendingExtras carry its request until onViewCreated applies it. A
 * string "index" left in getBundle() switches the tab on the next resume.
 */
package com.zenbefen.android.factory.main.menu.tab;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.HogeFlutterFragment;

/**
 * The main screen's bottom tab menu: one tab per menu module of the config, showing the module's
 * page made by {@link ConfigureUtils#getFragment}. A module whose page cannot be made shows a
 * plain placeholder. The menu lies over the bottom of the pages, which leave its height
 * ({@link Constants#MENU_HEIGHT}, dp) free.
 */
public class TabMenuFragment extends BaseFragment {

    /**
     * Prefix plus module sign is each page's tag in the child FragmentManager; selectTab finds
     * pages by this tag, so a tab is never added twice.
     */
    private static final String TAG_PREFIX = "tab_menu_";

    /** State of the menu; "index" (a tab position) is shown when the menu resumes. */
    private final Bundle mBundle = new Bundle();

    /**
     * Order here is tab order; a position in this list is the index that selectTab, currentIndex
     * and the "index" bundle entry use.
     */
    protected final List<String> menuSigns = new ArrayList<>();
    protected final List<View> tabViews = new ArrayList<>();
    protected int menuHeight;
    protected int selectedColor;
    protected int normalColor;
    /**
     * -1 means no tab shown yet; before the view exists it holds the tab that switchModual asked
     * for.
     */
    protected int currentIndex = -1;
    private FrameLayout moduleContainer;
    private View menuLayout;
    /**
     * Extras from a switchModual call made before the view existed; onViewCreated hands them to
     * the first selectTab.
     */
    private Bundle pendingExtras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuSigns.addAll(ConfigureUtils.getMenuList());
        // Uses attrs/menuActualHeight if set, else attrs/menuHeight, else 50; kept in dp, turned
        // into pixels by dp() for the bar, and passed unconverted to pages as
        // Constants.MENU_HEIGHT.
        menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50));
        // Without attrs/menuSelectedColor the selected tab takes attrs/colorScheme, then the fixed
        // default.
        selectedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/menuSelectedColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#40A1F8"));
        normalColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/menuTextColor", "#666666");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(mContext);
        moduleContainer = new FrameLayout(mContext);
        // transaction.add places child fragments by container id, so this code-built container
        // needs a generated one.
        moduleContainer.setId(View.generateViewId());
        root.addView(moduleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Vertical bar: a divider one pixel high (not dp) on top, the tab row below it filling the
        // rest.
        LinearLayout menu = new LinearLayout(mContext);
        menuLayout = menu;
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/menuBackground", "#ffffff"));
        View divider = new View(mContext);
        divider.setBackgroundColor(0xffe5e5e5);
        menu.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout tabBar = new LinearLayout(mContext);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        menu.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tabViews.clear();
        for (int i = 0; i < menuSigns.size(); i++) {
            // Final copy of i for the listener; each tab selects its own position and passes no
            // extras.
            final int position = i;
            String sign = menuSigns.get(i);
            View tab = createTabView(sign, ConfigureUtils.getModuleData(sign));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position, null);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share; with four menu modules each
            // takes a quarter of the width.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
        // Added after the container, so drawn over it, at the bottom; e.g. 50 dp at density 3
        // gives a 150 px bar.
        root.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(menuHeight), Gravity.BOTTOM));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First creation picks tab 0, or the tab a pending switchModual stored; resetting to -1
        // makes selectTab treat this as the first pick, with no page to hide.
        int index = currentIndex >= 0 ? currentIndex : 0;
        currentIndex = -1;
        Bundle extras = pendingExtras;
        pendingExtras = null;
        if (!menuSigns.isEmpty()) {
            // Math.min keeps the index inside the list; with no menu modules no page is shown.
            selectTab(Math.min(index, menuSigns.size() - 1), extras);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read once and removed, so a later resume does not switch tabs again; trimmed and parsed,
        // e.g. " 2 " picks the third tab, while out-of-range or non-numeric values are ignored.
        String index = mBundle.getString("index");
        if (!TextUtils.isEmpty(index)) {
            mBundle.remove("index");
            try {
                int position = Integer.parseInt(index.trim());
                if (position >= 0 && position < menuSigns.size()) {
                    selectTab(position, null);
                }
            } catch (NumberFormatException e) {
                // not a tab position
            }
        }
    }

    /** hide_main_tab_action (from a full-screen list video): 2 hides the tab bar, 1 shows it again. */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (menuLayout != null && EventUtil.isEvent(eventBean, "hide_main_tab_sign", "hide_main_tab_action")) {
            // Only an Integer equal to 2 hides the bar; any other object, null included, shows it.
            menuLayout.setVisibility(Integer.valueOf(2).equals(eventBean.object) ? View.GONE : View.VISIBLE);
        }
    }

    /** The menu's state bundle. */
    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * Opens the module named by the bundle's "sign": its tab when it is a menu module (the rest
     * of the bundle, such as "change_position", goes to its page), else its route.
     */
    public void switchModual(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String sign = bundle.getString("sign");
        if (TextUtils.isEmpty(sign)) {
            return;
        }
        // A sign that is not a menu module opens through Go2Util.goTo with the whole bundle, and
        // the selected tab is left as it was.
        int index = menuSigns.indexOf(sign);
        if (index < 0) {
            Go2Util.goTo(mContext, sign, "", "", bundle);
            return;
        }
        // No view yet: the request is stored for onViewCreated; a later call before then replaces
        // an earlier one.
        if (moduleContainer == null) {
            currentIndex = index;
            pendingExtras = bundle;
            return;
        }
        selectTab(index, bundle);
    }

    /** Shows the page of the tab; extras go to the page (its arguments when it is new). */
    protected void selectTab(int index, Bundle extras) {
        // Does nothing while the fragment is detached or before onCreateView has built the
        // container.
        if (!isAdded() || moduleContainer == null) {
            return;
        }
        String sign = menuSigns.get(index);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Picking the tab already shown skips the hide step; the page is shown again and still
        // receives the extras.
        if (currentIndex >= 0 && currentIndex != index) {
            Fragment current = fm.findFragmentByTag(TAG_PREFIX + menuSigns.get(currentIndex));
            if (current != null) {
                transaction.hide(current);
                // hide alone does not pause a page, so the visible hint is cleared here and set
                // again on the shown page.
                current.setUserVisibleHint(false);
            }
        }
        Fragment fragment = fm.findFragmentByTag(TAG_PREFIX + sign);
        boolean created = false;
        if (fragment == null) {
            fragment = makeModuleFragment(sign, extras);
            transaction.add(moduleContainer.getId(), fragment, TAG_PREFIX + sign);
            created = true;
        } else {
            transaction.show(fragment);
        }
        // Runs the transaction at once, so a new page is attached before the hint and getView()
        // check below; allowing state loss lets a switch happen after state is saved, at the risk
        // of losing it.
        transaction.commitNowAllowingStateLoss();
        fragment.setUserVisibleHint(true);
        // A new page already got the extras as arguments; an existing page gets them only when it
        // is a BaseSimpleFragment with a view, otherwise they are dropped.
        if (!created && extras != null && fragment instanceof BaseSimpleFragment && fragment.getView() != null) {
            ((BaseSimpleFragment) fragment).setDynamicBundle(extras);
        }
        currentIndex = index;
        // Recolours every tab, so only the chosen one shows the selected colour.
        for (int i = 0; i < tabViews.size(); i++) {
            setTabSelected(tabViews.get(i), i == index);
        }
    }

    private Fragment makeModuleFragment(String sign, Bundle extras) {
        Bundle args = new Bundle();
        if (extras != null) {
            args.putAll(extras);
        }
        // Put after the extras, so sign and menu height override any same keys the extras carry.
        args.putString("sign", sign);
        args.putInt(Constants.MENU_HEIGHT, menuHeight);
        Fragment fragment = ConfigureUtils.getFragment(mContext, args);
        if (fragment instanceof HogeFlutterFragment) {
            ((HogeFlutterFragment) fragment).setSign(sign);
        }
        // When ConfigureUtils gives no page, a placeholder shows the module's configured name, or
        // its sign.
        if (fragment == null) {
            fragment = new PlaceholderFragment();
            Bundle placeholderArgs = new Bundle();
            placeholderArgs.putString("name", ConfigureUtils.getSingleValue(ConfigureUtils.getModuleData(sign), "name", sign));
            fragment.setArguments(placeholderArgs);
        }
        return fragment;
    }

    /** A tab: the module's icon (attrs/menuIcon, a drawable name) over its name. */
    protected View createTabView(String sign, Map<String, String> moduleData) {
        LinearLayout tab = new LinearLayout(mContext);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        String iconName = ConfigureUtils.getMultiValue(moduleData, "attrs/menuIcon", "");
        // Looks up a drawable by name in the app's package; 0 means no icon is configured or
        // found, and the tab shows text only.
        int iconRes = TextUtils.isEmpty(iconName) ? 0
                : getResources().getIdentifier(iconName, "drawable", mContext.getPackageName());
        if (iconRes != 0) {
            ImageView icon = new ImageView(mContext);
            icon.setImageResource(iconRes);
            tab.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        }
        TextView name = new TextView(mContext);
        name.setText(ConfigureUtils.getSingleValue(moduleData, "name", sign));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        name.setGravity(Gravity.CENTER);
        // The tag lets setTabSelected find the label with findViewWithTag, with or without an icon
        // before it.
        name.setTag("name");
        tab.addView(name);
        return tab;
    }

    /** Colors the tab's name (and icon) as selected or not. */
    protected void setTabSelected(View tab, boolean selected) {
        int color = selected ? selectedColor : normalColor;
        TextView name = tab.findViewWithTag("name");
        if (name != null) {
            name.setTextColor(color);
        }
        // Child 0 is an ImageView only when createTabView added an icon; otherwise it is the label
        // and this step is skipped.
        if (tab instanceof ViewGroup && ((ViewGroup) tab).getChildAt(0) instanceof ImageView) {
            ImageView icon = (ImageView) ((ViewGroup) tab).getChildAt(0);
            if (selected) {
                icon.setColorFilter(color);
            } else {
                icon.clearColorFilter();
            }
        }
    }

    protected int dp(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 24 dp at density 2.75
        // gives 66.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The page of a module that has no page: its name and a note. */
    public static class PlaceholderFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            String name = getArguments() != null ? getArguments().getString("name", "") : "";
            // The module name on the first line, the not-configured note on the second.
            text.setText(name + "\n" + getString(R.string.spine_module_not_configured));
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.GRAY);
            return text;
        }
    }
}
