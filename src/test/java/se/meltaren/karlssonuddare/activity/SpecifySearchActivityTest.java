/*
 * Drives the search screen as the estate list opens it. The screen has a map with a pin overlay,
 * an area spinner mirrored on a button, and a price seek bar. The first test checks that the
 * filters narrow the pins and move the map. It also checks that "show result" commits the area and
 * limits as the store's current selection, which the reopened list then shows under an area header
 * row. Other tests check that back drops any selection and that tapping a pin asks before opening
 * that estate's loader.
 */
package se.meltaren.karlssonuddare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import se.meltaren.karlssonuddare.Host;
import se.meltaren.karlssonuddare.util.SearchOverlay;
import se.meltaren.karlssonuddare.util.SearchOverlayItem;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstateStore;
import se.meltaren.karlssonuddare.xml.IEstateSelection;

@RunWith(RobolectricTestRunner.class)
public class SpecifySearchActivityTest {

    @Rule
    public final Host.LoadedFeed mFeed = new Host.LoadedFeed();

    private SpecifySearchActivity mSearch;
    private MapView mMap;

    @Before
    public void openSearchFromTheList() {
        // The search activity is built from the intent the list actually starts, not one made up
        // in the test.
        EstateListActivity list = Host.open(EstateListActivity.class, mFeed.listIntent());
        list.findViewById(R.id.btn_specify).performClick();
        mSearch = Host.open(SpecifySearchActivity.class, Host.nextStarted(list));
        mMap = (MapView) mSearch.findViewById(R.id.mapview);
    }

    private SearchOverlay pins() {
        // The pin overlay is taken to be the map's first overlay; any other overlay there makes
        // this cast fail.
        return (SearchOverlay) mMap.getOverlays().get(0);
    }

    /** The addresses of the pins, checking that each stands where its estate's X/Y put it. */
    private ArrayList<String> pinnedAddresses() {
        ArrayList<String> addresses = new ArrayList<String>();
        for (int i = 0; i < pins().size(); i++) {
            SearchOverlayItem pin = (SearchOverlayItem) pins().getItem(i);
            // A pin's id is its estate's store index, which lets each pin be checked against the
            // store entry for position and area title; the snippet holds the address.
            EstateInfo estate = EstateStore.instance().getEstate(pin.getId());
            assertEquals(estate.getGeoPoint(), pin.getPoint());
            assertEquals(estate.getOmrade(), pin.getTitle());
            addresses.add(pin.getSnippet());
        }
        return addresses;
    }

    @Test
    public void narrowsThePinsAndCommitsTheSelection() {
        Spinner spinner = (Spinner) mSearch.findViewById(R.id.omrade);
        Button areaButton = (Button) mSearch.findViewById(R.id.btn_omrade);
        assertEquals(Arrays.asList("Alla", "Södermalm", "Kungsholmen", "Vasastan"), Arrays.asList(
                spinner.getItemAtPosition(0), spinner.getItemAtPosition(1), spinner.getItemAtPosition(2),
                spinner.getItemAtPosition(3)));
        assertEquals("Alla", areaButton.getText().toString());
        // With "Alla" chosen, every one of the six feed estates has a pin.
        assertEquals(6, pinnedAddresses().size());
        // The first view is zoomed out to at most level 14 so that all pins fit. Its centre
        // latitude, in microdegrees, lies between 59.31 and 59.345.
        assertTrue(mMap.getZoomLevel() <= 14);
        GeoPoint center = mMap.getMapCenter();
        assertTrue(center.getLatitudeE6() > 59310000 && center.getLatitudeE6() < 59345000);

        ((SeekBar) mSearch.findViewById(R.id.seek_price)).setProgress(30);
        assertEquals(Arrays.asList("Fridhemsgatan 8", "Skånegatan 5", "Odengatan 60"), pinnedAddresses());

        spinner.setSelection(1);
        // A spinner delivers its selection through a posted callback, so the button text changes
        // only after the looper runs.
        Host.await("the area", () -> areaButton.getText().toString().equals("Södermalm"));
        assertEquals(Arrays.asList("Skånegatan 5"), pinnedAddresses());
        // With a single pin left, the map centres on that pin at zoom 14.
        assertEquals(pins().getItem(0).getPoint(), mMap.getMapCenter());
        assertEquals(14, mMap.getZoomLevel());

        mSearch.findViewById(R.id.btn_show_result).performClick();
        assertTrue(mSearch.isFinishing());
        IEstateSelection committed = EstateStore.instance().getCurrentSelection();
        assertEquals("Södermalm", committed.getSelectedOmrade().getName());
        assertEquals(3000000, committed.getPrisLimit());
        // The area limit was never touched, so it stays at Integer.MAX_VALUE, which means no
        // limit.
        assertEquals(Integer.MAX_VALUE, committed.getBoAreaLimit());
        // When the list is reopened with the same intent, it shows the committed selection: an
        // area header string first, then the one matching estate.
        ListAdapter rows = Host.open(EstateListActivity.class, mFeed.listIntent()).getListView().getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("Södermalm", rows.getItem(0));
        assertEquals("Skånegatan 5", ((EstateInfo) rows.getItem(1)).getAdress());
    }

    @Test
    public void backClearsTheSelection() {
        // A selection is set first so that its removal by back can be seen.
        EstateStore.instance().setSelection(EstateStore.ALL, 50, 2000000);
        mSearch.findViewById(R.id.btn_back).performClick();
        assertTrue(mSearch.isFinishing());
        assertNull(EstateStore.instance().getCurrentSelection());
    }

    @Test
    public void tappingAPinAsksWhetherToOpenItsEstate() {
        SearchOverlayItem pin = null;
        for (int i = 0; i < pins().size(); i++) {
            // The pin is found by its address because the test does not rely on pin order.
            if (pins().getItem(i).getSnippet().equals("Odengatan 60")) {
                pin = (SearchOverlayItem) pins().getItem(i);
            }
        }
        assertTrue(pins().onTap(pin.getPoint(), mMap));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("Vasastan", shadow.getTitle().toString());
        assertEquals("Odengatan 60", shadow.getMessage().toString());
        // The positive button starts the loader with the store index of the tapped estate.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent load = Host.nextStarted(mSearch);
        assertEquals(LoadEstateActivity.class.getName(), load.getComponent().getClassName());
        assertEquals("Odengatan 60",
                EstateStore.instance().getEstate(load.getIntExtra("se.meltaren.karlssonuddare", -1)).getAdress());

        // A second tap on the same pin opens a new dialog; its negative button must close it
        // without starting anything.
        assertTrue(pins().onTap(pin.getPoint(), mMap));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.await("the dialog to close", () -> !second.isShowing());
        assertNull(shadowOf(mSearch).getNextStartedActivity());
    }
}
