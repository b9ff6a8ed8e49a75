/*
 * Runs a password-reset screen in three steps: the user enters a mobile number, requests a
 * verification code, then submits a new password with that code. A grid of third-party login
 * platforms loaded from the server is shown below the form. onCreate builds mLoginUtil before
 * initView, because initView and its text watchers call it. Three text watchers copy the fields
 * into mInputId, mInputCode and mInputPsw and turn the send-code link and the submit button on or
 * off. Sending a code also fetches the validation platforms and keeps the "shouji" entry in
 * shoujiBean, which resetPassword later receives. The grid data flows from getThirdPlat through
 * setThirdPlat into PlatGridAdapter.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.circular.CircularProgressButton;
import com.zenbefen.android.factory.comploginstyle12.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Login12CircularUtil;
import com.zenbefen.android.factory.views.LoginGridView;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class ForgetPassWordStyle12Activity extends LoginBaseActivity {

    /**
     * etLoginPsw holds the verification code, since its text goes to mInputCode; etLoginResetPsw
     * holds the new password.
     */
    private EditText etLoginId, etLoginPsw, etLoginResetPsw;
    private TextView tvSendCode;
    private CircularProgressButton normalLogin;
    private int btnColor;

    private Login12CircularUtil normalCircular;
    /**
     * Copies of the three inputs, kept by the watchers; each is null when its field is empty,
     * never an empty string.
     */
    private String mInputId, mInputCode, mInputPsw;
    private MobileLoginUtil mLoginUtil;
    /**
     * Stays null until the validation-platform callback finds an entry whose type is "shouji"; it
     * is passed as is to resetPassword.
     */
    BindPlatBean shoujiBean;//手机验证需要的平台

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login12_forget_pw_layout, false);
        normalCircular = new Login12CircularUtil(mContext);
        // Must be created before initView, which calls mLoginUtil.enableSendCode and installs
        // watchers that use it.
        mLoginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 1);
        initView();

        getThirdPlat();

        // Runs after initView because normalLogin is only found there; the button starts disabled
        // until the watchers enable it.
        normalCircular.setProgressButton(normalLogin, R.drawable.login12_btn_normal_round);
        normalCircular.setBtnEnableState(false);
    }

    @Override
    protected void initView() {
        super.initView();
        etLoginId = (EditText) findViewById(R.id.login_user_input);
        etLoginPsw = (EditText) findViewById(R.id.login_psw_input);
        etLoginResetPsw = (EditText) findViewById(R.id.login_reset_psw_input);
        tvSendCode = (TextView) findViewById(R.id.login_send_code);
        normalLogin = (CircularProgressButton) findViewById(R.id.login_normal_btn);
        mGridLayout = (LoginGridView) findViewById(R.id.login_layout_gv);
        mLoginLine = findViewById(R.id.login_third_line);
        normalLogin.setTextColor(Color.WHITE);

        // The send-code link starts disabled and is enabled only by the number watcher.
        mLoginUtil.enableSendCode(tvSendCode, false);

        etLoginId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The link turns on only when the text is exactly 11 characters and passes
                // judgeMobile. At any other non-zero length the link turns off, but the submit
                // button keeps its last state. For example, typing a 12th digit disables the link
                // and leaves the button as it was.
                if (s != null && s.length() > 0) {
                    mInputId = s.toString();
                    if (s.length() == 11) {
                        if (mLoginUtil.judgeMobile(mInputId)) {
                            mLoginUtil.enableSendCode(tvSendCode, true);
                            if (!TextUtils.isEmpty(mInputCode) && !TextUtils.isEmpty(mInputId)) {
                                normalCircular.setBtnEnableState(true);
                            } else {
                                normalCircular.setBtnEnableState(false);
                            }
                        } else {
                            mLoginUtil.enableSendCode(tvSendCode, false);
                        }
                    } else {
                        mLoginUtil.enableSendCode(tvSendCode, false);
                    }

                } else {
                    // Clearing the number also disables submit, whatever the other two fields
                    // hold.
                    mInputId = null;
                    mLoginUtil.enableSendCode(tvSendCode, false);
                    normalCircular.setBtnEnableState(false);
                }
            }
        });

        etLoginPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    mInputCode = s.toString();

                } else {
                    mInputCode = null;
                }

                // This watcher enables submit from the number and the code only, whatever the
                // password field holds.
                if (!TextUtils.isEmpty(mInputId) && !TextUtils.isEmpty(mInputCode)) {
                    normalCircular.setBtnEnableState(true);
                } else {
                    normalCircular.setBtnEnableState(false);
                }
            }
        });

        etLoginResetPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    mInputPsw = s.toString();
                } else {
                    mInputPsw = null;
                }

                // This watcher checks the number and the password instead, so the button shows
                // whichever watcher ran last. The click handler repeats the full checks before
                // submitting.
                if (!TextUtils.isEmpty(mInputId) && !TextUtils.isEmpty(mInputPsw)) {
                    normalCircular.setBtnEnableState(true);
                } else {
                    normalCircular.setBtnEnableState(false);
                }
            }
        });

        // Called from initView so that the click listeners attach only after the views have been
        // looked up.
        setListener();
    }

    @Override
    protected void setListener() {
        normalLogin.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onNormalLoginClick();
            }
        });

        tvSendCode.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The number is checked again at tap time, and once more inside onSendCodeClick.
                if(mLoginUtil.judgeMobile(mInputId)){
                    onSendCodeClick();
                }
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
    }

    //提交重置密码
    private void onNormalLoginClick() {
        // The guards run in this order: hide the keyboard, ignore taps while loading, validate the
        // number and code through valideJudge, then require a password. Only after all of them
        // pass does the button enter its loading state and the reset request go out.
        KeyboardUtils.hideSoftInput((Activity) mContext);

        if (normalCircular.isButtonLoading()) return;//正在加载时不重复提交

        if (!mLoginUtil.valideJudge(mInputId, mInputCode)) {
            return;
        }

        if (TextUtils.isEmpty(mInputPsw)) {
            ToastUtil.showToast(mContext, "密码不能为空");
            return;
        }

        normalCircular.setProgessButtonLoading();

        // shoujiBean is null here if no code was requested in this screen. On the success callback
        // the screen shows a toast and goes back.
        mLoginUtil.resetPassword(mInputPsw, mInputCode, shoujiBean, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                showToast(R.string.user_reset_pwd_success, 0);
                ForgetPassWordStyle12Activity.this.goBack();

            }
        });
    }


    //发送验证码
    private void onSendCodeClick() {
        if (!mLoginUtil.judgeMobile(mInputId)) {
            return;
        }

        // Sends the code request for mInputId, with the send-code link passed to the util.
        mLoginUtil.sendMobileCode(mInputId, 3, null, null, tvSendCode);

        //获取第三方验证
        onGetValidatePlat();
    }


    private void onGetValidatePlat() {
        mLoginUtil.getValidatePlat(mInputId, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                // A null result closes the screen, while an empty list just returns and leaves
                // shoujiBean unchanged.
                if (null == obj) {
                    ForgetPassWordStyle12Activity.this.finish();
                    return;
                }

                List<BindPlatBean> list = (List<BindPlatBean>) obj;
                if (list == null || list.size() == 0) {
                    return;
                }

                int len = list.size();
                // If several entries have type "shouji", the last one in the list wins.
                for (int i = 0; i < len; i++) {
                    BindPlatBean bean = list.get(i);
                    if ("shouji".equals(bean.getType())) {
                        shoujiBean = bean;
                    }
                }
            }
        });
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // The button colour falls back from the module's own setting, to the app colour scheme, to
        // "#ffffff".
        String defaultColor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        btnColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", defaultColor);
    }

    private void getThirdPlat() {
        // The request URL ends with an empty access_token parameter.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_plant") + "&access_token=";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (ValidateHelper.isValidData(mContext, result, false)) {
                    // The raw response is stored in fdb, keyed by the URL, before it is parsed.
                    Util.save(fdb, DBListBean.class, result, url);
                    try {
                        ArrayList<UserBean> list = JsonUtil.getSettingList(result);
                        if (list != null && list.size() > 0) {
                            setThirdPlat(list);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Invalid data, an empty list or a parse exception all fall through to here, which
                // hides the platform area.
                setThirdPlat(null);

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg1) {
                setThirdPlat(null);
            }
        });
    }

    /**
     * Null or empty input hides the platform area through changeThirdPlatState(false).
     */
    private void setThirdPlat(ArrayList<UserBean> listData) {
        if (listData == null || listData.size() == 0) {
            changeThirdPlatState(false);
            return;
        }

        // Entries marked "shouji" are dropped from the grid; if nothing is left, the area is
        // hidden.
        final ArrayList<UserBean> dataList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            UserBean bean = listData.get(i);
            if (!TextUtils.equals("shouji", bean.getMark())) {
                dataList.add(bean);
            }
        }

        if (dataList.size() == 0) {
            changeThirdPlatState(false);
            return;
        }

        changeThirdPlatState(true);
        // Column count: 1 to 4 items give that many columns, and a multiple of 4 above that gives
        // 4. Anything else gives 3, so 8 items give 4 columns while 5, 6, 7 or 9 give 3.
        int columnCount = 3;
        if (dataList.size() <= 4) {
            columnCount = dataList.size();
        }else if(dataList.size() % 4 == 0){
            columnCount = 4;
        }
        mGridLayout.setNumColumns(columnCount);
        // Each cell gets an equal share of the screen width less 90 dip. For example, if
        // Variable.WIDTH is 1080 and Util.toDip(90.0F) returns 270, three columns give 270 each.
        int width = (Variable.WIDTH - Util.toDip(90.0F))/ columnCount;
        PlatGridAdapter adapter = new PlatGridAdapter(width, dataList);
        mGridLayout.setAdapter(adapter);

        mGridLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataList, the same list the adapter shows, so it matches
                // the tapped cell. Marks other than "sina", "qq" and "weixin" do nothing.
                UserBean bean = dataList.get(position);
                if (null != bean) {
                    String mark = bean.getMark();
                    if ("sina".equals(mark)) {
                        loginOfSina(bean);
                    } else if ("qq".equals(mark)) {
                        loginOfQQ(bean);
                    } else if ("weixin".equals(mark)) {
                        loginOfWeixin(bean);
                    }
                }
            }
        });
    }

    /**
     * Grid adapter that shows only a platform icon per cell and forces every cell to the width
     * given at construction.
     */
    public class PlatGridAdapter extends BaseAdapter {
        private ArrayList<UserBean> list;
        /**
         * A single holder field is reused across getView calls; it is only valid within one call.
         */
        private ViewHolder holder;
        private int itemWidth;

        public PlatGridAdapter(int width, ArrayList<UserBean> list) {
            this.itemWidth = width;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.login12_plat_item_layout, null);
                holder = new ViewHolder();
                holder.plat_icon = (ImageView) convertView.findViewById(R.id.login_plat_icon_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserBean bean = list.get(position);
            // An unknown mark sets no icon, so a recycled view keeps whatever icon it showed
            // before.
            if ("sina".equals(bean.getMark())) {
                ThemeUtil.setImageResource(mContext, holder.plat_icon, R.drawable.login12_loginplat_sina);
            } else if ("qq".equals(bean.getMark())) {
                ThemeUtil.setImageResource(mContext, holder.plat_icon, R.drawable.login12_loginplat_qq);
            } else if ("weixin".equals(bean.getMark())) {
                ThemeUtil.setImageResource(mContext, holder.plat_icon, R.drawable.login12_loginplat_wechat);
            }

            // Layout params are reset on every call, so recycled views also get itemWidth.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
            return convertView;
        }
    }

    private static class ViewHolder {
        private ImageView plat_icon;
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Only the "login_success" action is handled here, and it leaves through loginSuccessBack;
        // null or empty actions are ignored.
        if (eventBean != null && !TextUtils.isEmpty(eventBean.action)) {
            if (TextUtils.equals(eventBean.action, "login_success")) {
                loginSuccessBack();
            }
        }
    }

    /**
     * Both hooks are empty on this screen, so the base class's forgot-password and register
     * actions do nothing here.
     */
    @Override
    void forgetPwdAction() {
    }
    @Override
    void registerAction() {
    }
}
