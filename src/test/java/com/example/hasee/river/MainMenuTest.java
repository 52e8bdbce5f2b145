/*
 * Checks the main menu screen after a login through the login screen: each menu entry starts its
 * screen, a back press leaves the menu open and the exit entry finishes it. A reminder sent to the
 * user before the menu opens appears in a PanterDialog, and the server stops listing it as unread.
 * The last test finds the menu's MessagePollThread by comparing live threads before and after
 * setup, then checks that it ends once the menu is destroyed.
 */
package com.example.hasee.river;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eminayar.panter.PanterDialog;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.SharedPreferenceTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** The main menu and its message reminders. */
public class MainMenuTest extends RiverTestBase {

    @Test
    public void menuOpensEachScreenIgnoresBackAndExitCloses() {
        // The intent the login screen starts is drained here and not used; the menu is built
        // directly.
        nextScreen(login("nlz", "123456", false));
        Main2Activity menu = start(Main2Activity.class, null);
        assertEquals("南部县河长制", text(menu, R.id.head_text));
        // Parallel arrays: the entry at index i must start the screen at index i, so an added
        // entry needs its screen at the same index.
        int[] entries = {R.id.Mainactivity_hedaoxunjian, R.id.Mainactivity_search, R.id.ll_task,
                R.id.Mainactivity_netstate, R.id.LinExit};
        Class<?>[] screens = {RouteManageActivity.class, EventManageActivity.class, AffairsActivity.class,
                SupervisionActivity.class, CenterActivity.class};
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            // Each pass drains one started intent, so this is the one from the click just made; a
            // click that starts nothing gives null and fails on getComponent.
            assertEquals(screens[i].getName(), nextScreen(menu).getComponent().getClassName());
        }
        // Only the exit entry finishes the menu; a back press must not.
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.Exit_ll).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void firstUnreadMessageShowsInADialogAndIsMarkedRead() {
        nextScreen(login("xc02", "123456", false));
        // The token saved by the login is passed to the reminder call.
        String token = SharedPreferenceTool.getValue(RuntimeEnvironment.getApplication(), "token");
        // -1 stands for no reply yet; the callback stores the reply code, and the wait needs 0.
        AtomicInteger sent = new AtomicInteger(-1);
        HttpTool.taskRemind("admin", token, "admin", "邓国华", "xc02", "李明", "1", (code, result) -> sent.set(code));
        waitFor(() -> sent.get() == 0);

        Main2Activity menu = start(Main2Activity.class, null);
        // The dialog depends on the menu's message poll reaching the server, so this wait is 30 s
        // instead of the usual 15 s.
        waitFor(30000, () -> ShadowDialog.getLatestDialog() instanceof PanterDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<TextView> texts = new ArrayList<>();
        // The walk is depth first in child order, so the three visible texts are the title, the
        // message body and the confirm button; hidden views are skipped so they cannot shift these
        // indexes.
        collectTexts(dialog.getWindow().getDecorView(), texts);
        assertEquals("消息提醒", texts.get(0).getText().toString());
        assertTrue(texts.get(1).getText().toString().contains("邓国华"));
        assertEquals("确定", texts.get(2).getText().toString());
        // Showing the message is enough for the server to list no unread messages for this user,
        // before confirm is pressed.
        waitFor(() -> serverData("/api/RiverPatrol/GetMsgByUserId?userid=xc02&msgstate=0&type=0").equals("[]"));

        texts.get(2).performClick();
        assertFalse(dialog.isShowing());
        menu.findViewById(R.id.Exit_ll).performClick();
    }

    @Test
    public void closedMenuStopsPollingForMessages() throws InterruptedException {
        nextScreen(login("nlz", "123456", false));
        // Snapshot of live threads; the poll thread is the new one of type MessagePollThread, and
        // get() throws if setup started none.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<Main2Activity> menu = Robolectric.buildActivity(Main2Activity.class).setup();
        Thread poll = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t instanceof Main2Activity.MessagePollThread).findFirst().get();
        menu.pause().stop().destroy();
        // Ends the 20 s wait now rather than later.
        poll.interrupt();
        // The join is bounded so that a thread that ignores the interrupt fails the assert instead
        // of hanging the run.
        poll.join(5000);
        assertFalse(poll.isAlive());
    }

    /**
     * Pre-order walk that collects only visible TextViews; a Button is a TextView, so buttons are
     * collected too.
     */
    private static void collectTexts(View view, List<TextView> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
