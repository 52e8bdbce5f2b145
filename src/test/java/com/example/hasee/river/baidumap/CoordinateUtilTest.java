/*
 * Checks the CoordinateUtil conversions between WGS-84, GCJ-02 and BD-09 against fixed expected
 * values at one point, and checks that each forward and inverse pair returns close to its start.
 * Arguments and fields are longitude first.
 */
package com.example.hasee.river.baidumap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** WGS-84, GCJ-02 and BD-09 conversions, longitude first, against published values and round trips. */
public class CoordinateUtilTest {
    private static final double LNG = 116.404, LAT = 39.915;

    /**
     * The longitude field is spelled Longtitude in CoordinateClass.
     */
    private static void assertAt(double lng, double lat, CoordinateClass actual, double delta) {
        assertEquals(lng, actual.Longtitude, delta);
        assertEquals(lat, actual.Latitude, delta);
    }

    @Test
    public void convertsToKnownValues() {
        assertAt(116.41024449916938, 39.91640428150164, CoordinateUtil.wgs84togcj02(LNG, LAT), 1e-9);
        assertAt(116.39775550083061, 39.91359571849836, CoordinateUtil.gcj02towgs84(LNG, LAT), 1e-9);
        assertAt(116.41036949371029, 39.92133699351021, CoordinateUtil.gcj02tobd09(LNG, LAT), 1e-9);
        assertAt(116.39762729119315, 39.90865673957631, CoordinateUtil.bd09togcj02(LNG, LAT), 1e-9);
    }

    @Test
    public void roundTripsComeBackWithinAMetre() {
        CoordinateClass gcj = CoordinateUtil.wgs84togcj02(106.06, 31.35);
        // 1e-5 degrees is about 1.1 m of latitude, which is the metre in the test's name.
        assertAt(106.06, 31.35, CoordinateUtil.gcj02towgs84(gcj.Longtitude, gcj.Latitude), 1e-5);
        CoordinateClass bd = CoordinateUtil.gcj02tobd09(106.06, 31.35);
        assertAt(106.06, 31.35, CoordinateUtil.bd09togcj02(bd.Longtitude, bd.Latitude), 1e-5);
    }
}
