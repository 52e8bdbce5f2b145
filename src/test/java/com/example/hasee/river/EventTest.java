/*
 * Exercises event handling end to end on top of the shared base test: the event tabs with their
 * counts and rows, and the detail screen for a handled event and for an open task. It also assigns
 * a task through MissionDialog and finds it in the receiver's to-do list, returns a task through
 * RejectDialog until the list is empty, and checks the refusals for missing choices. Screens are
 * started directly with the extras a list click would pass, and each step waits for the server
 * reply before reading widgets.
 */
package com.example.hasee.river;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.hasee.river.view.MissionDialog;
import com.example.hasee.river.view.RejectDialog;
import com.example.hasee.river.view.RollViewDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Event management, the event detail, and assigning or returning an event's task. */
public class EventTest extends RiverTestBase {

    /**
     * Each tab uses a custom view; id picks either its title or its count text.
     */
    private static String tabText(TabLayout tabs, int tab, int id) {
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(id)).getText().toString();
    }

    /**
     * Reads the solid colour behind a row; the row must already be laid out, or the holder lookup
     * finds nothing.
     */
    private static int rowColour(RecyclerView list, int position) {
        View bg = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.viewBg);
        return ((ColorDrawable) bg.getBackground()).getColor();
    }

    /**
     * Opens the detail screen with the extras a list click would send, then waits until the event
     * id is shown so that the reply has arrived.
     */
    private static PerilDeatilActivity detail(String tid, String type, String taskid) {
        PerilDeatilActivity screen = start(PerilDeatilActivity.class,
                new Intent().putExtra("tid", tid).putExtra("type", type).putExtra("taskid", taskid));
        waitFor(() -> text(screen, R.id.item_XID).equals(tid));
        return screen;
    }

    @Test
    public void tabsShowTheCountsAndTheListsOfEachKind() {
        nextScreen(login("admin", "123456", false));
        EventManageActivity screen = start(EventManageActivity.class, null);
        TabLayout tabs = screen.findViewById(R.id.tablelayout);
        // Waiting for the first count shows that the reply has arrived.
        waitFor(() -> "6".equals(tabText(tabs, 0, R.id.tv_number)));
        String[] titles = {"全部事件", "已处理", "未处理"};
        String[] counts = {"6", "3", "3"};
        // For each tab, the state text expected in rows 0 and 1.
        String[][] states = {{"已处理", "未处理"}, {"已处理", "已处理"}, {"未处理", "未处理"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabText(tabs, i, R.id.tv_title));
            assertEquals(counts[i], tabText(tabs, i, R.id.tv_number));
            ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(i);
            // Each tab's fragment is found by the tags Fragment1 to Fragment3, in tab order.
            RecyclerView list = screen.getSupportFragmentManager().findFragmentByTag("Fragment" + (i + 1))
                    .getView().findViewById(R.id.mRecycler7);
            // Waiting for row 1's text makes sure that tab's list is filled before its size is
            // counted.
            waitForRow(list, 1, R.id.allitem_tv167, states[i][1]);
            assertEquals(Integer.parseInt(counts[i]), rows(list));
            assertEquals(states[i][0], rowText(list, 0, R.id.allitem_tv167));
            // Colour goes by position, not state: in the handled tab both rows say 已处理, yet row 0
            // gets #FF920E and row 1 gets #46EBC3.
            assertEquals(Color.parseColor("#FF920E"), rowColour(list, 0));
            assertEquals(Color.parseColor("#46EBC3"), rowColour(list, 1));
        }
        RecyclerView all = screen.getSupportFragmentManager().findFragmentByTag("Fragment1")
                .getView().findViewById(R.id.mRecycler7);
        assertEquals("排污口污水直排", rowText(all, 0, R.id.allitem_tv166));
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextScreen(screen);
        assertEquals(PerilDeatilActivity.class.getName(), next.getComponent().getClassName());
        // Row 0 of the all-events list is YH004, opened with type 0.
        assertEquals("YH004", next.getStringExtra("tid"));
        assertEquals("0", next.getStringExtra("type"));
    }

    @Test
    public void detailShowsTheEventItsPhotosAndTheSectionsForItsState() {
        nextScreen(login("admin", "123456", false));
        PerilDeatilActivity handled = detail("YH004", "0", null);
        // The compared dates are today's, with a fixed time for the report.
        assertEquals(LocalDate.now() + " 14:00:00", text(handled, R.id.item_XHRQ));
        assertEquals("李明", text(handled, R.id.item_XHRYXM));
        assertEquals("西河", text(handled, R.id.item_HDMC));
        assertEquals("排污口污水直排", text(handled, R.id.item_CP_TEXTS));
        assertEquals("已整改", text(handled, R.id.tv_zgbz));
        assertEquals("张伟", text(handled, R.id.item_ZGRY));
        assertTrue(text(handled, R.id.item_CZSJ).startsWith(LocalDate.now() + " "));
        // A handled event opened without a task id shows neither action button but does show the
        // fix section.
        assertEquals(View.GONE, handled.findViewById(R.id.btn_deal).getVisibility());
        assertEquals(View.GONE, handled.findViewById(R.id.btn_reject).getVisibility());
        assertEquals(View.VISIBLE, handled.findViewById(R.id.ll_wzg).getVisibility());
        RecyclerView hazardPhotos = handled.findViewById(R.id.mRecycleryinhuantupian);
        RecyclerView fixPhotos = handled.findViewById(R.id.mRecyclerzgtp);
        assertEquals(1, rows(hazardPhotos));
        assertEquals(2, rows(fixPhotos));
        // The second fix photo's row must exist before it can be clicked.
        waitFor(() -> fixPhotos.findViewHolderForAdapterPosition(1) != null);
        fixPhotos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog pager = ShadowDialog.getLatestDialog();
        assertTrue(pager instanceof RollViewDialog && pager.isShowing());
        // Clicking one photo opens the pager over both fix photos, not just the one clicked.
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.viewpager)).getAdapter().getCount());

        // Opened as type 1 with a task id, an open task gets both buttons and none of the fix
        // sections.
        PerilDeatilActivity task = detail("YH001", "1", "RW001");
        assertEquals("未整改", text(task, R.id.tv_zgbz));
        assertEquals(View.VISIBLE, task.findViewById(R.id.btn_deal).getVisibility());
        assertEquals(View.VISIBLE, task.findViewById(R.id.btn_reject).getVisibility());
        for (int id : new int[]{R.id.ll_wzg, R.id.ll_zgry, R.id.ll_deal_des, R.id.ll_deal_time}) {
            assertEquals(View.GONE, task.findViewById(id).getVisibility());
        }
    }

    @Test
    public void assignedTaskShowsInTheReceiversToDoList() {
        nextScreen(login("admin", "123456", false));
        PerilDeatilActivity screen = detail("YH003", "0", null);
        screen.findViewById(R.id.btn_deal).performClick();
        Dialog mission = ShadowDialog.getLatestDialog();
        assertTrue(mission instanceof MissionDialog);
        Spinner regions = mission.findViewById(R.id.sp_region);
        Spinner staff = mission.findViewById(R.id.sp_staff);
        // Before any choice the staff list fills with 8 names, because the spinner selects its
        // first region on its own.
        waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() == 8);
        assertEquals("河东镇", regions.getAdapter().getItem(1));
        // Choosing the second region reloads the staff list, here to 2 names.
        regions.setSelection(1);
        waitFor(() -> staff.getAdapter().getCount() == 2);
        assertEquals("王德明", staff.getAdapter().getItem(0));

        mission.findViewById(R.id.tv_deadline).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate deadline = LocalDate.now().plusDays(3);
        // DatePicker months start at 0, matching the dialog's +1, so the text reads like
        // LocalDate's yyyy-MM-dd.
        picker.updateDate(deadline.getYear(), deadline.getMonthValue() - 1, deadline.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> deadline.toString().equals(((TextView) mission.findViewById(R.id.tv_deadline)).getText().toString()));
        ((TextView) mission.findViewById(R.id.et_note)).setText("请在三日内处理");
        mission.findViewById(R.id.btn_submit).performClick();
        waitForToast("分配成功!");
        // A successful assignment closes the dialog.
        assertFalse(mission.isShowing());

        // The note typed above comes back as the row's text in this user's list, and the sender
        // shown is admin's saved NAME, 邓国华.
        nextScreen(login("xc14", "123456", false));
        AffairsActivity todo = start(AffairsActivity.class, null);
        RecyclerView list = todo.findViewById(R.id.mRecycler7);
        waitForRow(list, 0, R.id.allitem_tv167, "请在三日内处理");
        assertEquals("河面漂浮大量水葫芦", rowText(list, 0, R.id.allitem_tv166));
        assertEquals("邓国华", rowText(list, 0, R.id.allitem_tv133));
    }

    @Test
    public void toDoListShowsTheUsersOpenTasksAndOpensTheirDetail() {
        nextScreen(login("xc01", "123456", false));
        AffairsActivity todo = start(AffairsActivity.class, null);
        RecyclerView list = todo.findViewById(R.id.mRecycler7);
        // Waiting for the row's text confirms the list reply arrived before its size is checked.
        waitForRow(list, 0, R.id.allitem_tv166, "河道内有生活垃圾堆积");
        assertEquals(1, rows(list));
        assertEquals("1", rowText(list, 0, R.id.allnowTvXhwater));
        assertTrue(rowText(list, 0, R.id.allitem_tv122).startsWith(LocalDate.now() + " "));
        assertEquals("请尽快清理河道垃圾", rowText(list, 0, R.id.allitem_tv167));
        assertEquals("邓国华", rowText(list, 0, R.id.allitem_tv133));
        assertEquals("嘉陵江", rowText(list, 0, R.id.allitem_tv155));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextScreen(todo);
        assertEquals(PerilDeatilActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("YH001", next.getStringExtra("tid"));
        // A to-do row opens the detail as type 1 with its task id, the combination that shows the
        // task buttons.
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("RW001", next.getStringExtra("taskid"));
    }

    @Test
    public void returnedTaskLeavesTheToDoList() {
        nextScreen(login("xc08", "123456", false));
        AffairsActivity todo = start(AffairsActivity.class, null);
        RecyclerView list = todo.findViewById(R.id.mRecycler7);
        waitForRow(list, 0, R.id.allitem_tv166, "堤岸出现裂缝");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent from the list click is used to start the detail screen itself.
        PerilDeatilActivity screen = start(PerilDeatilActivity.class, nextScreen(todo));
        waitFor(() -> text(screen, R.id.item_HDMC).equals("西河"));
        screen.findViewById(R.id.btn_reject).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        assertTrue(reject instanceof RejectDialog);
        ((TextView) reject.findViewById(R.id.et_reason)).setText("不属于本人辖区");
        reject.findViewById(R.id.btn_submit).performClick();
        waitForToast("退回成功!");
        assertFalse(reject.isShowing());

        AffairsActivity after = start(AffairsActivity.class, null);
        // An emptied list is shown through the viewStub instead of the list.
        waitFor(() -> after.findViewById(R.id.viewStub).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, after.findViewById(R.id.mRecycler7).getVisibility());
    }

    @Test
    public void missingChoicesAndAnEmptyReasonAreRefused() {
        nextScreen(login("admin", "123456", false));
        PerilDeatilActivity screen = detail("YH001", "1", "RW001");
        screen.findViewById(R.id.btn_deal).performClick();
        Dialog mission = ShadowDialog.getLatestDialog();
        // Pressed before any staff reply, while mStaffs is still empty.
        mission.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择人员!", ShadowToast.getTextOfLatestToast());
        Spinner staff = mission.findViewById(R.id.sp_staff);
        waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() == 8);
        // Staff are now loaded and the first person is selected, so the next refusal is the
        // missing deadline.
        mission.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择截止日期!", ShadowToast.getTextOfLatestToast());
        assertTrue(mission.isShowing());

        screen.findViewById(R.id.btn_reject).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        reject.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入退回原因!", ShadowToast.getTextOfLatestToast());
        assertTrue(reject.isShowing());
    }
}
