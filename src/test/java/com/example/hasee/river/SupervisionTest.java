/*
 * Checks SupervisionActivity as admin: the plan tab lists rows whose remind button sends a message
 * to a staff member, and the overdue tab lists a late task with its month and days past the
 * deadline. Lists are found by fragment tag, so each fragment must be added and have a view before
 * it is read.
 */
package com.example.hasee.river;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;

/** The monthly plan with its reminders, and the overdue tasks. */
public class SupervisionTest extends RiverTestBase {
    /**
     * Opened fresh before each test.
     */
    private SupervisionActivity screen;

    @Before
    public void openAsCountyUser() {
        nextScreen(login("admin", "123456", false));
        screen = start(SupervisionActivity.class, null);
    }

    private RecyclerView list(String fragment) {
        return screen.getSupportFragmentManager().findFragmentByTag(fragment).getView().findViewById(R.id.mRecycler7);
    }

    @Test
    public void planRowsRemindAStaffMember() {
        TabLayout tabs = screen.findViewById(R.id.tablelayout);
        assertEquals("计划任务", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        RecyclerView plan = list("PlanTaskFragment");
        waitForRow(plan, 0, R.id.tv11, "8");
        assertEquals(17, rows(plan));
        assertEquals("1", rowText(plan, 0, R.id.tv22));
        assertEquals("2", rowText(plan, 0, R.id.tv33));

        Button remind = plan.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_remind);
        remind.performClick();
        // The text and disabled state change only after the server replies.
        waitFor(() -> "已提醒".contentEquals(remind.getText()));
        assertFalse(remind.isEnabled());
        // The reminder reaches the server as an unread message for that staff member.
        String unread = serverData("/api/RiverPatrol/GetMsgByUserId?userid=xc01&msgstate=0&type=0");
        assertTrue(unread, unread.contains("邓国华"));

        // The reminded row's holder is reused further down; the row it then shows can be reminded.
        plan.scrollBy(0, 100000);
        for (int i = 0; i < plan.getChildCount(); i++) {
            Button button = plan.getChildAt(i).findViewById(R.id.btn_remind);
            assertTrue(button.isEnabled());
            assertEquals("提醒", button.getText().toString());
        }
    }

    @Test
    public void overdueTasksShowTheMonthAndDaysPastTheDeadline() {
        TabLayout tabs = screen.findViewById(R.id.tablelayout);
        assertEquals("超期任务", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView overdue = list("ExceedFragment");
        waitForRow(overdue, 0, R.id.tv5, "5");
        assertEquals(1, rows(overdue));
        assertEquals("邓国华", rowText(overdue, 0, R.id.tv2));
        // Compares only the year-month prefix of the ISO date five days ago.
        assertEquals(LocalDate.now().minusDays(5).toString().substring(0, 7), rowText(overdue, 0, R.id.tv4));
    }
}
