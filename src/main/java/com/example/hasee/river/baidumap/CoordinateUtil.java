/*
 * Converts longitude/latitude pairs between the frames named in the method names, returning a new
 * CoordinateClass each time. The two BD conversions shift by fixed offsets and nudge the polar
 * radius and angle by small sine and cosine terms. The WGS/GCJ pair evaluate transformlat and
 * transformlng around the shifted origin, scale those offsets into degrees with the ellipsoid
 * constants, and then add the result (forward) or mirror it (reverse). Every method is static and
 * keeps no state between calls.
 */
package com.example.hasee.river.baidumap;

public class CoordinateUtil {
    static double PI = 3.14159265358979324;

    static double semiMajorAxis = 6378245;
    static double eccentricitySquared = 0.00669342162296594323;

    /**
     * Scale applied to the angle arguments of the small sine and cosine perturbations used only by
     * the two BD conversions.
     */
    static double x_PI = 3.14159265358979324 * 3000.0 / 180.0;

    public static CoordinateClass bd09togcj02(double lng, double lat) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        // gcj02tobd09 applies the same terms with opposite signs and in reverse order (perturb,
        // then add offsets), so the two methods are near-inverses rather than exact ones.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_PI);
        double ggLng = z * Math.cos(theta);
        double ggLat = z * Math.sin(theta);
        return new CoordinateClass(ggLng, ggLat);
    }
    public static CoordinateClass gcj02tobd09(double lng, double lat) {
        // Example: input (0, 0) gives z = 0 and theta = 0.000003, so the result is exactly
        // (0.0065, 0.006), the fixed offsets alone.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * x_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * x_PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new CoordinateClass(bdLng, bdLat);
    }


    public static CoordinateClass wgs84togcj02(double lng, double lat) {
        double dlat = transformlat(lng - 105.0, lat - 35.0);
        double dlng = transformlng(lng - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * PI;
        double magic = Math.sin(radlat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        // Converts the polynomial offsets into degrees: magic * sqrtmagic is (1 - e²sin²φ)^1.5, so
        // the latitude divisor is the meridian radius of curvature times π/180, and the longitude
        // divisor is the parallel radius a·cosφ/√(1 - e²sin²φ) times π/180.
        dlat = (dlat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtmagic) * PI);
        dlng = (dlng * 180.0) / (semiMajorAxis / sqrtmagic * Math.cos(radlat) * PI);
        Double mglat = lat + dlat;
        Double mglng = lng + dlng;
        return new CoordinateClass(mglng, mglat);
    }

    public static CoordinateClass gcj02towgs84(double lng, double lat) {
        // The offset is evaluated at the GCJ input point, because the WGS point it should be
        // evaluated at is the unknown being solved for.
        double dlat = transformlat(lng - 105.0, lat - 35.0);
        double dlng = transformlng(lng - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * PI;
        double magic = Math.sin(radlat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        dlat = (dlat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtmagic) * PI);
        dlng = (dlng * 180.0) / (semiMajorAxis / sqrtmagic * Math.cos(radlat) * PI);
        Double mglat = lat + dlat;
        Double mglng = lng + dlng;
        // the offset is small, so mirroring it approximates the inverse transform
        return new CoordinateClass(lng * 2 - mglng, lat * 2 - mglat);
    }


    /**
     * Offset polynomial; callers pass the longitude and latitude shifted by (105, 35).
     */
    private static double transformlat(double lng, double lat) {
        // Example: at longitude 105, latitude 35 both shifted inputs are 0, so every sine and
        // square-root term vanishes and this returns -100.
        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat + 0.2 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * PI) + 20.0 * Math
                .sin(2.0 * lng * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * PI) + 40.0 * Math
                .sin(lat / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * PI) + 320 * Math.sin(lat * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Same layout as transformlat with different coefficients; at shifted input (0, 0) every sine
     * and square-root term is zero and it returns 300.
     */
    private static double transformlng(double lng, double lat) {
        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * PI) + 20.0 * Math
                .sin(2.0 * lng * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lng * PI) + 40.0 * Math
                .sin(lng / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lng / 12.0 * PI) + 300.0 * Math
                .sin(lng / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
