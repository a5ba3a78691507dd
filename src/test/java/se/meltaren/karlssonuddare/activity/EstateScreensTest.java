/*
 * Checks each screen of an estate's tabs, namely description, contact, pictures, gallery, map and
 * floor plan, against estate 2 of the loaded feed, with estates 0 and 5 for the cases without fee
 * or showing. Before each test the tabs are opened through Host.openEstate; each test makes its
 * tab current with Host.tab, reads that activity's views and checks the intents its buttons start.
 * Images arrive after the screen is shown, so every image check first waits, through Host.await,
 * for a spinner to go or a bitmap to appear.
 */
package se.meltaren.karlssonuddare.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static se.meltaren.karlssonuddare.Host.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import se.meltaren.karlssonuddare.Host;
import se.meltaren.karlssonuddare.util.RoomOverlay;
import se.meltaren.karlssonuddare.widget.KUGalleryWidget;
import se.meltaren.karlssonuddare.xml.EstateStore;

/** The screens of one estate's tabs, for Götgatan 12 of the sample feed unless a test says other. */
@RunWith(RobolectricTestRunner.class)
public class EstateScreensTest {

    /**
     * Feed id of the estate the class comment names.
     */
    private static final int GOTGATAN = 2;

    @Rule
    public final Host.LoadedFeed mFeed = new Host.LoadedFeed();

    private EstateInfoTabActivity mTabs;

    /**
     * JUnit runs the LoadedFeed rule around this method, so the feed is loaded before the tabs
     * open.
     */
    @Before
    public void openEstate() {
        mTabs = Host.openEstate(GOTGATAN);
    }

    /**
     * Width of the bitmap an ImageView shows; it assumes a BitmapDrawable is set, so call it only
     * after waiting for the image.
     */
    private static int width(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
    }

    /** The intent inside the chooser that the activity started last. */
    private static Intent chosen(Activity activity) {
        // The share buttons wrap their intent in a chooser, so the action is checked and the inner
        // intent taken from EXTRA_INTENT.
        Intent chooser = Host.nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void descriptionShowsTheEstateAndItsPhoto() {
        EstateInfoActivity info = Host.tab(mTabs, "info");
        View v = info.getWindow().getDecorView();

        // Texts as formatted from the feed, with non-breaking spaces made plain by Host.text.
        assertEquals("Götgatan 12", text(v, R.id.estate_adress));
        assertEquals("54 m²", text(v, R.id.estate_boarea));
        assertEquals("2 950 kr/mån", text(v, R.id.estate_avgift));
        assertEquals("3 150 000 kr Utgångspris", text(v, R.id.estate_pris));
        assertEquals("2026-12-19 kl. 13:00 - 14:00", text(v, R.id.estate_visning));
        assertEquals("2", text(v, R.id.rooms));
        assertEquals("Ljus tvåa med balkong mot gården, nära Medborgarplatsen.", text(v, R.id.estate_beskrivning));
        // The photo is set only once loaded, so its width is read after the spinner has gone.
        Host.awaitLoaded(v.findViewById(R.id.load_progress));
        assertEquals(160, width(v.findViewById(R.id.estate_photo)));

        // The tip button sends ACTION_SEND through a chooser, with a subject and a text naming the
        // estate's address.
        v.findViewById(R.id.btn_tip_off_a_friend).performClick();
        Intent mail = chosen(info);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Tips om en bostad", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Titta på den här bostaden: Götgatan 12", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Tapping the photo opens the gallery for the same estate at photo 0.
        v.findViewById(R.id.estate_photo).performClick();
        Intent gallery = Host.nextStarted(info);
        assertEquals(EstateGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(GOTGATAN, gallery.getIntExtra("se.meltaren.karlssonuddare", -1));
        assertEquals(0, gallery.getIntExtra("se.meltaren.karlssonuddare.photoid", -1));
    }

    @Test
    public void descriptionWithoutFeeOrShowingSaysSo() {
        // Estate 0 has no fee and estate 5 no showing; each opens its own tabs, next to those
        // opened before the test.
        View noFee = ((EstateInfoActivity) Host.tab(Host.openEstate(0), "info")).getWindow().getDecorView();
        assertEquals("Fridhemsgatan 8", text(noFee, R.id.estate_adress));
        assertEquals("ingen avgift", text(noFee, R.id.estate_avgift));
        View noShowing = ((EstateInfoActivity) Host.tab(Host.openEstate(5), "info")).getWindow().getDecorView();
        assertEquals("ring för visning", text(noShowing, R.id.estate_visning));
    }

    @Test
    public void contactShowsTheBrokerAndCallsOrMails() {
        ContactActivity contact = Host.tab(mTabs, "kontakt");
        View v = contact.getWindow().getDecorView();

        assertEquals("Anna Berg", text(v, R.id.maklare_text));
        Host.awaitLoaded(v.findViewById(R.id.load_progress));
        // The contact photo is 120 pixels wide, against 160 for the estate's photos.
        assertEquals(120, width(v.findViewById(R.id.maklare_photo)));

        // Calling uses ACTION_DIAL with a tel: URI, which opens the dialler without placing the
        // call.
        v.findViewById(R.id.btn_ring_maklare).performClick();
        Intent dial = Host.nextStarted(contact);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:070-123 45 67", dial.getDataString());

        // The mail goes through a chooser, addressed to the contact's single address with a
        // subject and text naming the estate.
        v.findViewById(R.id.btn_maila_maklare).performClick();
        Intent mail = chosen(contact);
        assertArrayEquals(new String[] { "anna.berg@estates.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Angående Götgatan 12", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Jag är intresserad av bostaden på Götgatan 12", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void picturesListThumbnailsAndOpenTheGalleryAtOne() {
        EstateImagesActivity images = Host.tab(mTabs, "bilder");
        ListView list = images.getListView();

        // Three photos, listed with their names in feed order.
        assertEquals(3, list.getAdapter().getCount());
        String[] names = { "Vardagsrum", "Kök", "Sovrum" };
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list.getAdapter().getView(i, null, list), R.id.estate_photo_text));
        }
        // Waits on the last row; a fresh view is built each poll because the adapter reads the
        // store only when it binds a view.
        Host.await("the thumbnails", () -> list.getAdapter().getView(2, null, list)
                .findViewById(R.id.load_progress).getVisibility() == View.GONE);
        assertEquals(160, width(list.getAdapter().getView(2, null, list).findViewById(R.id.estate_photo)));

        // Clicking position 1 starts the gallery with photoid 1.
        list.performItemClick(null, 1, 1);
        Intent gallery = Host.nextStarted(images);
        assertEquals(EstateGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("se.meltaren.karlssonuddare.photoid", -1));
    }

    @Test
    public void galleryOpensAtTheChosenPhotoAndCountsThem() {
        EstateImagesActivity images = Host.tab(mTabs, "bilder");
        images.getListView().performItemClick(null, 1, 1);
        // The gallery is built from the very intent the click started, so it opens at photo 1.
        EstateGalleryActivity gallery = Host.open(EstateGalleryActivity.class, Host.nextStarted(images));
        KUGalleryWidget strip = (KUGalleryWidget) gallery.findViewById(R.id.gallery);

        assertEquals(1, strip.getSelectedItemPosition());
        // The toast counts from one, so position 1 of 3 photos reads 2 av 3.
        Host.await("the toast", () -> "2 av 3".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 3; i++) {
            // Copied into a local so the lambda can capture it; each poll builds a new item and
            // returns its bitmap once stored.
            int photo = i;
            Host.await("the full images", () -> ((BitmapDrawable) ((ImageView) strip.getAdapter()
                    .getView(photo, null, strip)).getDrawable()).getBitmap());
        }

        // Selecting the last photo updates the toast to 3 av 3.
        strip.setSelection(2);
        Host.await("the toast", () -> "3 av 3".equals(ShadowToast.getTextOfLatestToast()));
        // The back button finishes the gallery.
        gallery.findViewById(R.id.back_to_list).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void mapShowsTheEstateAndItsLocationWhileShown() {
        EstateMapActivity mapTab = Host.tab(mTabs, "karta");
        MapView map = (MapView) mapTab.findViewById(R.id.mapview);
        // The location overlay comes first and the estate pin second in the map's overlay list.
        MyLocationOverlay location = (MyLocationOverlay) map.getOverlays().get(0);
        RoomOverlay pin = (RoomOverlay) map.getOverlays().get(1);

        assertEquals(1, pin.size());
        // One pin at the estate's point, with the map centred on it at zoom 14 in plain map mode.
        assertEquals(EstateStore.instance().getEstate(GOTGATAN).getGeoPoint(), pin.getItem(0).getPoint());
        assertEquals(pin.getItem(0).getPoint(), map.getMapCenter());
        assertEquals(14, map.getZoomLevel());
        assertFalse(map.isSatellite() || map.isStreetView());
        assertTrue(location.isMyLocationEnabled());

        // Switching to another tab turns location updates off, so they run only while the map tab
        // is shown.
        Host.tab(mTabs, "info");
        assertFalse(location.isMyLocationEnabled());
    }

    @Test
    public void floorPlanShowsThePlanningTextAndTheLastPhoto() {
        EstatePlanningActivity planning = Host.tab(mTabs, "planlosning");
        View v = planning.getWindow().getDecorView();

        // The planning text from the feed, then a 160-pixel-wide photo once its spinner has gone.
        assertEquals("Hall, vardagsrum med balkong, sovrum, kök och badrum.", text(v, R.id.planning_text));
        Host.awaitLoaded(v.findViewById(R.id.load_progress));
        assertEquals(160, width(v.findViewById(R.id.planning_photo)));
    }
}
