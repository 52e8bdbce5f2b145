/*
 * Drives the personal centre and the password screen through the shared base test. The centre's
 * rows open the password screen and the version dialog. Successive password changes decide which
 * password the next login accepts. A table of bad inputs checks each refusal message in turn.
 */
package com.example.hasee.river;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre and the password change. */
public class CenterTest extends RiverTestBase {

    @Test
    public void centreOpensThePasswordScreenAndShowsTheVersion() {
        CenterActivity center = start(CenterActivity.class, null);
        center.findViewById(R.id.rl_pwd).performClick();
        // The password row only starts the next screen; the test reads that intent instead of
        // running it.
        assertEquals(ModifyPasswordActivity.class.getName(), nextScreen(center).getComponent().getClassName());
        center.findViewById(R.id.rl_version).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前已是最新版本!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() {
        nextScreen(login("xc05", "123456", false));
        // The second change in the same session starts from the first one's new password.
        String[][] changes = {{"123456", "654321"}, {"654321", "112233"}};
        for (String[] change : changes) {
            // Cleared each round so the wait sees this round's success toast, not the previous
            // one.
            ShadowToast.reset();
            ModifyPasswordActivity screen = start(ModifyPasswordActivity.class, null);
            type(screen, R.id.et1, change[0]);
            type(screen, R.id.et2, change[1]);
            type(screen, R.id.et3, change[1]);
            screen.findViewById(R.id.btn_submit).performClick();
            waitForToast("修改密码成功!");
            assertTrue(screen.isFinishing());
        }

        // The middle password stops working after the second change; only the last one logs in.
        login("xc05", "654321", false);
        assertEquals("登录失败:密码错误", ShadowToast.getTextOfLatestToast());
        login("xc05", "112233", false);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChecksRunInOrderBeforeAnyCall() {
        nextScreen(login("xc06", "123456", false));
        ModifyPasswordActivity screen = start(ModifyPasswordActivity.class, null);
        // Each row satisfies every earlier check and fails exactly one, so its toast shows which
        // check comes at that place. The order is: empty fields, mismatch, wrong current password,
        // then a new password equal to the current one.
        String[][] cases = {
                {"", "654321", "654321", "请输入当前密码!"},
                {"123456", "", "654321", "请输入新密码!"},
                {"123456", "654321", "", "请确认新密码!"},
                {"123456", "654321", "654320", "两次输入密码不匹配!"},
                {"111111", "654321", "654321", "输入的当前密码不正确!"},
                {"123456", "123456", "123456", "新密码不能和当前密码一样!"},
        };
        for (String[] c : cases) {
            type(screen, R.id.et1, c[0]);
            type(screen, R.id.et2, c[1]);
            type(screen, R.id.et3, c[2]);
            screen.findViewById(R.id.btn_submit).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No row passed every check, so the screen stays open.
        assertFalse(screen.isFinishing());
    }
}
