/*
 * Checks logging in and out. enter fills the phone and password fields and presses login, and
 * isLoggedIn reads the ISLOGIN flag in shared preferences. The tests cover a login started from
 * the My tab, refused input on the login screen, and logging out from settings.
 */
package com.bm.customer.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.customer.ShopTest;
import com.bm.customer.dylan.MainActivity;
import com.bm.customer.ui.my.LoginActivity;
import com.bm.customer.ui.my.SettingActivity;
import com.bm.customer.utils.SystemUtil;
import com.bm.customer.wm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ShopTest {

    /**
     * Empty strings are passed through unchanged, so the empty-field checks go through the same
     * path.
     */
    private static void enter(Activity a, String phone, String password) {
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
    }

    /**
     * False when the flag was never written.
     */
    private static boolean isLoggedIn() {
        return SystemUtil.getSP(RuntimeEnvironment.getApplication()).getBoolean("ISLOGIN", false);
    }

    @Test
    public void theMyTabLogsInAndShowsTheUsersNameAndBalance() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        click(main, "我的");
        settle();
        main.findViewById(R.id.rl_my_unlogin_ring).performClick();
        // Pausing main here lets the later resume run as a return from the login screen would.
        c.pause();
        final LoginActivity login = next(main);
        enter(login, "13800000000", "123456");
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        c.resume();   // back on the main screen
        final TextView wallet = (TextView) main.findViewById(R.id.tv_my_user_wallte);
        // The wallet label holds the word and the amount on two lines.
        await(() -> wallet.getText().toString().equals("钱包\n150.00"));
        assertEquals("小易", ((TextView) main.findViewById(R.id.tv_my_user_name)).getText().toString());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        enter(login, "", "123456");
        assertEquals("请输入手机号", toast());
        enter(login, "13800000000", "");
        assertEquals("请输入密码", toast());
        enter(login, "13800000000", "000000");
        // The wrong-password refusal comes back from the server, so it is awaited rather than read
        // at once.
        await(() -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(isLoggedIn());
    }

    @Test
    public void settingsLogOut() throws Exception {
        loggedIn();
        assertTrue(isLoggedIn());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, "退出登录");
        assertFalse(isLoggedIn());
        // Logging out also closes the settings screen.
        assertTrue(setting.isFinishing());
    }
}
