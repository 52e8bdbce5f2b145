/*
 * Checks the login screen. A correct login shows the loading dialog, saves the user's fields and
 * opens the main menu. A wrong one shows the server's reason, empty fields are refused, and the
 * auto-login box decides whether the next start logs in on its own.
 */
package com.example.hasee.river;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.LoadingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends RiverTestBase {

    /**
     * Reads a value saved at login through the same preference helper the app uses, with the
     * application as context.
     */
    private static String saved(String key) {
        return SharedPreferenceTool.getValue(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void rightPasswordSavesTheUserAndOpensTheMainMenu() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_login, "admin");
        type(activity, R.id.et_pdw, "123456");
        activity.findViewById(R.id.btnLoginView).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is up right after the click, before the reply.
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());

        waitForToast("登录成功");
        // It has been dismissed by the time the success toast appears.
        assertFalse(loading.isShowing());
        assertEquals(Main2Activity.class.getName(), nextScreen(activity).getComponent().getClassName());
        // The login screen closes after opening the main menu.
        assertTrue(activity.isFinishing());
        assertEquals("admin", saved("USERID"));
        assertEquals("123456", saved("USERPWD"));
        assertEquals("1", saved("AD_RANK"));
        assertEquals("511321", saved("RCODE"));
        assertEquals("邓国华", saved("NAME"));
        assertEquals("南部县", saved("LEVEL"));
        assertEquals(32, saved("token").length());
    }

    @Test
    public void wrongPasswordShowsTheServersReason() {
        LoginActivity activity = login("admin", "654321", false);
        assertEquals("登录失败:密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login opens no next screen and leaves the loading dialog closed.
        assertNull(nextScreen(activity));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyUserOrPasswordIsRefusedBeforeAnyCall() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the user name is checked first.
        activity.findViewById(R.id.btnLoginView).performClick();
        assertEquals("请输入用户名!", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_login, "admin");
        activity.findViewById(R.id.btnLoginView).performClick();
        assertEquals("请输入用户密码!", ShadowToast.getTextOfLatestToast());
        // No dialog was ever created, so both refusals happen before the loading step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tickedBoxLogsInAtTheNextStartWithTheSavedFields() {
        // Logging in with the box ticked saves the fields that the next start refills.
        assertNotNull(nextScreen(login("xc08", "123456", true)));
        assertEquals("滨江村", saved("LEVEL"));
        ShadowToast.reset();

        // The new screen refills the fields and ticks the box from the saved values, then logs in
        // without a click.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("xc08", text(again, R.id.et_login));
        assertEquals("123456", text(again, R.id.et_pdw));
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
        waitForToast("登录成功");
        assertEquals(Main2Activity.class.getName(),
                nextScreen(again).getComponent().getClassName());
    }

    @Test
    public void untickedBoxStartsNothingByItself() {
        assertNotNull(nextScreen(login("nlz", "123456", false)));
        assertEquals("南隆镇", saved("LEVEL"));
        ShadowToast.reset();

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", text(again, R.id.et_login));
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
        // After a wait, no toast and no next screen show that nothing started on its own.
        waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(again));
    }
}
