/*
 * Connects a Flutter engine's method channel to native Android features. Dart sends a method name
 * with arguments, and onMethodCall switches on that name to run navigation, sharing, audio and
 * read-aloud services, local praise and browsing-history storage, configuration reads, event-bus
 * posts or network requests, then answers through the Result. register creates the handler. The
 * constructor binds it to the channel, tries reflective plugin registration and prepares the image
 * directory. Every branch shares the Context given at registration, and several branches cast it
 * to Activity. setViewPager has to be called before "setViewPagerScroll" can move anything.
 */
package com.zenbefen.android.factory.flutter.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.comp.compgoogleadmodel.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.flutter.FlutterUtil;
import com.zenbefen.android.factory.flutter.utils.MethodChannelPluginUtil;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.theme.util.MapUtils;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsReadManager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.CustomAdUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import io.flutter.embedding.android.CareFlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台通道的Method方式
 */
public class MethodChannelPlugin implements MethodChannel.MethodCallHandler {
    /**
     * Host context for every branch: it starts services, opens screens and reads strings. The
     * goListenNew, backToApp and openWindowAD branches cast it to Activity.
     */
    private Context mContext;
    /**
     * Directory at FlutterUtil.APP_IMAGE_PATH, created in the constructor if it is missing, and
     * handed to MethodChannelPluginUtil.getNativeImage on each "getNativeImage" call.
     */
    private File imageDir;
    /**
     * Stays null until setViewPager is called, so "setViewPagerScroll" has to check it before use.
     */
    private MyViewPager viewPager;
    private String router;

    /**
     * Static factory. Each call builds a new handler and sets it on the engine's channel of the
     * same name, so the most recent handler set on that engine's channel is the one that receives
     * calls.
     */
    public static MethodChannelPlugin register(Context mContext, FlutterEngine flutterEngine) {
        return new MethodChannelPlugin(mContext, "", flutterEngine);
    }

    private MethodChannelPlugin(Context context, String router, FlutterEngine flutterEngine) {
        this.mContext = context;
        this.router = router;
        // The Dart side has to use this exact channel name, or its calls never reach onMethodCall.
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor(), "flutter.io/native_channel_method");
        channel.setMethodCallHandler(this);

        // 通过反射注册所有生成的插件，失败时忽略
        try {
            // Looking the class up by name keeps this file free of a compile-time dependency on
            // it. registerWith is static, which is why it is invoked with a null receiver.
            Class<?> genClass = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
            Method registerAllPluginsMethod = genClass.getMethod("registerWith", FlutterEngine.class);
            registerAllPluginsMethod.invoke(null, flutterEngine);
        } catch (Exception e) {}

        // Creating the directory here means later getNativeImage calls are handed a directory that
        // has already been created when mkdirs succeeded.
        imageDir = new File(FlutterUtil.APP_IMAGE_PATH);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
    }

    /**
     * Only the pager's reference is stored. setViewPagerScroll reads this field again inside its
     * delayed runnable.
     */
    public void setViewPager(MyViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Arguments are read by key with call.argument, whose result is cast to the declared type
        // on assignment. A value of a different type from Dart fails at that point with
        // ClassCastException.
        switch (call.method) {
            // Both method names get the same reply: the base app info serialized to a JSON string
            // with Gson.
            case "getXYToken":
            case "getBaseAppinfo":
                result.success(( new Gson()).toJson(MethodChannelPluginUtil.getBaseAppinfo()));
                break;

            case "setViewPagerScroll":
                // "state" arrives as text, and ConvertUtils.toBoolean turns it into the pager's
                // can-scroll flag.
                String scroll = call.argument("state");
                if (viewPager != null) {
                    viewPager.setCanScroll(ConvertUtils.toBoolean(scroll));
                    // 20 ms after the flag changes, the pager re-selects its current page without
                    // animation. This runs on the handler returned by Util.getHandler for the host
                    // context.
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
                        }
                    }, 20);
                }
                // Replies true whether or not a pager has been set.
                result.success(true);
                break;

            case "playAudio"://接受音频参数
                String state = call.argument("state");
                String url = call.argument("url");
                // Both "state" and "url" have to be non-empty before the audio service is started.
                if (!TextUtils.isEmpty(state) && !TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(mContext, AudioService.class);
                    // MODE is a static field on AudioService, so this assignment is seen by every
                    // reader of it, not only by this intent.
                    AudioService.MODE = "audio";
                    intent.putExtra("state", state);
                    intent.putExtra("url", url);
                    mContext.startService(intent);
                }
                break;

            case "sendNewsReport":
                String methodName = call.argument("methodName");
                String pageNumber = call.argument("page");
                HashMap<String, Object> params = (HashMap<String, Object>) call.argument("params");
                String paltTags = call.argument("platTags");
                // "platTags" is JSON array text parsed with fastjson. For example, "[\"a\",\"b\"]"
                // becomes {"a","b"}. If the text parses to null or an empty list, the report
                // utility is given an empty array instead.
                List<String> paltTgasList = JSON.parseArray(paltTags, String.class);
                String[] platTagsArr = {};
                if (!ListUtils.isEmpty(paltTgasList)) {
                    platTagsArr = paltTgasList.toArray(new String[paltTgasList.size()]);
                }
                MethodChannelPluginUtil.sendNewsReport(mContext, methodName, pageNumber, params, platTagsArr);
                break;

            case "goLink":
                String link = call.argument("outlink");
                // The outlink is the only target passed to Go2Util.goTo; the other arguments are
                // empty strings and null.
                Go2Util.goTo(mContext, "", link, "", null);
                result.success(true);
                break;

            case "updateNativeUi":
                //通知native更新UI
                String uiData = call.argument("data");
                // The raw "data" string goes onto the event bus unchanged, under the fixed
                // native-UI sign and action constants.
                EventUtil.getInstance().post(Constants.SIGN_UPDATE_NATIVE_UI, Constants.ACTION_UPDATE_NATIVE_UI, uiData);
                break;

            case "goListenNew":
                //0.不处理 1、2.开始朗读 3.关闭朗读服务
                final String listen_state = call.argument("listen_state");
                final String listen_sign = call.argument("sign");
                if (TextUtils.equals(listen_state, "0")) {
                } else if (TextUtils.equals(listen_state, "1") || TextUtils.equals(listen_state, "2")) {
                    // The read style and the content-only flag come from the main configuration's
                    // attrs, each with "0" as its default.
                    int readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "0"));
                    boolean isReadContent = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isOnlyReadContent", "0"));
                    NewsReadManager.initReadNewsService(mContext, listen_sign, readNewsStyle, isReadContent);

                    // The 500 ms delay runs the content setup after initReadNewsService has been
                    // called. The work then moves to the UI thread because it creates views.
                    ThreadPoolUtil.executeScheduledThread(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The id and column_id arguments are read inside the delayed
                                    // runnable from the captured MethodCall.
                                    String id = call.argument("id");
                                    String column_id = call.argument("column_id");

                                    ItemBaseBean itemBaseBean = new ItemBaseBean();
                                    itemBaseBean.setId(id);
                                    itemBaseBean.setColumn_id(column_id);

                                    // These views are created only to be passed to setReadContent
                                    // and are not added to any layout here. State "1" puts the
                                    // listen text in the label, and state "2" puts the pause text.
                                    TextView listen_text = new TextView(mContext);
                                    Util.setText(listen_text, TextUtils.equals(listen_state, "1") ? NewsReadManager.getListenText() : NewsReadManager.getPauseText());
                                    ImageView listen_img = new ImageView(mContext);
                                    NewsReadManager.setReadContent(mContext, listen_sign, itemBaseBean, listen_text, listen_img);
                                }
                            });
                        }
                    }, 500);

                } else if (TextUtils.equals(listen_state, "3")) {
                    // Any listen_state other than "0" through "3", including null, matches no
                    // branch and is ignored.
                    NewsReadManager.closeService(mContext);
                }

                break;

            case "goToStorePraise":
                CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
                try {
                    // A cast failure on any of the three arguments is caught. The catch replies
                    // with storePraiseResult "0", and its break leaves the switch, so the praise
                    // is never stored.
                    bean.setId((String) call.argument("content_id"));
                    bean.setModule_id((String) call.argument("module_id"));
                    bean.setPraise_num((String) call.argument("praise_num"));
                } catch (Exception e) {
                    e.printStackTrace();
                    result.success("{\"storePraiseResult\":\"0\"}");
                    break;
                }

                // The praise is stored in the local database from Util.getFinalDb(). The reply is
                // JSON text, not a map.
                CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), bean);

                result.success("{\"storePraiseResult\":\"1\"}");
                break;

            case "goToObtainPraise":
                HashMap<String, String> praiseMap = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb());
                // The map is returned directly, and the Flutter standard codec sends it to Dart as
                // a Map.
                result.success(praiseMap);
                break;

            case "goSubscribe":
                Bundle bundle = new Bundle();
                bundle.putString("sign", (String) call.argument("sign"));
                // The host's class name is passed along, and subscribeNeedSendEvent is always true
                // for calls from Flutter.
                bundle.putString("className", mContext.getClass().getName());
                bundle.putString("id", (String) call.argument("subscribeId"));
                bundle.putString("name", (String) call.argument("subscribeName"));
                // Only the string "1" counts as already subscribed. Any other value, including
                // null, is false.
                bundle.putBoolean("isSubsbried", TextUtils.equals((String) call.argument("isSubscribe")
                        , "1"));
                bundle.putBoolean("subscribeNeedSendEvent", true);
                SubscribeActionUtil.goSubscribe(mContext, bundle, null);
                break;

            case "getConfigInfo":
                String moduleSign = call.argument("sign");
                // The sign "main" returns the whole configuration text. Any other sign returns
                // that module's data string.
                String data = TextUtils.equals("main", moduleSign) ? ConfigureUtils.readConfig() : ConfigureUtils.getModuleDataString(moduleSign);
                result.success(data);
                break;
            case "backToApp"://返回
                // A CareFlutterActivity host goes through the app's exit flow with the
                // confirm-exit message. Any other host activity is simply finished.
                if (mContext instanceof CareFlutterActivity) {
                    BaseApplication.getInstance().exitApp((Activity) mContext, mContext.getString(R.string.confirm_exit_system));
                } else {
                    ((Activity) mContext).finish();
                }
                result.success(true);
                break;

            case "goToComment":
                // The Flutter keys are renamed for the comment screen: id becomes cmid, bundle_id
                // becomes app_uniqueid, and module_id becomes mod_uniqueid.
                Bundle bundle2 = new Bundle();
                bundle2.putString("cmid", (String) call.argument("id"));
                bundle2.putString("app_uniqueid", (String) call.argument("bundle_id"));
                bundle2.putString("mod_uniqueid", (String) call.argument("module_id"));
                bundle2.putString("content_id", (String) call.argument("content_id"));
                bundle2.putString("column_id", (String) call.argument("column_id"));
                Go2Util.goToComment(mContext, (String) call.argument("module_sign"), false, bundle2);
                break;

            case "addBrowsingHistory": //添加到数据库
                try {
                    // The image URL is built by joining host, dir, filepath and filename. For
                    // example, "h/", "d/", "p/" and "f.jpg" give "h/d/p/f.jpg". A missing key
                    // appends the text "null", and a missing indexpic map throws, so the catch
                    // below skips saving.
                    HashMap<String, String> indexpic = (HashMap<String, String>) call.argument("indexpic");
                    StringBuffer sb = new StringBuffer();
                    sb.append(indexpic.get("host")).append(indexpic.get("dir"))
                            .append(indexpic.get("filepath")).append(indexpic.get("filename"));
                    BrowseHistoryDBUtil.save(Util.getFinalDb(), (String) call.argument("content_id"), (String) call.argument("id")
                            , (String) call.argument("content_fromid"), sb.toString(), (String) call.argument("outlink"), (String) call.argument("module_id")
                            , (String) call.argument("title"), (String) call.argument("publish_time"), (String) call.argument("content_url")
                            , (String) call.argument("is_have_content_tuji"), (String) call.argument("is_have_content_video"), (String) call.argument("is_audio"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "getAppResourcePath":
                File appResourcePath = new File(FlutterUtil.APP_RESOURCE_PATH);
                // Returns the absolute path when the resource directory exists, and "" otherwise.
                result.success(appResourcePath.exists() ? appResourcePath.getAbsolutePath() : "");
                break;

            case "shareTo":
                String title = call.argument("title");
                String content = call.argument("brief");
                String strUrl = call.argument("contentUrl");
                // An empty or missing contentUrl is replaced with Variable.SHARE_URL_DEFAULT.
                strUrl = TextUtils.isEmpty(strUrl) ? Variable.SHARE_URL_DEFAULT : strUrl;
                String imageUrl = call.argument("imageLink");
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", title);
                bundle1.putString("content", content);
                bundle1.putString("content_url", strUrl);
                bundle1.putString("pic_url", imageUrl);

                //其他参数
                String bundle_id = call.argument("bundle_id");
                // The key is read and written as "modle_id", so the Dart side and the share screen
                // have to use that same spelling.
                String modle_id = call.argument("modle_id");
                String column_id = call.argument("column_id");
                String content_fromid = call.argument("content_fromid");
                String showCopyLink = call.argument("showCopyLink");
                bundle1.putString("bundle_id", bundle_id);
                bundle1.putString("modle_id", modle_id);
                bundle1.putString("column_id", column_id);
                bundle1.putString("content_fromid", content_fromid);
                bundle1.putBoolean("showCopyLink", ConvertUtils.toBoolean(showCopyLink, true));

                Go2Util.goShareActivity(mContext, "", bundle1, null);

                break;
            case "goImageViewer":
                String urls = call.argument("urls");
                // "position" has to arrive as an Integer. A missing value makes the unboxing
                // throw.
                int position = (Integer) call.argument("position");
                List<String> urlList = JSON.parseArray(urls, String.class);
                String[] strings = urlList == null ? null : urlList.toArray(new String[urlList.size()]);
                // Stops here when "urls" fails to parse or parses to an empty list, so the viewer
                // is never opened.
                if (strings == null || strings.length == 0) return;
                Bundle bundle3 = new Bundle();
                bundle3.putStringArray("urls", strings);
                bundle3.putInt("position", position);
                bundle3.putBoolean("noWifiShowPic", true);
                // The target is built by Go2Util.join from "image" and "ImageViewer".
                // noWifiShowPic is forced to true for these images.
                Go2Util.goTo(mContext, Go2Util.join("image", "ImageViewer", null), null, null, bundle3);
                break;

            case "eventbus2Native":
                // Flutter's payload is repackaged: eventName is fixed to "eventbus2flutter",
                // "event" is copied, and "data" is taken from the "obj" entry of "objects" when
                // that map is present. The result is posted with an empty sign.
                HashMap map = call.argument("objects");
                Map<String, Object> objectMap = new HashMap<>();
                objectMap.put("eventName", "eventbus2flutter");
                objectMap.put("event", call.argument("event"));
                if (map != null) {
                    objectMap.put("data", map.get("obj"));
                }
                EventUtil.getInstance().post("", Constants.ACTION_EVENT_BUS_TO_FLUTTER, objectMap);
                break;

            case "openWindowAD": { //自定义弹窗广告
                String sign = call.argument("sign");
                // An empty sign does nothing. Otherwise the ad API comes from the "adc" entry of
                // the module's "api" map, and a missing module passes null to getUrl.
                if (!TextUtils.isEmpty(sign)) {
                    Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
                    String api = ConfigureUtils.getUrl(moduleData != null ? ConfigureUtils.toMap(moduleData.get("api")) : null, "adc");
                    // The ad is requested with type 2. The popup uses the module's
                    // attrs/adPopupStyle, defaulting to "1". Each effective click sends an
                    // ad-action report labelled "广告" with the ad's title and outlink.
                    CustomAdUtil.getAdBean(api, 2, new DoNextListener() {
                        @Override
                        public void doNext(Object o) {
                            CustomAdBean adBean = (CustomAdBean) o;
                            CustomAdUtil.showPopupAd((Activity) mContext, ConfigureUtils
                                    .getMultiValue(moduleData, "attrs/adPopupStyle", "1")
                                    , adBean.getAd_material(), adBean.getAd_outlink()
                                    , adBean.getCountdownDuration(), new OnClickEffectiveListener() {
                                        @Override
                                        public void onClickEffective(View view) {
                                            HGLNewsReport.sendNewsReportWithDict
                                                    (NewsReportDataUtil.getAdActionParams(mContext
                                                            , "广告", adBean.getAd_title(), adBean.getAd_outlink()));
                                        }
                                    });
                        }
                    });
                }
                break;
            }
            case "getRequestInfo": {
                String dataType = call.argument("type");
                // "getHttpParams" and "getHttpHeaders" return their maps as JSON text.
                // "getUserAgent" returns the JSON of DataRequestUtil's getHttpHeaders map.
                if (TextUtils.equals(dataType, "getHttpParams")) {//参数
                    result.success(JsonUtil.map2json
                            (DataRequestUtil.getInstance(BaseApplication.getInstance()).getHttpParams()));
                } else if (TextUtils.equals(dataType, "getHttpHeaders")) {//头部
                    result.success(JsonUtil.map2json(Util.getRequestHeader(BaseApplication.getInstance())));
                } else if (TextUtils.equals(dataType, "getUserAgent")) {//userAgent
                    result.success(JsonUtil.map2json(DataRequestUtil.getInstance(BaseApplication.getInstance()).getHttpHeaders()));
                }

                break;
            }
            case "getAppFactoryNetData": { //通过AppFactory请求网络数据
                String requestType = call.argument("type");
                String api = call.argument("url");
                // The url from Dart is passed through ConfigureUtils.getUrl before any request is
                // made.
                api = ConfigureUtils.getUrl(api);
                HashMap<String, String> headersMap = call.argument("headers");
                Map<String, String> headers = Util.getRequestHeader(mContext);
                // Headers from Dart are added on top of the app's request headers, so a Dart value
                // replaces the app's value for the same key.
                if (!MapUtils.isEmpty(headersMap)) {//添加外部头部数据
                    headers.putAll(headersMap);
                }
                // Only the types "get" and "post" send a request. Both pass 0 as the second
                // argument.
                if (TextUtils.equals("get", requestType)) {
                    DataRequestUtil.getInstance(mContext).request(api, 0, headers, new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            result.success(response);
                        }
                    }, new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                            // Failures are still answered with success, as JSON like
                            // {"Error":"..."}, so Dart has to check for the Error key. When the
                            // device is offline and the error is empty, the message becomes
                            // "网络异常".
                            Map<String, String> errorMap = new HashMap<>();
                            if (!Util.isConnected() && Util.isEmpty(error)) {
                                error = "网络异常";
                            }
                            errorMap.put("Error", error);
                            result.success((new Gson()).toJson(errorMap));

                        }
                    });
                } else if (TextUtils.equals("post", requestType)) {
                    // The "params" map is sent as the POST body.
                    HashMap<String, String> bodyMap = call.argument("params");
                    DataRequestUtil.getInstance(mContext).post(api, 0, headers, new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            result.success(response);
                        }
                    }, new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                            // The same error shaping as the GET branch: an offline, empty error
                            // becomes "网络异常" inside {"Error":...}.
                            Map<String, String> errorMap = new HashMap<>();
                            if (!Util.isConnected() && Util.isEmpty(error)) {
                                error = "网络异常";
                            }
                            errorMap.put("Error", error);
                            result.success((new Gson()).toJson(errorMap));
                        }
                    }, bodyMap);

                }
                break;
            }

            case "setListVideoFullScreen": {//隐藏和显示mainactivity的底部和顶部tab
                String fullScreenState = call.argument("state");
                String sign_of_listcontainer = call.argument("sign_of_listcontainer");
                // A true state posts 2 to both the main-tab sign and the list container's video
                // action. A false state posts 1 to both.
                if (ConvertUtils.toBoolean(fullScreenState)) {
                    EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
                    EventUtil.getInstance().post(sign_of_listcontainer, "video_play_action", 2);
                } else {
                    EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
                    EventUtil.getInstance().post(sign_of_listcontainer, "video_play_action", 1);
                }

                break;
            }
            case "getNativeImage": {
                String nativeImgName = call.argument("name");
                // The image path is worked out right away, before the delayed reply.
                String imagePath = MethodChannelPluginUtil.getNativeImage(imageDir, nativeImgName);
                //延迟返回图片路径
                Handler handler = Util.getHandler(BaseApplication.getInstance());
                // The handler comes from the application context, not the host, and the reply
                // sends the path computed above.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        result.success(imagePath);
                    }
                }, 150);
                break;
            }
            default:
                // Any method name not matched above is reported to Dart as not implemented.
                result.notImplemented();
                break;
        }
    }

}
