/*
 * Checks the patrol screens while logged in as admin. The staff list pages and searches, and a
 * tapped row opens that person's trace records. A tapped trace record opens its trajectory.
 * BaiduMap keeps overlays in the order they were added, so the tests read the hazard markers,
 * track line and start and end markers by index and compare the points with the track the server
 * returns. A track with too few points only shows a toast.
 */
package com.example.hasee.river;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Patrol staff, their trace records and a record's trajectory. */
public class RouteTest extends RiverTestBase {

    /**
     * JUnit runs the base class's server start before this method.
     */
    @Before
    public void logIn() {
        nextScreen(login("admin", "123456", false));
    }

    @Test
    public void staffListPagesSearchesAndOpensTraceRecords() {
        RouteManageActivity screen = start(RouteManageActivity.class, null);
        // PullLoadMoreRecyclerView holds the RecyclerView as child 0 and the load-more footer as
        // child 1.
        RecyclerView list = (RecyclerView) ((PullLoadMoreRecyclerView) screen.findViewById(R.id.rv)).getChildAt(0);
        waitForRow(list, 0, R.id.tv_name, "巡查员:王建国");
        // The first page holds 12 rows; the full list holds 17.
        assertEquals(12, rows(list));
        assertEquals("巡查次数:2", rowText(list, 0, R.id.route_statistics));
        // The expected text ends in a space, and the date is today's because the server's records
        // are dated relative to the current day.
        assertEquals("最后巡查日期:" + LocalDate.now() + " ", rowText(list, 0, R.id.tv_last_time));

        // Scrolling far past the end triggers loading the next page.
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list) == 17);

        screen.findViewById(R.id.btnSearch).performClick();
        // The empty-keyword toast is shown at once, so no wait is needed.
        assertEquals("关键词不能为空!", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etSearch, "王");
        // Typing alone shows the clear icon.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivDeleteText).getVisibility());
        screen.findViewById(R.id.btnSearch).performClick();
        waitForRow(list, 1, R.id.tv_name, "巡查员:王秀英");
        assertEquals(3, rows(list));

        // Clearing the keyword reloads the first, unfiltered page of 12 rows.
        screen.findViewById(R.id.ivDeleteText).performClick();
        waitForRow(list, 1, R.id.tv_name, "巡查员:李明");
        assertEquals(12, rows(list));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = nextScreen(screen);
        assertEquals(TraceRecordActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the staff code of the tapped row.
        assertEquals("xc02", next.getStringExtra("xcrybm"));
    }

    @Test
    public void searchResultsLoadNoMorePagesAndEachPageLoadsOnce() {
        RouteManageActivity screen = start(RouteManageActivity.class, null);
        PullLoadMoreRecyclerView pull = screen.findViewById(R.id.rv);
        RecyclerView list = (RecyclerView) pull.getChildAt(0);
        View footer = pull.getChildAt(1);
        waitForRow(list, 0, R.id.tv_name, "巡查员:王建国");

        type(screen, R.id.etSearch, "王");
        screen.findViewById(R.id.btnSearch).performClick();
        waitForRow(list, 1, R.id.tv_name, "巡查员:王秀英");
        list.scrollBy(0, 100000);
        // Settling gives any unwanted load-more time to arrive; the count staying at 3 with the
        // footer gone shows search results never page.
        settle();
        assertEquals(3, rows(list));
        assertEquals(View.GONE, footer.getVisibility());

        screen.findViewById(R.id.ivDeleteText).performClick();
        waitForRow(list, 1, R.id.tv_name, "巡查员:李明");
        list.scrollBy(0, 100000);
        // The footer shows as soon as the end is reached, before the next page arrives.
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Scrolling up and back down requests the next page a second time; the count staying at 17
        // after settling shows that a page is appended only once.
        list.scrollBy(0, -300);
        list.scrollBy(0, 300);
        waitFor(() -> rows(list) == 17);
        settle();
        assertEquals(17, rows(list));
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void traceRecordsListThePersonsPatrolsOrTheEmptyView() {
        TraceRecordActivity screen = start(TraceRecordActivity.class,
                new Intent().putExtra("xcrybm", "xc01"));
        RecyclerView list = screen.findViewById(R.id.rv);
        // Waiting for row 1 makes sure both rows are bound.
        waitForRow(list, 1, R.id.tv_name, "王建国");
        assertEquals(2, rows(list));
        assertEquals("王建国", rowText(list, 0, R.id.tv_name));
        assertEquals("嘉陵江", rowText(list, 0, R.id.tv_river));
        assertEquals("时间:" + LocalDate.now() + " 08:00:00", rowText(list, 0, R.id.tv_time));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextScreen(screen);
        assertEquals(TrajectoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("XH001", next.getStringExtra("xid"));

        // This staff code has no records, so the empty view replaces the list.
        TraceRecordActivity nobody = start(TraceRecordActivity.class, new Intent().putExtra("xcrybm", "xc04"));
        waitFor(() -> nobody.findViewById(R.id.viewStub).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, nobody.findViewById(R.id.rv).getVisibility());
    }

    @Test
    public void trajectoryDrawsTheTrackWithItsMarkersAndShowsTheHazard() {
        TrajectoryActivity screen = start(TrajectoryActivity.class, new Intent().putExtra("xid", "XH001"));
        BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        // Four overlays in add order: the hazard marker, the track line, the start marker and the
        // end marker.
        waitFor(() -> map.getOverlays().size() == 4);
        JSONArray track = JSON.parseArray(serverData("/api/RiverPatrol/GetTrackDetailByXID?xid=XH001"));

        Marker danger = (Marker) map.getOverlays().get(0);
        Polyline line = (Polyline) map.getOverlays().get(1);
        Marker start = (Marker) map.getOverlays().get(2);
        Marker end = (Marker) map.getOverlays().get(3);
        assertEquals(4, line.getPoints().size());
        for (int i = 0; i < 4; i++) {
            // Each line point equals the server's GPS_LAT and GPS_LNG unchanged, within the 1e-9
            // tolerance of assertAt.
            assertAt(track.getJSONObject(i).getDoubleValue("GPS_LAT"), track.getJSONObject(i).getDoubleValue("GPS_LNG"),
                    line.getPoints().get(i));
        }
        // The hazard marker sits on the second track point.
        assertAt(track.getJSONObject(1).getDoubleValue("GPS_LAT"), track.getJSONObject(1).getDoubleValue("GPS_LNG"),
                danger.getPosition());
        assertEquals(R.drawable.danger, danger.getIcon().getResourceId());
        assertEquals(R.drawable.start, start.getIcon().getResourceId());
        assertEquals(R.drawable.end, end.getIcon().getResourceId());
        assertAt(line.getPoints().get(0).latitude, line.getPoints().get(0).longitude, start.getPosition());
        assertAt(line.getPoints().get(3).latitude, line.getPoints().get(3).longitude, end.getPosition());
        // The camera is centred on the first point at zoom 16.
        assertAt(line.getPoints().get(0).latitude, line.getPoints().get(0).longitude, map.getMapStatus().target);
        assertEquals(16f, map.getMapStatus().zoom, 0);

        // The click is repeated until the info window exists, in case the window is shown only
        // after a server reply.
        waitFor(() -> {
            map.clickMarker(danger);
            return map.getInfoWindow() != null;
        });
        String details = ((Button) map.getInfoWindow().getView()).getText().toString();
        assertTrue(details, details.contains("隐患情况:河道内有生活垃圾堆积"));
        // A tap on the map away from the marker hides the window.
        map.clickMap(new LatLng(31.35, 106.06));
        assertNull(map.getInfoWindow());
    }

    @Test
    public void eachHazardMarkerShowsItsOwnEvent() {
        TrajectoryActivity screen = start(TrajectoryActivity.class, new Intent().putExtra("xid", "XH003"));
        BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        // Five overlays, the two hazard markers first.
        waitFor(() -> map.getOverlays().size() == 5);
        String[] hazards = {"隐患情况:河面漂浮大量水葫芦", "隐患情况:排污口污水直排"};
        for (int i = 0; i < 2; i++) {
            Marker marker = (Marker) map.getOverlays().get(i);
            String hazard = hazards[i];
            waitFor(() -> {
                map.clickMarker(marker);
                return map.getInfoWindow() != null
                        && ((Button) map.getInfoWindow().getView()).getText().toString().contains(hazard);
            });
            // Closes this marker's window before the next marker is tapped.
            map.clickMap(marker.getPosition());
        }
    }

    @Test
    public void trackUnderTwoPointsIsIncomplete() {
        TrajectoryActivity screen = start(TrajectoryActivity.class, new Intent().putExtra("xid", "XH006"));
        waitForToast("数据不完整!");
        // No overlay is added at all when the track is incomplete.
        assertTrue(((MapView) screen.findViewById(R.id.bmapView)).getMap().getOverlays().isEmpty());
    }

    /**
     * A 1e-9 tolerance allows only floating-point rounding, not a coordinate conversion.
     */
    private static void assertAt(double latitude, double longitude, LatLng point) {
        assertEquals(latitude, point.latitude, 1e-9);
        assertEquals(longitude, point.longitude, 1e-9);
    }
}
