package se.meltaren.karlssonuddare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static se.meltaren.karlssonuddare.Host.text;

import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.google.android.maps.MapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.meltaren.karlssonuddare.Host;
import se.meltaren.karlssonuddare.PhotoStore;
import se.meltaren.karlssonuddare.util.PhotoUtilities;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstateStore;

@RunWith(RobolectricTestRunner.class)
public class EstateInfoTabActivityTest {

    @Rule
    public final Host.LoadedFeed mFeed = new Host.LoadedFeed();

    @Test
    public void showsFiveTabsAndSwitchesTheMap() {
        EstateInfoTabActivity tabs = Host.openEstate(2);
        TabHost host = tabs.getTabHost();
        TabWidget widget = host.getTabWidget();

        String[] titles = { "Beskrivning", "Kontakt", "Bilder", "Karta", "Planlösning" };
        Class<?>[] screens = { EstateInfoActivity.class, ContactActivity.class, EstateImagesActivity.class,
                EstateMapActivity.class, EstatePlanningActivity.class };
        assertEquals(5, widget.getTabCount());
        for (int i = 0; i < 5; i++) {
            View indicator = widget.getChildTabViewAt(i);
            assertEquals(titles[i], text(indicator, R.id.title));
            assertTrue(((ImageView) indicator.findViewById(R.id.icon)).getDrawable() != null);
            host.setCurrentTab(i);
            assertEquals(screens[i], tabs.getLocalActivityManager().getCurrentActivity().getClass());
            assertEquals(2, tabs.getLocalActivityManager().getCurrentActivity().getIntent()
                    .getIntExtra("se.meltaren.karlssonuddare", -1));
        }

        View back = tabs.findViewById(R.id.back_to_list);
        View mapBar = tabs.findViewById(R.id.map_layout);
        View karta = tabs.findViewById(R.id.btn_karta);
        View hybrid = tabs.findViewById(R.id.btn_hybrid);
        View satellite = tabs.findViewById(R.id.btn_satellite);
        host.setCurrentTabByTag("karta");
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, mapBar.getVisibility());
        assertFalse(karta.isEnabled());
        MapView map = (MapView) tabs.getLocalActivityManager().getActivity("karta").findViewById(R.id.mapview);

        hybrid.performClick();
        assertTrue(map.isSatellite() && map.isStreetView());
        assertTrue(karta.isEnabled() && !hybrid.isEnabled() && satellite.isEnabled());
        satellite.performClick();
        assertTrue(map.isSatellite() && !map.isStreetView());
        assertTrue(karta.isEnabled() && hybrid.isEnabled() && !satellite.isEnabled());
        karta.performClick();
        assertFalse(map.isSatellite() || map.isStreetView());
        assertTrue(!karta.isEnabled() && hybrid.isEnabled() && satellite.isEnabled());

        EstateInfo estate = EstateStore.instance().getEstate(2);
        Host.await("the estate's images", () -> PhotoStore.getSingleton().containsPhoto(
                PhotoUtilities.findImageName(estate.getDetail().getMaklareBild())));

        host.setCurrentTab(0);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.INVISIBLE, mapBar.getVisibility());
        back.performClick();
        assertTrue(tabs.isFinishing());
    }
}
