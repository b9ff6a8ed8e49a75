/*
 * Shows a card screen for one detail item with its name, its text, a QR code image and a blurred
 * header background, and lets the user share it. onCreate reads the serialized detail bean for the
 * starting name, content and image URL, sets up the views and the share button, and then getData
 * requests the item by the bean's id. A successful response goes through dealWithJSONObjectData,
 * which overwrites the name and content and fills the QR and share fields. Both that path and the
 * error path end in setData, which fills the views and swaps the progress view for the content.
 * The share button reads only the share fields, so they stay null until a response has been
 * parsed.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.ui.views.blur.FastBlurUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HarvestStyle3Constants;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.HGLNet;
import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONObject;

public class ModHarvestStyle3CardActivity extends BaseSimpleActivity {
    private View mContentView;
    private RelativeLayout mGov_card_heard;
    private ImageView mGov_card_bg_img;
    private RoundedImageView mGov_card_icon;
    private TextView mGov_card_tv;
    private TextView mGov_card_name;
    private ImageView mGov_card_line;
    private ImageView mGov_card_qr;
    private Button mGov_card_btn;
    /**
     * Set in initViews to 40% of the screen width; setData uses it as the target size for the QR
     * image, so initViews must run before any setData call.
     */
    private int qrsize;// 二维码尺寸
    /**
     * getData reads this bean's id to build the request URL, so the request needs the bean to be
     * present in the extras.
     */
    private ModHarvestDetailBean modGovColumnBean;
    /**
     * Read before initViews, which paints the share button with it; the fallback "#5b9cf5" applies
     * when the scheme has no colour.
     */
    private int button_color;

    private String name;
    private String content;
    private String qrcode;
    private String imgurl;

    /**
     * Only dealWithJSONObjectData assigns these; on the failure and error paths the share button
     * sends an empty or default payload.
     */
    private String share_title;
    private String share_content;
    private String share_indexpic;
    private String share_content_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = mLayoutInflater.inflate(R.layout.harvest_style3_card_activity, null);
        setContentView(mContentView);
        actionBar.setTitle(getResources().getString(R.string.harvest_style3_card));
        button_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#5b9cf5");
        // When the extra is missing, name, content and imgurl stay null and setData shows empty
        // text.
        modGovColumnBean = (ModHarvestDetailBean) bundle.getSerializable(HarvestStyle3Constants.modGovDetailBean);
        if (modGovColumnBean != null) {
            name = modGovColumnBean.getName();
            content = modGovColumnBean.getContent();
            imgurl = modGovColumnBean.getIndexpic();
        }
        // Views must exist before getData, since setData writes to them and needs qrsize.
        initBaseViews(mContentView);
        initViews();
        setListener();
        getData();
    }

    private void getData() {
        showProgressView(false, mContentView);

        String loadurl = ConfigureUtils.getMultiValue(api_data, "har_qrcode", "");
        // Joins the configured base and the id with exactly one slash: "x/api/" with id 12 gives
        // "x/api/12", and "x/api" gives "x/api/12". An empty base falls to the else branch and
        // becomes "/12".
        if (!TextUtils.isEmpty(loadurl) && loadurl.endsWith("/")) {
            loadurl += modGovColumnBean.getId();
        } else {
            loadurl += "/" + modGovColumnBean.getId();
        }

        String finalAction = ConfigureUtils.getUrl(loadurl);
        // Strips any "&access_token=<token>" segment from the built URL when a user token is set.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            finalAction = finalAction.replace("&access_token=" + Variable.SETTING_USER_TOKEN, "");
        }

        // Both callbacks end in setData, so the progress view is always replaced by the content,
        // using the bean values when the request fails.
        mDataRequestUtil.request(finalAction, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                dealWithJSONObjectData(s);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                setData();
            }
        });
    }

    /**
     * 解析json并设置数据
     */
    private void dealWithJSONObjectData(String s) {
        // On the "failure" result this shows the bean values from onCreate via setData and returns.
        s = ModHarvestJsonUtil.isValidateData(mContext, s);

        if ("failure".equals(s)) {
            setData();
            return;
        }
        // Any parse exception is swallowed; fields already assigned keep their new values, the
        // rest keep the bean values, and setData still runs.
        try {
            JSONObject obj = new JSONObject(s);
            // Replaces the name taken from the bean with the server value.
            name = JsonUtil.parseJsonBykey(obj, "name");

            if (obj.has("qrcode")) {
                JSONObject q = obj.getJSONObject("qrcode");
                qrcode = JsonUtil.parseJsonBykey(q, "host") + JsonUtil.parseJsonBykey(q, "dir")
                        + JsonUtil.parseJsonBykey(q, "filepath") + JsonUtil.parseJsonBykey(q, "filename");
            }

            if (obj.has("indexpic")) {
                JSONObject indexpic = obj.getJSONObject("indexpic");
                // Built the same way as the QR URL but only used as the share picture; the blurred
                // background still uses imgurl from the bean.
                share_indexpic = JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir")
                        + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename");
            }

            // Set unconditionally, whereas share_content below is only set when the key exists.
            content = JsonUtil.parseJsonBykey(obj, "content");

            share_title = name;
            if (obj.has("content")) {
                share_content = JsonUtil.parseJsonBykey(obj, "content");
            }
            if (obj.has("content_url")) {
                share_content_url = JsonUtil.parseJsonBykey(obj, "content_url");
                if (!Util.isEmpty(share_content_url) && !share_content_url.startsWith("http")) {
                    share_content_url = "http://" + share_content_url;
                }
            }
        } catch (Exception e) {
        }
        setData();
    }

    private void setData() {
        Util.setText(mGov_card_name, name);
        Util.setText(mGov_card_tv, content);
        // With no QR URL, for example after a failed request, a bundled default QR drawable is
        // shown instead.
        if (!TextUtils.isEmpty(qrcode)) {
            ImageLoaderUtil.loadingImg(mContext, qrcode, mGov_card_qr, qrsize, qrsize);
        } else {
            ThemeUtil.setImageResource(mContext, mGov_card_qr, R.drawable.harvest_style3_default_qr);
        }
        Util.setVisibility(mGov_card_icon, View.GONE);// 隐藏中心小图标

        // The default blur drawable is shown at once and stays if the image fails to load, since
        // onLoadFailed does nothing.
        ThemeUtil.setImageResource(mContext, mGov_card_bg_img, R.drawable.harvest_style3_blur_default);
        HGLImageLoader.loadingImg(mContext, imgurl, new LoadingImageListener() {
            @Override
            public void onLoadFailed() {

            }

            @Override
            public <T> void onResourceReady(T resource) {
                final Bitmap bitmap = (Bitmap) resource;
                // Blurring with radius 5 runs on a worker thread to keep it off the main thread,
                // and the result is posted back because views may only be changed on the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap blurBitmap = FastBlurUtil.toBlur(bitmap, 5);
                        // 需要在主线程中调用
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mGov_card_bg_img.setImageBitmap(blurBitmap);
                            }
                        });

                    }
                }).start();
            }
        });


        // Content is shown without waiting for the background image, which may arrive later.
        showContentView(false, mContentView);
    }

    private void setListener() {
        mGov_card_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // Share text rules: title "A" with content "B" gives "A:B", content alone gives
                // "B", title alone gives "A", and neither gives "".
                String shareContent = "";
                if (!TextUtils.isEmpty(share_title)) {
                    shareContent = share_title;
                }

                if (!TextUtils.isEmpty(share_content) && !TextUtils.isEmpty(shareContent)) {
                    shareContent = shareContent + ":" + share_content;
                } else if (!TextUtils.isEmpty(share_content)) {
                    shareContent = share_content;
                }
                Bundle bundle = new Bundle();
                bundle.putString("content", ShareUtils.getShareContent(shareContent));
                // Falls back to the app's default share URL when the response gave no content_url.
                bundle.putString("content_url", TextUtils.isEmpty(share_content_url) ? Variable.SHARE_URL_DEFAULT : share_content_url);
                bundle.putString("title", share_title);
                // Asks for the share picture sized to 640 by 480 dip.
                bundle.putString("pic_url", Util.getImageUrlByWidthHeight(share_indexpic, Util.toDip(640), Util.toDip(480)));
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        });
    }

    private void initViews() {
        mGov_card_heard = (RelativeLayout) findViewById(R.id.gov_card_heard);
        mGov_card_bg_img = (ImageView) findViewById(R.id.gov_card_bg_img);
        mGov_card_qr = (ImageView) findViewById(R.id.gov_card_qr);
        mGov_card_icon = (RoundedImageView) findViewById(R.id.gov_card_icon);
        mGov_card_tv = (TextView) findViewById(R.id.gov_card_tv);
        mGov_card_name = (TextView) findViewById(R.id.gov_card_name);
        mGov_card_line = (ImageView) findViewById(R.id.gov_card_line);
        mGov_card_btn = (Button) findViewById(R.id.gov_card_btn);
        ThemeUtil.setSolideBg(mGov_card_btn, button_color, Util.toDip(5));

        //用户头布局大小
        RelativeLayout.LayoutParams mGov_user_heardParams = (RelativeLayout.LayoutParams) mGov_card_heard.getLayoutParams();
        // The header spans the full screen width with a height of 0.752 times that width; for
        // example a width of 1080 gives (int) 812.16 = 812.
        mGov_user_heardParams.width = Variable.WIDTH;
        mGov_user_heardParams.height = (int) (Variable.WIDTH * 0.752);
        mGov_card_heard.setLayoutParams(mGov_user_heardParams);

        //二维码大小
        RelativeLayout.LayoutParams mGov_card_qrParams = (RelativeLayout.LayoutParams) mGov_card_qr.getLayoutParams();
        // For example a width of 1080 gives a QR side of 432.
        qrsize = (int) (Variable.WIDTH * 0.4);
        mGov_card_qrParams.width = qrsize;
        mGov_card_qrParams.height = qrsize;
        //中间图标大小
        mGov_card_icon.getLayoutParams().width = (int) (qrsize * 0.25);
        mGov_card_icon.getLayoutParams().height = (int) (qrsize * 0.25);
    }

}
