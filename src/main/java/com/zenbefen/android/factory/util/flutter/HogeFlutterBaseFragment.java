package com.zenbefen.android.factory.util.flutter;

import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;

import io.flutter.embedding.android.FlutterFragment;

/**
 * App 内 Flutter 页面的基类
 */
public class HogeFlutterBaseFragment extends FlutterFragment {
    /**
     * 底部菜单高度（dp），竖屏时作为页面的底部留白
     */
    protected int menuHeight;

    /**
     * 所在的 ViewPager，Flutter 侧通过 setViewPagerScroll 控制能否左右滑动
     */
    public void setViewPager(MyViewPager viewPager) {
    }
}
