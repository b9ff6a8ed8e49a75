/*
 * Collects string keys shared by the short-video screens, such as extra names for column id, video
 * and cover paths, sort choice and other-user id, plus one mutable static flag.
 */
package com.zenbefen.android.factory.constant;

public class ShortVideoStyle4Constant {
    public static final String COLUMN_ID = "column_id";//列表页的id
    public static final String IS_MY = "is_my";
    public static final String VIDEO_PATH = "VIDEO_PATH";//视频路径
    public static final String IMAGE_PATH = "IMAGE_PATH";//封面路径
    public static final String EDIT_FINISH = "EDIT_FINISH";//视频编辑完成 上一页需要finish掉
    public static final String SELECT_SORT = "select_sort";//排序
    public static final String USER_ID = "userId";//他人动态详情页 他人id
    public static final String REFRESH_AFTER_DEL_VIDEO = "refreshAfterDelVideo";//删除视频后刷新
    /**
     * Unlike the other fields this is neither final nor primitive: it starts null, so unboxing it
     * before assignment throws NullPointerException.
     */
    public static Boolean isHiddenCollection;
    public static final String EDIT_SUCCESS = "editSuccess";//视频编辑成功回退
    /**
     * Menu type codes are strings, not ints, so compare them with equals.
     */
    public static final String UP_MENU_TYPE_DROP = "1";
    public static final String UP_MENU_TYPE_POP = "2";


}
