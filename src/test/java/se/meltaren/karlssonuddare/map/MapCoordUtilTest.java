package se.meltaren.karlssonuddare.map;

import static org.junit.Assert.assertEquals;

import com.google.android.maps.GeoPoint;

import org.junit.Test;

public class MapCoordUtilTest {

    @Test
    public void anRt90PointGivesItsWgs84Position() {
        // RT90 2.5 gon V x 6728429, y 1572570 is 60.666450715 N, 17.132487392 E in a published
        // conversion of that point (Gävle). 100 microdegrees are about 10 m.
        GeoPoint p = MapCoordUtil.getLatAndLongFromSwe(6728429, 1572570);
        assertEquals(60666451, p.getLatitudeE6(), 100);
        assertEquals(17132487, p.getLongitudeE6(), 100);
    }
}
