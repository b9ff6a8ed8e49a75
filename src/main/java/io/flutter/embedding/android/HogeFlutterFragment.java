/*
 * A Flutter fragment that ties its engine to a method channel plugin and an event channel plugin.
 * It also reports its lifecycle and visibility changes through EventUtil, tagged with the current
 * sign and router. setSign loads module configuration, which sets the status bar mode and a native
 * id. onViewCreated pads the view's bottom by the menu height, and onConfigurationChanged clears
 * that padding in landscape for one native id. The view pager may arrive before or after the
 * engine is configured, so both paths pass it to the method channel plugin.
 */
package io.flutter.embedding.android;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.flutter.channel.EventChanneIPlugin;
import com.zenbefen.android.factory.flutter.channel.MethodChannelPlugin;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.flutter.HogeFlutterBaseFragment;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HogeFlutterFragment extends HogeFlutterBaseFragment {
	protected FlutterEngine flutterEngine;
	private EventChanneIPlugin eventChanneIPlugin;
	private MyViewPager viewPager;
	protected View view;
	private String sign;
	protected Map<String, String> module_data;
	protected boolean moduleBatteryBar;
	protected String native_uniqueid;
	private String router;
	private MethodChannelPlugin methodChannelPlugin;

	/**
	 * Passing this subclass to the builder makes it create a HogeFlutterFragment with a new engine
	 * instead of a plain FlutterFragment.
	 */
	public static FlutterFragment.NewEngineFragmentBuilder withNewEngine() {
		return new FlutterFragment.NewEngineFragmentBuilder(HogeFlutterFragment.class);
	}

	@Override
	public void configureFlutterEngine(FlutterEngine flutterEngine) {
		super.configureFlutterEngine(flutterEngine);
		this.flutterEngine = flutterEngine;
		methodChannelPlugin = MethodChannelPlugin.register(getActivity(), flutterEngine);
		// A pager set earlier through setViewPager is handed over here; setViewPager covers the
		// reverse order.
		if (viewPager != null) {
			methodChannelPlugin.setViewPager(viewPager);
		}
		eventChanneIPlugin = EventChanneIPlugin.registerWith(getContext(), flutterEngine);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is needed for onEventMainThread to receive events and is undone in
		// onDestroy.
		EventUtil.getInstance().register(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.view = view;
		view.requestApplyInsets();
		// A missing MENU_HEIGHT argument reads as 0, which triggers the configured fallback below
		// unless the sign is a more-module.
		menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
		if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
			menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
					ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", 0));
		}
		// Padding is only applied under FrameLayout params; a menuHeight of 50 becomes 50dp of
		// bottom padding converted to pixels.
		if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			view.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the ModListContainer module toggles padding on rotation, and it relies on view
		// having been stored in onViewCreated.
		if (TextUtils.equals(native_uniqueid, "ModListContainer")) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				view.setPadding(0, 0, 0, 0);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				view.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
			}
		}
	}

	public void setSign(String sign) {
		this.sign = sign;
		// A null or empty sign keeps the module data, battery bar flag and native id from any
		// earlier call.
		if (TextUtils.isEmpty(sign))
			return;
		module_data = ConfigureUtils.getModuleData(sign);
		// The module's own moduleBatteryBar value wins, then the global config value, then "1".
		moduleBatteryBar = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleBatteryBar",
				ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/moduleBatteryBar", "1")));
		native_uniqueid = ConfigureUtils.getMultiValue(module_data, "native_uniqueid", "");
		// Delayed so the status bar is applied after a pending setup settles rather than
		// immediately.
		initStatusBar(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// router stays null until setRouter is called, and is posted as is.
		EventUtil.getInstance().post(sign, Constants.ACTION_ON_RESUME,router);
		initStatusBar(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventUtil.getInstance().post(sign, Constants.ACTION_ON_PAUSE,router);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventUtil.getInstance().post(sign, Constants.ACTION_ON_STOP,router);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The fragment counts as visible only when the user visible hint is set and it is not
		// hidden.
		boolean isVisibleToUser = getUserVisibleHint() && !hidden;
		EventUtil.getInstance().post(sign, isVisibleToUser ? Constants.ACTION_USER_VISIBLE_HINT_TRUE : Constants.ACTION_USER_VISIBLE_HINT_FALSE,router);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		EventUtil.getInstance().post(sign, isVisibleToUser ? Constants.ACTION_USER_VISIBLE_HINT_TRUE : Constants.ACTION_USER_VISIBLE_HINT_FALSE,router);
	}

	public void setRouter(String router) {
		this.router = router;
	}

	@Override
	public void setViewPager(MyViewPager viewPager) {
		this.viewPager = viewPager;
		if (methodChannelPlugin != null) {
			methodChannelPlugin.setViewPager(viewPager);
		}
	}

	private void initStatusBar(boolean delay) {
		// Without a context the delay is skipped and the status bar is set at once; setStatusBar
		// does nothing without an activity.
		if (getContext() != null && delay) {
			Util.getHandler(getContext()).postDelayed(new Runnable() {
				@Override
				public void run() {
					setStatusBar();
				}
			}, 500);
		} else {
			setStatusBar();
		}
	}

	private void setStatusBar() {
		if (getActivity() != null) {
			// moduleBatteryBar true selects dark status bar mode, false selects light mode.
			if (moduleBatteryBar) {
				SystemBarTintUtil.StatusBarDarkMode(getActivity());
			} else {
				SystemBarTintUtil.StatusBarLightMode(getActivity());
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBean event) {
		// Uses the plugin created in configureFlutterEngine, so events are expected only after the
		// engine is configured.
		eventChanneIPlugin.handleMessage(event);
	}
}
