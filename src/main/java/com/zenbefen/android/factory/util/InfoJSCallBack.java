/*
 * Links a web page's JavaScript to the native app. The string constants are the action names a
 * page can send, and the methods are the native handlers an implementing class must supply,
 * covering calls, messages, mail, sharing, login, navigation, maps, payment, location, system
 * information, app launching and image taps. The interface ties no constant to any method; an
 * implementer decides which handler a received name runs and with what arguments. Because the
 * constants are compared by value, a value must not change even where it does not match its field
 * name.
 */
package com.zenbefen.android.factory.util;

/**
 * Every field is implicitly public static final. Several values differ from their names, for
 * example JS_SCAN_QR is "scanQRCode", JS_hanJsSdkRealNameAction is "realNameAction" and
 * JS_goToRealPersonAuthAction is "goToRealPersionAuth", and these exact strings are what a page
 * must send. openApp is overloaded: the three-argument form returns a boolean and the two-argument
 * form returns nothing, so implementers must supply both.
 */
public interface InfoJSCallBack {
    /**
     * 跳转登录微信绑定
     */
    String JS_BINDING_WECAT = "bindingWeChat";
    /**
     * 视频全屏播放
     */
    String JS_FullScreenPlay = "fullScreenPlay";
    /**
     * 返回上一页
     */
    String JS_GoBack = "goBack";
    /**
     * 分享标题、简介、链接、图片
     */
    String JS_ShowShareBtn = "showShareBtn";
    /**
     * 分享
     */
    String JS_ShareTo = "shareTo";
    /**
     * 回退到首页
     */
    String JS_GoRoot = "goRoot";
    /**
     * 跳转其他页面（外链）
     */
    String JS_GoAbort = "goAbort";
    /**
     * 微信分享成功
     */
    String JS_OnShareSuccess = "onShareSuccess";
    /**
     * 获取用户信息
     */
    String JS_GetUserInfo = "getUserInfo";
    /**
     * 获取微信用户信息
     */
    String JS_getWeiXinInfo = "getWeiXinInfo";
    /**
     * 获取ViewPager信息
     */
    String JS_GetViewPagerInfo = "getViewPagerInfo";
    /**
     * 显示或隐藏顶部布局
     */
    String JS_HideTopView = "hideTopView";
    /**
     * 调起拍照
     */
    String JS_GoToCamera = "goToCamera";
    /**
     * 回退到用户中心
     */
    String JS_GoUcenter = "goUcenter";
    /**
     * 扫描二维码
     */
    String JS_SCAN_QR = "scanQRCode";
    /**
     * 请求本地定位点
     */
    String JS_GetLocation = "getLocation";
    /**
     * 获取请求头
     */
    String JS_GetRequestHeader = "getRequestHeader";
    /**
     * 发送短信
     */
    String JS_SendSMS = "sendSMS";
    /**
     * 发送邮件
     */
    String JS_SendMail = "sendMail";
    /**
     * 登录
     */
    String JS_GoLogin = "goLogin";
    /**
     * 绑定手机号成功
     */
    String JS_GoBind = "goBind";
    /**
     * 选择图片
     */
    String JS_ChooseImage = "chooseImage";
    /**
     * 保存图片
     */
    String JS_SaveImage = "saveImage";
    /**
     * 跳转到地图页面
     */
    String JS_GoMap = "goMap";
    /**
     * 跳转到生活方式专题
     */
    String JS_GoToLivingStyle = "goToLivingStyle";
    /**
     * 播放音频
     */
    String JS_PlayVoice = "playVoice";
    /**
     * 停止播放音频
     */
    String JS_PauseVoice = "pauseVoice";
    /**
     * 开始录制音频
     */
    String JS_StartRecord = "startRecord";
    /**
     * 停止录制音频
     */
    String JS_StopRecord = "stopRecord";
    /**
     * 上传文件
     */
    String JS_uploadFile = "uploadFile";
    /**
     * 调用打电话
     */
    String JS_MakeCall = "makeCall";
    /**
     * 预览
     */
    String JS_PreviewImage = "previewImage";

    /**
     * 采用硬件加速
     */
    String JS_OpenHardwareSpeed = "openHardwareSpeed";
    /**
     * 跳转到实名认证
     */
    String JS_GoToAuthentication = "goToAuthentication";
    /**
     * 获取定位
     */
    String JS_getLocationCity = "getLocationCity";
    /**
     * 设置定位
     */
    String JS_setLocationCity = "setLocationCity";
    /**
     * 获取系统信息
     */
    String JS_GetSystemInfo = "getSystemInfo";
    /**
     * 获取天气预报信息
     */
    String JS_getWeather = "getWeather";
    /**
     * 销毁会话记录
     */
    String JS_ClearHistory = "clearHistory";
    /**
     * 调用APP跳转
     */
    String JS_OpenApp = "openApp";
    /**
     * 处理内部方法
     */
    String JS_LinkTo = "linkTo";
    /**
     * 跳转到支付宝支付
     */
    @Deprecated
    String JS_AppALiPay = "appALiPay";
    /**
     * 调用第三方H5请求的方法
     */
    String JS_requestApi = "requestApi";
    /**
     * 跳转到通用支付
     */
    String JS_AppCommonPay = "appCommonPay";
    /**
     * 获取App状态
     */
    String JS_applicationState = "applicationState";
    /**
     * 初始化视频播放器
     */
    String JS_embedVideoPlayer = "embedVideoPlayer";
    /**
     * 销毁视频播放器
     */
    String JS_destroyVideoPlayer = "destroyVideoPlayer";
    /**
     * 打开视频录制
     */
    String JS_videoRecording = "videoRecording";
    /**
     * 银联支付
     */
    String JS_AppUnionPay = "appUnionPay";

    /**
     * 语音开始播放（倍数，进度）
     */
    String JS_VoiceTimeObserver = "voiceTimeObserver";

    /**
     * 通联支付
     */
    String JS_AppTLUnifyAllinpay = "appTLUnifyAllinpay";

    /**
     * 取消下拉刷新
     */
    String JS_stopUnload = "stopUnload";
    /**
     * 交互返回
     */
    String JS_InteractivePopDisabled = "interactivePopDisabled";
    /**
     * 跳转子应用
     */
    String JS_linkToSubApp = "linkToSubApp";
    /**
     * 微信小程序
     */
    String JS_launchWXMiniProgram = "launchWXMiniProgram";
    /**
     * 为第三方调用实名建设的方法
     */
    String JS_hanJsSdkRealNameAction = "realNameAction";
    /**
     * 跳转到实人认证
     */
    String JS_goToRealPersonAuthAction = "goToRealPersionAuth";
    /**
     * 获取第三方服务的地址
     */
    String JS_getServicePage = "getServicePage";
    /**
     * 发送统计数据
     */
    String JS_sendAnalysisData = "sendAnalysisData";
    /**
     * 新H5语音播放
     */
    String JS_listenNews = "listenNews";
    /**
     * 震动
     */
    String JS_vibrateFeedback = "vibrateFeedback";
    /**
     * 截屏分享
     */
    String JS_screenshots = "screenshots";

    /**
     * 点击图片放大
     */
    String JS_ClickImage = "clickImage";

    /**
     * 给H5新闻服务的
     */
    String JS_ReadH5NewsContent = "readH5NewsContent";
    /**
     * 处理拨打电话
     */
    void makeTel(String tel);

    /**
     * A second single-string call handler next to makeTel; every implementer must supply both,
     * even if one just passes to the other.
     */
    void makeTelephone(String tel);
    /**
     * 处理发短信
     */
    void makeMsm(String msm);
    /**
     * 处理邮箱
     */
    void makeMail(String mail);
    /**
     * 处理是否隐藏顶部布局
     */
    void hideTopView(boolean hide);

    /**
     * Takes no arguments and returns nothing, so a refresh can only act on the implementer's own
     * state.
     */
    void onRefresh();
    /**
     * 处理分享标题、简介、链接、图片
     */
    void showShareBtn(String title, String subtitle, String linkUrl, String imgUrl);

    /**
     * 处理第三方分享
     */
    void sharePlatsAction(String title, String des, String url);

    /**
     * 处理获取用户信息
     */
    void getUserInfo();

    /**
     * 回退到用户中心
     */
    void goUcenter();

    /**
     * 处理调起拍照
     */
    void showPhotoActionSheet();

    /**
     * Video counterpart of showPhotoActionSheet; both are abstract, so each must be implemented
     * even where a page uses only one.
     */
    void showVideoActionSheet();
    /**
     * 操作下载的APP
     */
    boolean openApp(String linkurl, String detailUrl, String packageName);

    /**
     * 处理安装程序
     */
    void installApp(String packageName);
    /**
     * 打开本地APP
     */
    void openApp(String apkUrl, String packageName);

    /**
     * 震动
     */
    void vibrateFeedback(String type);

    /**
     * 获取app登陆状态
     */
    void checkLoginAction();
    /**
     * 处理登录
     */
    void goLogin();

    /**
     * 返回上一页
     */
    void goBack();

    /**
     * 处理回退到首页
     */
    void goHome();

    /**
     * 处理外链
     */
    void goOutlink(String url);

    /**
     * 跳转到地图
     */
    void goToMap(String lat, String lon, String name ,String source_url);

    /**
     * 通过 linkto 方式处理广告等内链
     */
    void linkTo(String url);

    /**
     * 处理支付宝支付
     */
    void appALiPay(String payInfo);

    /**
     * 处理通用支付
     */
    void appCommonPay(String pay_style);

    /**
     * 获取用户信息
     */
    void callUserInfo();

    /**
     * 获取定位
     */
    void callLocation();

    /**
     * 获取系统信息
     */
    void callSystemInfo();

    /**
     * Answers with a boolean for the given package name; what true means is left to the
     * implementer.
     */
    boolean getAppState(String appPackage);

    /**
     * 点击放大
     */
    void clickImage(String url);
}
