/*
 * Converts a planar grid coordinate, given as two doubles, into a GeoPoint in microdegrees.
 * getLatAndLongFromSwe runs four steps, each passing a MapPoint to the next. besselUnproject
 * inverts a map projection through trigonometric and hyperbolic series into latitude and longitude
 * in radians on the ellipsoid named Bessel here, and besselGetXYZ turns these into Cartesian X, Y,
 * Z at zero height. besselToWgs84 then applies a translation plus a 3x3 matrix, and
 * wgs84GetLongLat turns the result back into latitude, longitude and height on the WGS84
 * ellipsoid. The class holds no state and all its methods are static.
 */
package se.meltaren.karlssonuddare.map;

import com.google.android.maps.GeoPoint;

public class MapCoordUtil {
    
    /**
     * Plain three-value holder passed between steps; what x, y and z mean depends on the step:
     * latitude, longitude and height after besselUnproject or wgs84GetLongLat, Cartesian axes
     * after besselGetXYZ and besselToWgs84.
     */
    private static class MapPoint {
        public MapPoint(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z= z;
        }
        public double x;
        public double y;
        public double z;
    }
    
    /**
     * Translation, then the nine matrix entries, of the datum shift applied by besselToWgs84, in
     * the same units as the ellipsoid radii below.
     */
    private final static double besselToWgs84dX = 419.3836;
    private final static double besselToWgs84dY = 99.3335;
    private final static double besselToWgs84dZ = 591.3451;
    private final static double besselToWgs84R11 = 0.9999990042747285;
    private final static double besselToWgs84R12 = 3.8117203854275326e-05;
    private final static double besselToWgs84R13 = 8.810241597521896e-06;
    private final static double besselToWgs84R21 = -3.811716752958841e-05;
    private final static double besselToWgs84R22 = 0.9999990043050401;
    private final static double besselToWgs84R23 = -4.123133937399987e-06;
    private final static double besselToWgs84R31 = -8.810398753539894e-06;
    private final static double besselToWgs84R32 = 4.122798112455588e-06;
    private final static double besselToWgs84R33 = 0.9999990049926897;

    /**
     * Ellipsoid constants: a is the semi-major axis and f the flattening; the delta and star terms
     * are the series coefficients used by besselUnproject.
     */
    private final static double myBessela = 6.377397155E06;
    private final static double myBesself = 0.003342773182174806;
    private final static double myBesseldelta1 = 0.0008352256126291081;
    private final static double myBesseldelta2 = 5.870409403081018e-08;
    private final static double myBesseldelta3 = 1.6584891970538153e-10;
    private final static double myBesseldelta4 = 2.14185235682764e-13;
    private final static double myBesseltakA = 6.366742520234043E06;
    private final static double myBesselAStar = 0.00671921878584076;
    private final static double myBesselBStar = -5.282412828517438e-05;
    private final static double myBesselCStar = 5.697079858569712e-07;
    private final static double myBesselDStar = -6.739279002389834e-09;
    private final static double myWGS84a = 6.378137E06;
    private final static double myWGS84f = 0.003352810681182319;
    
    /**
     * Coordinate system conversion that will get latitude and longitude from
     * absolute coordinates in Sweden
     * @param xMid
     * @param yMid
     * @return GeoPoint
     */
    public static GeoPoint getLatAndLongFromSwe(double xMid, double yMid) {
        
        // The first argument becomes beta and so drives the latitude; the shifted second becomes
        // eta and drives the offset from the central meridian.
        double e = xMid;
        double n = yMid - 1500000.0; // shift the y coordinate by 1500000
        
        MapPoint ret;
        ret = besselUnproject(e, n);
        
        ret = besselGetXYZ(ret.x, ret.y, 0.0);
        
        ret = besselToWgs84(ret.x, ret.y, ret.z);
        
        // wgs84GetLongLat puts latitude in x and longitude in y; each is turned into degrees,
        // scaled by 1E6 and truncated toward zero by the int cast, e.g. 57.4999999 degrees becomes
        // 57499999.
        int lat = (int) (Math.toDegrees(wgs84GetLongLat(ret.x, ret.y, ret.z).x) * 1E6);
        int longi = (int) (Math.toDegrees(wgs84GetLongLat(ret.x, ret.y, ret.z).y) * 1E6);
        
        return new GeoPoint(lat, longi);
    }
    
    /**
     * Hyperbolic sine built from two exponentials; it gives the same value as Math.sinh, which the
     * series methods call instead.
     */
    private static double sinhFunc(double x) {
        return 0.5 * (Math.exp(x) - Math.exp(-x));
    }
    
    private static double coshFunc(double x) {
        return 0.5 * (Math.exp(x) + Math.exp(-x));
    }
    
    /**
     * Four-term series in multiples 2, 4, 6 and 8 of beta, with the delta constants as s1 to s4.
     */
    private static double getEtaMark(double beta, double eta, double s1, double s2, double s3, double s4) {
        double etaMark;
        etaMark = eta - Math.cos(2 * beta) * s1 * Math.sinh(2 * eta) - Math.cos(4 * beta) * s2 * Math.sinh(4 * eta) - Math.cos(6 * beta) * s3 * Math.sinh(6 * eta) - Math.cos(8 * beta) * s4 * Math.sinh(8 * eta);
        return etaMark;
    }
    
    /**
     * Companion series to getEtaMark, using sin and cosh where that one uses cos and sinh.
     */
    private static double getBetaMark(double beta, double eta, double s1, double s2, double s3, double s4) {
        double betaMark;
        betaMark = beta - Math.sin(2 * beta) * s1 * Math.cosh(2 * eta) - Math.sin(4 * beta) * s2 * Math.cosh(4 * eta) - Math.sin(6 * beta) * s3 * Math.cosh(6 * eta) - Math.sin(8 * beta) * s4 * Math.cosh(8 * eta);
        return betaMark;
    }
    
    private static MapPoint wgs84GetLongLat(double xF, double yF, double zF) {
        // Longitude comes from atan of y over x, so it lies within -90 to 90 degrees, the half of
        // the globe where x is positive.
        double lambda = Math.atan(yF / xF);
        double p = Math.sqrt(Math.pow(xF, 2.0) + Math.pow(yF, 2.0));
        // 0.9933056199770992 is 1 - e^2 and 42697.67291612436 is e^2 * a of the target ellipsoid
        double teta = Math.atan(zF / (Math.sqrt(0.9933056199770992) * p));
        // Latitude is found in closed form from the auxiliary angle teta, with no iteration; W and
        // N then give the prime-vertical radius, and H is the height above the ellipsoid.
        double Fi = Math.atan((zF + ((42697.67291612436 / Math.sqrt(0.9933056199770992)) * Math.pow(Math.sin(teta), 3.0))) 
                / (p - (42697.67291612436 * Math.pow(Math.cos(teta), 3.0))));
        double W = Math.sqrt(1.0 - 0.006694380022900787 * Math.pow(Math.sin(Fi), 2.0));
        double N = (myWGS84a / W);
        double H = (p / Math.cos(Fi)) - N;
        return new MapPoint(Fi, lambda, H);
    }
    
    private static MapPoint besselToWgs84(double xF, double yF, double zF) {

        // Each output is the translation plus one matrix row times the input vector, e.g. X' = dX
        // + R11·X + R12·Y + R13·Z.
        double xFM = besselToWgs84dX + (besselToWgs84R11 * xF) + (besselToWgs84R12 * yF) + (besselToWgs84R13 * zF);
        double yFM = besselToWgs84dY + (besselToWgs84R21 * xF) + (besselToWgs84R22 * yF) + (besselToWgs84R23 * zF);
        double zFM = besselToWgs84dZ + (besselToWgs84R31 * xF) + (besselToWgs84R32 * yF) + (besselToWgs84R33 * zF);
        
        return new MapPoint(xFM, yFM, zFM);
    }
    
    private static MapPoint besselGetXYZ(double xF, double yF, double h) {
        
        // 0.006674372231802145 is the squared eccentricity of the Bessel ellipsoid, 0.9933256277681979 is 1 - e^2
        double N = myBessela / Math.sqrt(1.0 - 0.006674372231802145 * Math.pow(Math.sin(xF), 2.0));
        // N is the radius of curvature in the prime vertical at latitude xF; yF is the longitude
        // and h the height, which the caller passes as 0.
        double xFM = ((N + h) * Math.cos(xF)) * Math.cos(yF);
        double yFM = ((N + h) * Math.cos(xF)) * Math.sin(yF);
        double zFM = ((0.9933256277681979 * N + h) * Math.sin(xF)); 
        return new MapPoint(xFM, yFM, zFM);
    }
    
    private static MapPoint besselUnproject(double x, double y) {
        
        // Both grid values are divided by the same constant, giving the dimensionless beta and eta
        // that the series take.
        double beta = x / myBesseltakA;
        double eta = y / myBesseltakA;
        
        double etaMark = getEtaMark(beta, eta, myBesseldelta1, myBesseldelta2, myBesseldelta3, myBesseldelta4);
        double betaMark = getBetaMark(beta, eta, myBesseldelta1, myBesseldelta2, myBesseldelta3, myBesseldelta4);
        
        // phi star is a latitude still to be corrected by the sine-power series below, while the
        // longitude is the atan offset plus the central meridian.
        double coordinatePhiStar = Math.asin((Math.sin(betaMark)) / coshFunc(etaMark));
        // 0.2759064962854812 is the central meridian in radians
        double eK = Math.atan((sinhFunc(etaMark))/ (Math.cos(betaMark))) + 0.2759064962854812;
        double latitude = coordinatePhiStar + (Math.sin(coordinatePhiStar) * Math.cos(coordinatePhiStar) * (myBesselAStar + myBesselBStar * Math.pow(Math.sin(coordinatePhiStar), 2.0) + myBesselCStar * Math.pow(Math.sin(coordinatePhiStar), 4.0) + myBesselDStar * Math.pow(Math.sin(coordinatePhiStar), 6.0)));
        
        return new MapPoint(latitude, eK, 0.0);
    }
}
