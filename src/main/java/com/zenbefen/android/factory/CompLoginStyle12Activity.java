/*
 * Drives a login screen with two modes, SMS code and password, which share one account field and
 * one secret field whose meaning changes with loginType. Two TextWatchers copy the fields into
 * mInputId and mInputPsw and, with the privacy checkbox flag, decide whether the circular login
 * button is enabled. onNormalLoginClick then either checks the SMS code before calling
 * onLoginAction, or hands a UserBean to loginPresenter. At creation getThirdPlat fetches the
 * third-party platform list, and setThirdPlat lays it out in a grid through PlatGridAdapter,
 * sending taps to loginOfSina, loginOfQQ or loginOfWeixin.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.circular.CircularProgressButton;
import com.zenbefen.android.factory.comploginstyle12.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Login12Variable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Login12CircularUtil;
import com.zenbefen.android.factory.views.LoginGridView;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.KeyboardUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class CompLoginStyle12Activity extends LoginBaseActivity {

    /**
     * Current mode, either SMS_LOGIN or PW_LOGIN; it starts as SMS_LOGIN, and changeTabSwitch
     * updates it only after comparing it with the requested mode.
     */
    private int loginType = 0;
    private final int SMS_LOGIN = 0;
    private final int PW_LOGIN = 1;

    private EditText etLoginId;
    private ImageView ivIconPassword;
    private ImageView ivClearPw;
    private EditText etLoginPsw;
    private TextView tvSendCode;
    private TextView tvForgetPassword;
    private TextView tvLoginProtocol;
    private TextView tvLoginPrivacy;
    private CheckBox cbLoginPrivacy;
    private TextView loginPwTv;
    private TextView loginSmsTv;
    /**
     * Mirrors cbLoginPrivacy so both TextWatchers can include the agreement state when they enable
     * or disable the login button.
     */
    private boolean isCheckedLoginPrivacy;

    private MobileLoginUtil mLoginUtil;//登录工具类

    /**
     * Last non-empty text of each field, or null once the field is emptied; these values, not the
     * EditTexts, are what every login and send-code action reads.
     */
    private String mInputId;
    private String mInputPsw;

    /**
     * The same Login12CircularUtil-wrapped buttons drive loading, error and success states.
     */
    private CircularProgressButton normalLogin, gyELogin;
    private Login12CircularUtil normalCircular;
    private Login12CircularUtil eLoginCircular;

    private int btnColor;
    /*第三方登录图标尺寸*/
    private int thirdPlatIconSize;
    /**
     * Menu id passed to actionBar.addMenu and matched again in onMenuClick to open registration.
     */
    private final int RIGHT_MENU = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login12_main_layout, false);
        // Both helpers and mLoginUtil must exist before initView runs, because its watchers and
        // its enableSendCode call use them at once.
        normalCircular = new Login12CircularUtil(mContext);
        eLoginCircular = new Login12CircularUtil(mContext);
        mLoginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 1);
        initView();
        getThirdPlat();
        // Buttons are bound to their helpers only after initView has found them. Both start
        // disabled until the fields and checkbox allow a login.
        normalCircular.setProgressButton(normalLogin, R.drawable.login12_btn_normal_round);
        normalCircular.setBtnEnableState(false);
        eLoginCircular.setProgressButton(gyELogin, R.drawable.login12_btn_elogin_round);
        eLoginCircular.setBtnEnableState(false);
        gyELogin.setVisibility(View.GONE);

    }

    @Override
    protected void initView() {
        super.initView();

        etLoginId = findViewById(R.id.login_user_input);
        ivIconPassword = findViewById(R.id.login_icon_password);
        ivClearPw = findViewById(R.id.login_clear_pw);
        etLoginPsw = findViewById(R.id.login_psw_input);
        tvSendCode = findViewById(R.id.login_send_code);
        tvForgetPassword = findViewById(R.id.login_forget_password);
        tvLoginProtocol = findViewById(R.id.login_protocol);
        tvLoginPrivacy = findViewById(R.id.login_privacy);
        cbLoginPrivacy = findViewById(R.id.login_privacy_check);
        // The checkbox starts from the static agreement flag, which onNormalLoginClick sets to
        // true, so a later visit to this screen starts with it ticked.
        cbLoginPrivacy.setChecked(Login12Variable.isAgreeProtocolAndPrivacy);
        isCheckedLoginPrivacy = cbLoginPrivacy.isChecked();
        loginSmsTv = findViewById(R.id.login_sms_tv);
        loginPwTv = findViewById(R.id.login_pw_tv);
        mLoginUtil.enableSendCode(tvSendCode, false);

        normalLogin = findViewById(R.id.login_normal_btn);
        gyELogin = findViewById(R.id.login_elogin_btn);

        mGridLayout = findViewById(R.id.login_layout_gv);
        mLoginLine = findViewById(R.id.login_third_line);

        normalLogin.setTextColor(Color.WHITE);
        gyELogin.setTextColor(btnColor);
        tvLoginProtocol.setTextColor(btnColor);
        tvLoginPrivacy.setTextColor(btnColor);

        etLoginId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text updates mInputId and the send-code state. Empty text clears
                // mInputId and disables the login button.
                if (s != null && s.length() > 0) {
                    mInputId = s.toString();

                    // The send-code link is enabled only at exactly 11 characters that judgeMobile
                    // accepts. At ten characters, for example, it stays disabled. Any other
                    // non-empty length leaves the login button's state as it was.
                    if (s.length() == 11) {
                        if (mLoginUtil.judgeMobile(mInputId)) {
                            mLoginUtil.enableSendCode(tvSendCode, true);

                            //当mInputId, mInputPsw输入框没有数据时，不能点击登录
                            if (!TextUtils.isEmpty(mInputPsw) && !TextUtils.isEmpty(mInputId)
                                    && isCheckedLoginPrivacy) {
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
                // mInputPsw follows the field: empty text, typed or set by code, sets it to null.
                if (s != null && s.length() > 0) {
                    mInputPsw = s.toString();
                } else {
                    mInputPsw = null;
                }

                //当mInputId, mInputPsw输入框没有数据时，不能点击登录
                if (!TextUtils.isEmpty(mInputId) && !TextUtils.isEmpty(mInputPsw) && isCheckedLoginPrivacy) {
                    normalCircular.setBtnEnableState(true);
                } else {
                    normalCircular.setBtnEnableState(false);
                }

            }
        });
        // Listeners are attached last, once every view above has been looked up.
        setListener();
    }

    /**
     * 设置监听
     */
    @Override
    protected void setListener() {
        normalLogin.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                onNormalLoginClick();
            }
        });

        gyELogin.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Request code 3 asks for phone-state access; only when it is granted does the
                // one-tap login handler run, and on denial a toast explains the need.
                requestPermission(3, new String[]{"android.permission.READ_PHONE_STATE"}, new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        onGyELoginClick();
                    }

                    @Override
                    public void permissionsDenied() {
                        ToastUtil.showToast(mContext, "需要开启权限，才能获取本机号码");
                    }
                });

            }
        });

        tvSendCode.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The mobile check is repeated in onSendCodeClick, so the send request goes out
                // only for an id that judgeMobile accepts.
                if (mLoginUtil.judgeMobile(mInputId)) {
                    onSendCodeClick();
                }
            }
        });

        tvLoginProtocol.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The agreement and privacy links both open the same About page with a title and a
                // URL from api_map; only the title and endpoint key differ.
                Bundle bundle = new Bundle();
                bundle.putString("ABOUT_TYPE", "0");
                bundle.putString("about_title", "用户协议");
                bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutplant"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null),
                        "", "", bundle);
            }
        });
        tvLoginPrivacy.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ABOUT_TYPE", "0");
                bundle.putString("about_title", "隐私政策");
                bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutprivacy"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null),
                        "", "", bundle);
            }
        });

        cbLoginPrivacy.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isChecked argument is used here because isCheckedLoginPrivacy is only
                // updated on the next line.
                eLoginCircular.setBtnEnableState(!TextUtils.isEmpty(mInputId) && !TextUtils.isEmpty(mInputPsw) && isChecked);
                normalCircular.setBtnEnableState(!TextUtils.isEmpty(mInputId) && !TextUtils.isEmpty(mInputPsw) && isChecked);
                isCheckedLoginPrivacy = isChecked;

            }
        });
        loginSmsTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                changeTabSwitch(SMS_LOGIN);
            }
        });
        loginPwTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                changeTabSwitch(PW_LOGIN);
            }
        });

        ivClearPw.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Clearing the text fires the password watcher, which nulls mInputPsw and disables
                // the login button.
                etLoginPsw.setText("");
            }
        });

        tvForgetPassword.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // Operation type 7 is passed unchanged to the ForgetPassWordStyle12 page.
                bundle.putInt("opration_type", 7);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ForgetPassWordStyle12", null), null, null, bundle);

            }
        });
    }

    /**
     * 密码登录/短信登录切换
     */
    private void changeTabSwitch(int type) {
        // Bolds the chosen tab, greys the other, shows the send-code link in SMS mode or the
        // forgot-password and clear icons in password mode, then swaps the hint and icon of the
        // shared secret field.
        switch (type) {
            case SMS_LOGIN:
                loginSmsTv.setTypeface(Typeface.DEFAULT_BOLD);
                loginSmsTv.setTextColor(Color.parseColor("#0C0C0C"));
                loginPwTv.setTypeface(Typeface.MONOSPACE);
                loginPwTv.setTextColor(Color.parseColor("#656565"));

                tvSendCode.setVisibility(View.VISIBLE);
                tvForgetPassword.setVisibility(View.INVISIBLE);
                ivClearPw.setVisibility(View.INVISIBLE);

                // loginType still holds the old mode here. Going from SMS to password mode, for
                // example, compares 0 with 1 and clears the field, so a typed code never carries
                // over as a password. Picking the current tab rewrites mInputPsw, which leaves the
                // text unchanged.
                if (loginType != type) {
                    etLoginPsw.setText("");
                } else {
                    etLoginPsw.setText(mInputPsw);
                }
                etLoginPsw.setHint(ResourceUtils.getString(R.string.login12_password_input_hint));
                ThemeUtil.setImageResource(mContext, ivIconPassword, R.drawable.login12_icon_password);

                loginType = type;
                break;
            case PW_LOGIN:
                loginPwTv.setTypeface(Typeface.DEFAULT_BOLD);
                loginPwTv.setTextColor(Color.parseColor("#0C0C0C"));
                loginSmsTv.setTypeface(Typeface.MONOSPACE);
                loginSmsTv.setTextColor(Color.parseColor("#656565"));

                tvSendCode.setVisibility(View.INVISIBLE);
                tvForgetPassword.setVisibility(View.VISIBLE);
                ivClearPw.setVisibility(View.VISIBLE);
                if (loginType != type) {
                    etLoginPsw.setText("");
                } else {
                    etLoginPsw.setText(mInputPsw);
                }
                etLoginPsw.setHint(ResourceUtils.getString(R.string.login12_pw_input_hint));
                ThemeUtil.setImageResource(mContext, ivIconPassword, R.drawable.login12_icon_password2);
                loginType = type;
                break;
        }

    }

    @Override
    void registerAction() {

    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The bar gets a transparent background and divider, and a text "register" menu item whose
        // colour comes from nav_right_btn_color in module_data, defaulting to white.
        actionBar.setHide_actionBar(true);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
        TextView mTextView = Util.getNewTextView(mContext);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(ConfigureUtils.getMultiColor(
                module_data, "attrs/nav_right_btn_color", "#ffffff"));
        mTextView.setTextSize(15);
        mTextView.setText(ResourceUtils.getString(R.string.user_register));
        mTextView.setPadding(Util.dip2px(12.0f), 0, Util.dip2px(12.0f), 0);
        actionBar.addMenu(RIGHT_MENU, mTextView, false);
    }

    @Override
    public void onMenuClick(int type, View view) {
        super.onMenuClick(type, view);
        if (type == RIGHT_MENU) {
            // Only the register menu item is handled here; other ids are left to the base class
            // call above.
            Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterBase", null), "", "", null);
        }
    }

    /**
     * 登录
     */
    private void onNormalLoginClick() {
        //隐藏键盘
        KeyboardUtils.hideSoftInput((Activity) mContext);
        // A button already in its loading state means a request is in flight, so repeated taps are
        // ignored.
        if (normalCircular.isButtonLoading()) {
            return;
        }

        // Only SMS mode (SMS_LOGIN) is checked by valideJudge here. Password mode checks for empty
        // fields inside its own case below.
        if (loginType == SMS_LOGIN && !mLoginUtil.valideJudge(mInputId, mInputPsw)) { //0：短信登录
            return;
        }
        // The agreement check comes after input validation but before the button enters its
        // loading state, so a refusal shows a toast without touching the progress button.
        if (!cbLoginPrivacy.isChecked()) {
            ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.login12_privacy_toast));
            return;
        }

        normalCircular.setProgessButtonLoading();
        switch (loginType) {
            case SMS_LOGIN:
                // The SMS login runs in two steps. The code is first checked with type 3, and only
                // a non-null result starts onLoginAction with the same id and code. A null result
                // shows the code error, disables the button and clears the field, which also nulls
                // mInputPsw through the watcher.
                mLoginUtil.onValidateCodeAction(mInputId, null, mInputPsw, 3, new MobileLoginUtil.IMobileLogin() {
                    @Override
                    public void callBack(Object o) {
                        if (o == null) { //校验短信验证码错误
                            normalCircular.setProgessButtonError(ResourceUtils.getString(R.string.user_validatacode_error));
                            normalCircular.setBtnEnableState(false);
                            etLoginPsw.setText("");
                        } else { //发起登录请求
                            mLoginUtil.onLoginAction(mInputId, mInputPsw, new MobileLoginUtil.IMobileLogin() {
                                @Override
                                public void callBack(Object o) {
                                    if (o == null) { //登录回调
                                        normalCircular.setProgessButtonError("登录失败");
                                    } else {
                                        normalCircular.setProgressButtonSuccess(ResourceUtils.getString(R.string.user_login_success), true);
                                    }
                                }
                            });

                        }
                    }
                });

                break;
            case PW_LOGIN:
                // On empty input the button is reset with setProgessButtonCommon, because it was
                // already switched to loading above.
                if (TextUtils.isEmpty(mInputId) || TextUtils.isEmpty(mInputPsw)) {
                    showToast(R.string.ucenter_name_empty, CustomToast.FAILURE);
                    normalCircular.setProgessButtonCommon();
                    return;
                }
                UserBean user = new UserBean();
                user.setPassword(mInputPsw);
                // The password login goes through loginPresenter. Its outcome comes back through
                // onEventMainThread or hideLoginProgress, not through a callback here.
                loginPresenter.goLogin(mInputId, "", user, "", null);
                break;
        }
        // Reached in both modes unless the password check above returned early, so the agreement
        // is remembered even if the login later fails.
        Login12Variable.isAgreeProtocolAndPrivacy = true;

    }

    private void onGyELoginClick() {

    }

    /**
     * 发送验证码
     */
    private void onSendCodeClick() {
        if (!mLoginUtil.judgeMobile(mInputId)) {
            return;
        }
        // Sends the code with type 3, the same type used by the code check in onNormalLoginClick,
        // and passes tvSendCode so MobileLoginUtil can update the link.
        mLoginUtil.sendMobileCode(mInputId, 3, null, null, tvSendCode);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Colour lookup falls back twice: first button_backgroundcolor in module_data, then
        // colorScheme in config_map, then white.
        btnColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"));
        // The configured size, or 20 when absent, plus 16; the default therefore gives 36, which
        // the adapter converts with dip2px.
        thirdPlatIconSize = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/thirdPlatIconSize", 20) + 16;
    }

    @Override
    void forgetPwdAction() {

    }

    /*第三方登录*/
    private void getThirdPlat() {
        // An empty access_token parameter is appended to the endpoint URL. The same URL string is
        // the key under which the raw response is saved.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_plant") + "&access_token=";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                // Only data that ValidateHelper accepts is cached and parsed. A non-empty parsed
                // list returns early; invalid content, an empty list or a parse exception all fall
                // through to setThirdPlat(null), which hides the section.
                if (ValidateHelper.isValidData(mContext, content, false)) {
                    Util.save(fdb, DBListBean.class, content, url);
                    ArrayList<UserBean> data = null;
                    try {
                        data = JsonUtil.getSettingList(content);
                        if (data != null && data.size() > 0) {
                            setThirdPlat(data);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                setThirdPlat(null);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                setThirdPlat(null);
            }
        });
    }

    /**
     * 设置第三方登录
     */
    private void setThirdPlat(ArrayList<UserBean> data) {
        // Entries whose mark is "shouji" are dropped. If nothing remains, the third-party section
        // is turned off through changeThirdPlatState(false).
        if (null == data || data.size() == 0) {
            changeThirdPlatState(false);
        } else {
            ArrayList<UserBean> list = new ArrayList<UserBean>();
            for (int i = 0; i < data.size(); i++) {
                UserBean plat = data.get(i);
                if (TextUtils.equals("shouji", plat.getMark())) {
                    continue;
                } else {
                    list.add(plat);
                }
            }
            if (list.size() == 0) {
                changeThirdPlatState(false);
            } else {
                changeThirdPlatState(true);
                int numColumns = list.size();
                // Column count: up to four items use one column each; a multiple of four uses 4;
                // anything else uses 3. So 3 items give 3 columns, 8 give 4, and 5 or 6 give 3.
                if (list.size() <= 4) {
                    numColumns = list.size();
                } else if (list.size() % 4 == 0) {
                    numColumns = 4;
                } else {
                    numColumns = 3;
                }
                mGridLayout.setNumColumns(numColumns);
                // Each cell gets an equal share of the screen width minus a 90dp margin. For
                // example, if WIDTH is 1080 and dip2px(90) returns 270, three columns give 810 / 3
                // = 270 px per cell.
                int itemWidth = (Variable.WIDTH - Util.dip2px(90)) / numColumns;
                final PlatGridAdapter adapter = new PlatGridAdapter(itemWidth, list);
                mGridLayout.setAdapter(adapter);
                mGridLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // The tap reads from the adapter's filtered list, so positions match the
                        // cells shown. Marks other than sina, qq and weixin do nothing.
                        UserBean item = (UserBean) adapter.list.get(position);
                        if (item != null) {
                            String mark = item.getMark();
                            if ("sina".equals(mark)) {
                                loginOfSina(item);
                            } else if ("qq".equals(mark)) {
                                loginOfQQ(item);
                            } else if ("weixin".equals(mark)) {
                                loginOfWeixin(item);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Grid adapter for the filtered platform list; each cell is an icon sized from
     * thirdPlatIconSize inside a cell of the fixed itemWidth.
     */
    public class PlatGridAdapter extends BaseAdapter {

        private ArrayList<UserBean> list;
        private int itemWidth;
        /**
         * Holder reference reassigned on every getView call, whether the view is newly inflated or
         * recycled.
         */
        private ViewHolder holder;

        public PlatGridAdapter(int itemWidth, ArrayList<UserBean> list) {
            this.itemWidth = itemWidth;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero cells. getItem, however, indexes the list directly and
            // expects a position below this count.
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

                // The icon is sized only when the view is first inflated, since recycled views
                // keep those layout params.
                convertView = mLayoutInflater.inflate(R.layout.login12_plat_item_layout, null);
                holder = new ViewHolder();
                holder.plat_icon = convertView.findViewById(R.id.login_plat_icon_img);
                holder.plat_icon.getLayoutParams().width = Util.dip2px(thirdPlatIconSize);
                holder.plat_icon.getLayoutParams().height = Util.dip2px(thirdPlatIconSize);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserBean bean = list.get(position);
            String mark = bean.getMark();
            if ("sina".equals(mark)) {
                ThemeUtil.setImageResource(mContext, holder.plat_icon, R.drawable.login12_loginplat_sina);
            } else if ("qq".equals(mark)) {
                ThemeUtil.setImageResource(mContext, holder.plat_icon, R.drawable.login12_loginplat_qq);
            } else if ("weixin".equals(mark)) {
                ThemeUtil.setImageResource(mContext, holder.plat_icon, R.drawable.login12_loginplat_wechat);
            }
            // Each cell's width is forced to itemWidth, so the grid's columns split the space as
            // setThirdPlat calculated.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return convertView;
        }

    }

    private static class ViewHolder {
        private ImageView plat_icon;
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only the "login_success" action is handled here; a null event or an empty action is
        // ignored after the base class has seen it.
        if (event != null && !TextUtils.isEmpty(event.action)) {
            if (TextUtils.equals(event.action, "login_success")) {
                loginSuccessBack();
            }
        }
    }

    @Override
    public void hideLoginProgress() {
        super.hideLoginProgress();
        // Whenever hideLoginProgress is called, the login button shows the failed state. The null
        // check covers a call made before onCreate has created the helper.
        if (normalCircular != null) {
            normalCircular.setProgessButtonError("登录失败");
        }
    }
}
