/*
 * Runs the Login12 sign-in flow against the test server. Each test starts signed out with consent
 * unset, calls goLogin from a plain activity and drives the CompLoginStyle12Activity that it
 * opens. Successful sign-ins show up as ILoginListener callbacks in resumed and as user fields in
 * Variable and the database. Failures show up as toasts and button text. The screen animates and
 * spaces out clicks, so the tests wait with waitTicking, which moves the main looper's clock
 * forward while polling. smsCodeOf returns the code the server sent to a number, and post calls
 * the server directly.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Login12Variable;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Gets one context for each onLoginSuccess call; it is never cleared inside a test, so the
     * third-party test counts successes across its rounds.
     */
    private final List<Context> resumed = new ArrayList<>();
    private Activity from;

    /**
     * The consent flag is static, so it is reset here or a value from an earlier test would tick
     * the checkbox when the screen opens.
     */
    @Before
    public void signedOut() {
        MemberManager.clearUserToken();
        MemberManager.clearUserInfo();
        Login12Variable.isAgreeProtocolAndPrivacy = false;
        // A plain activity that starts the login screen and is passed to sign-out.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A "sign in first" action of another module opens the login screen. */
    private CompLoginStyle12Activity signInFirst() {
        LoginUtil.getInstance(from).goLogin("harvest", new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
                resumed.add(context);
            }
        });
        // goLogin must have started the login screen; that same intent is then used to build it,
        // so its extras reach the activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CompLoginStyle12Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CompLoginStyle12Activity.class, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the text from the toast's view when that view is a TextView, and otherwise from the
     * shadow's record of the latest toast text.
     */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    private void sendCode(Activity a, String mobile) {
        type(a, R.id.login_user_input, mobile);
        TextView send = a.findViewById(R.id.login_send_code);
        // The button's text before the click is saved so the wait can tell when the countdown has
        // replaced it.
        String idle = send.getText().toString();
        send.performClick();
        // an earlier test's unused code for the number stays on the server: wait for this send's answer (the countdown)
        waitTicking("sms code", () -> !idle.contentEquals(send.getText()) && server.smsCodeOf(mobile) != null);
    }

    @Test
    public void smsSignInStoresTheUserAndRunsTheWaitingAction() {
        CompLoginStyle12Activity a = signInFirst();
        sendCode(a, "13800000001");
        ((CheckBox) a.findViewById(R.id.login_privacy_check)).setChecked(true);
        type(a, R.id.login_psw_input, server.smsCodeOf("13800000001"));
        a.findViewById(R.id.login_normal_btn).performClick();

        waitTicking("waiting action", () -> resumed.size() == 1);
        // These values are the ones the test server returns for this number: user 1001 with token
        // tk-1001.
        assertEquals("1001", Variable.SETTING_USER_ID);
        assertEquals("tk-1001", Variable.SETTING_USER_TOKEN);
        assertEquals("13800000001", Util.getFinalDb().findAll(UserBean.class).get(0).getMobile());
        // After a good sign-in the screen is finishing, and the waiting action has already run
        // once.
        assertTrue(a.isFinishing());
        neverReadsFailed(a);
    }

    @Test
    public void passwordSignInIsEncryptedAndAcceptedThenSignOutClearsTheUser() {
        CompLoginStyle12Activity a = signInFirst();
        // login_pw_tv switches the screen to password mode before the number and password are
        // typed.
        a.findViewById(R.id.login_pw_tv).performClick();
        type(a, R.id.login_user_input, "13800000001");
        ((CheckBox) a.findViewById(R.id.login_privacy_check)).setChecked(true);
        type(a, R.id.login_psw_input, "123456");
        a.findViewById(R.id.login_normal_btn).performClick();

        waitTicking("waiting action", () -> resumed.size() == 1);
        assertEquals("tk-1001", Variable.SETTING_USER_TOKEN);
        // A password sign-in records the user type "m2o".
        assertEquals("m2o", Variable.SETTING_USER_TYPE);
        neverReadsFailed(a);

        // Signing out from the plain activity must clear the login state and empty the UserBean
        // table.
        LoginBaseUtil.loginOut(from, false, null);
        assertFalse(MemberManager.isUserLogin());
        assertTrue(Util.getFinalDb().findAll(UserBean.class).isEmpty());
    }

    @Test
    public void consentKeptFromAnEarlierVisitEnablesSignInAndAnEmptiedPasswordDisablesIt() {
        // Set before the screen opens, so the checkbox starts ticked without a click.
        Login12Variable.isAgreeProtocolAndPrivacy = true;
        CompLoginStyle12Activity a = signInFirst();
        assertTrue(((CheckBox) a.findViewById(R.id.login_privacy_check)).isChecked());
        a.findViewById(R.id.login_pw_tv).performClick();
        type(a, R.id.login_user_input, "13800000001");
        type(a, R.id.login_psw_input, "123456");
        assertTrue(a.findViewById(R.id.login_normal_btn).isEnabled());

        // Emptying the password field disables the sign-in button again.
        type(a, R.id.login_psw_input, "");
        assertFalse(a.findViewById(R.id.login_normal_btn).isEnabled());
    }

    @Test
    public void wrongCodeAndUntickedConsentEachShowTheirMessage() {
        CompLoginStyle12Activity a = signInFirst();
        sendCode(a, "13800000001");
        // Picks a code that cannot be the real one: "111111" if the server sent "000000", and
        // "000000" otherwise.
        type(a, R.id.login_psw_input, "000000".equals(server.smsCodeOf("13800000001")) ? "111111" : "000000");
        // Consent is still unticked, so the first click gives the privacy toast and goes no
        // further.
        a.findViewById(R.id.login_normal_btn).performClick();
        assertEquals(a.getString(R.string.login12_privacy_toast), latestToast());

        ((CheckBox) a.findViewById(R.id.login_privacy_check)).setChecked(true);
        // A second passes on the main looper so the next click is not dropped by the screen's
        // click interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.login_normal_btn).performClick();
        TextView button = a.findViewById(R.id.login_normal_btn);
        String wrong = a.getString(R.string.user_validatacode_error);
        // The wrong-code message appears as the button's text, not as a toast.
        waitTicking("wrong code message", () -> wrong.contentEquals(button.getText()));
        assertFalse(MemberManager.isUserLogin());
        assertTrue(resumed.isEmpty());
    }

    @Test
    public void agreementPrivacyAndRegisterAreScreensTheAppDoesNotHold() {
        CompLoginStyle12Activity a = signInFirst();
        // Both the agreement and the privacy links show the module-not-open toast; the toast
        // record is reset before each click so an older toast cannot match.
        for (int id : new int[]{R.id.login_protocol, R.id.login_privacy}) {
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals(a.getString(R.string.module_no_open), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // The menu click with id 11 gives the same not-open toast.
        a.onMenuClick(11, null);
        assertEquals(a.getString(R.string.module_no_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordResetsItOnTheServer() throws Exception {
        CompLoginStyle12Activity login = signInFirst();
        login.findViewById(R.id.login_pw_tv).performClick();
        // In password mode the forgot-password link opens ForgetPassWordStyle12Activity, which is
        // built from the intent it started.
        login.findViewById(R.id.login_forget_password).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPassWordStyle12Activity a = Robolectric.buildActivity(ForgetPassWordStyle12Activity.class, intent).setup().get();

        sendCode(a, "13800000002");
        // Waits until the activity's shoujiBean has been filled before the form is submitted.
        waitTicking("phone platform", () -> a.shoujiBean != null);
        type(a, R.id.login_psw_input, server.smsCodeOf("13800000002"));
        type(a, R.id.login_reset_psw_input, "new-pass-1");
        a.findViewById(R.id.login_normal_btn).performClick();

        waitTicking("back to login", a::isFinishing);
        // Signing in straight to the server with the new password must give the token tk-1002,
        // which shows the reset reached the server.
        assertTrue(post("login", "member_name=13800000002&password=new-pass-1").contains("\"tk-1002\""));
    }

    @Test
    public void thirdPartyPlatformsSignInOnTheAppsServer() {
        // The order matches the grid positions 0 to 2, which the item clicks use.
        String[] marks = {"sina", "qq", "weixin"};
        for (int i = 0; i < marks.length; i++) {
            CompLoginStyle12Activity a = signInFirst();
            GridView grid = a.findViewById(R.id.login_layout_gv);
            waitTicking("platform grid", () -> grid.getAdapter() != null);
            assertEquals(3, grid.getAdapter().getCount());
            // The click passes a null view; only the position and id select the platform.
            grid.performItemClick(null, i, i);

            // resumed is never cleared between rounds, so round i waits for i + 1 successes in
            // all.
            int signedIn = i + 1;
            waitTicking(marks[i] + " sign-in", () -> resumed.size() == signedIn);
            assertEquals(marks[i], Variable.SETTING_USER_TYPE);
            assertTrue(Variable.SETTING_USER_TOKEN.startsWith("tk-"));
            // Signs out before the next platform, so every round starts signed out, like the
            // first.
            LoginBaseUtil.loginOut(from, false, null);
        }
    }

    /** A good sign-in closes the screen without its button turning to the failure text. */
    private static void neverReadsFailed(Activity a) {
        // Two seconds pass on the main looper, giving a failure text time to appear before the
        // button is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals("登录失败", ((TextView) a.findViewById(R.id.login_normal_btn)).getText().toString());
    }

    /** Like waitFor, with the main looper's clock running (the button's animations, click intervals). */
    private static void waitTicking(String what, java.util.function.BooleanSupplier condition) {
        // Ten-second deadline; each round moves the looper clock on 50 ms and sleeps 10 ms of real
        // time, so background network work can finish between checks.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                org.junit.Assert.fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Sends body as UTF-8 in a POST to base plus path and returns the whole response body as a
     * string.
     */
    private static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
