/*
 * Drives one estate's tab screen after Host.LoadedFeed has loaded the feed: the five tabs and the
 * activity each one hosts, the map type buttons, the images loaded for the estate and what closing
 * the tabs releases. Host.showEstate returns the controller rather than the activity, so the test
 * can take the tabs through pause, stop and destroy itself. The order of steps matters: the map
 * bar is checked while the map tab is current, and the image names are awaited before the tabs
 * close so their removal can be seen.
 */
package se.meltaren.karlssonuddare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static se.meltaren.karlssonuddare.Host.text;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.google.android.maps.MapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        // Estate 2 goes through LoadEstateActivity, and the intent it starts opens the tabs.
        ActivityController<EstateInfoTabActivity> controller = Host.showEstate(2);
        EstateInfoTabActivity tabs = controller.get();
        TabHost host = tabs.getTabHost();
        TabWidget widget = host.getTabWidget();

        String[] titles = { "Beskrivning", "Kontakt", "Bilder", "Karta", "Planlösning" };
        Activity[] opened = new Activity[5];
        Class<?>[] screens = { EstateInfoActivity.class, ContactActivity.class, EstateImagesActivity.class,
                EstateMapActivity.class, EstatePlanningActivity.class };
        assertEquals(5, widget.getTabCount());
        // Each tab is made current in turn so its activity is created; opened keeps them for the
        // destroy check at the end.
        for (int i = 0; i < 5; i++) {
            View indicator = widget.getChildTabViewAt(i);
            assertEquals(titles[i], text(indicator, R.id.title));
            assertTrue(((ImageView) indicator.findViewById(R.id.icon)).getDrawable() != null);
            host.setCurrentTab(i);
            opened[i] = tabs.getLocalActivityManager().getCurrentActivity();
            assertEquals(screens[i], opened[i].getClass());
            // Tab activities show no action bar, and each gets the estate id in the extra named
            // after the package.
            assertFalse(opened[i].getWindow().hasFeature(Window.FEATURE_ACTION_BAR));
            assertEquals(2, opened[i].getIntent().getIntExtra("se.meltaren.karlssonuddare", -1));
        }

        View back = tabs.findViewById(R.id.back_to_list);
        View mapBar = tabs.findViewById(R.id.map_layout);
        View karta = tabs.findViewById(R.id.btn_karta);
        View hybrid = tabs.findViewById(R.id.btn_hybrid);
        View satellite = tabs.findViewById(R.id.btn_satellite);
        // On the map tab the back button is hidden and the map type bar shown, with the plain map
        // button disabled since that is the starting mode.
        host.setCurrentTabByTag("karta");
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, mapBar.getVisibility());
        assertFalse(karta.isEnabled());
        MapView map = (MapView) tabs.getLocalActivityManager().getActivity("karta").findViewById(R.id.mapview);

        // Each click sets the map mode and disables only its own button: hybrid is satellite plus
        // street view, satellite is satellite alone, karta neither.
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
        // Local names of the estate's main image and its getMaklareBild image, derived from their
        // URLs by PhotoUtilities.findImageName.
        String[] preloaded = { PhotoUtilities.findImageName(estate.getImageUrl()),
                PhotoUtilities.findImageName(estate.getDetail().getMaklareBild()) };
        for (String name : preloaded) {
            // Waits until both are stored, so the later check that they are gone shows removal
            // rather than a load that never happened.
            Host.await("the estate's images", () -> PhotoStore.getSingleton().containsPhoto(name));
        }
        // Each map button must be measured exactly as wide as its icon plus left and right
        // padding.
        for (View button : new View[] { karta, hybrid, satellite }) {
            assertEquals(button.getPaddingLeft() + ((ImageButton) button).getDrawable().getIntrinsicWidth()
                    + button.getPaddingRight(), button.getWidth());
        }

        // Leaving the map tab shows the back button again and hides the map bar.
        host.setCurrentTab(0);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.INVISIBLE, mapBar.getVisibility());
        // Back finishes the tabs; destroying them through the controller must also destroy every
        // tab activity and remove the preloaded photos from the store.
        back.performClick();
        assertTrue(tabs.isFinishing());
        controller.pause().stop().destroy();
        for (Activity screen : opened) {
            assertTrue(screen.isDestroyed());
        }
        for (String name : preloaded) {
            assertFalse(name, PhotoStore.getSingleton().containsPhoto(name));
        }
    }
}
