/*
 * Checks the activity that loads one estate's detail by its index in the shared EstateStore. A
 * known estate must get its detail stored on its store entry, with the broker name and four
 * photos, and the activity must start the tab activity with that same index. An estate whose
 * detail cannot be loaded must show a connection toast, start nothing and keep a null detail. In
 * both cases the activity finishes itself.
 */
package se.meltaren.karlssonuddare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import se.meltaren.karlssonuddare.Host;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstateStore;

@RunWith(RobolectricTestRunner.class)
public class LoadEstateActivityTest {

    @Rule
    public final Host.LoadedFeed mFeed = new Host.LoadedFeed();

    @Test
    public void storesTheDetailAndOpensTheTabs() {
        LoadEstateActivity activity = Host.loadEstate(3);
        Intent tabs = Host.nextStarted(activity);

        assertEquals(EstateInfoTabActivity.class.getName(), tabs.getComponent().getClassName());
        // The index travels in an int extra keyed by the package name; the -1 default makes a
        // missing extra fail the check instead of matching by chance.
        assertEquals(3, tabs.getIntExtra("se.meltaren.karlssonuddare", -1));
        EstateInfo estate = EstateStore.instance().getEstate(3);
        assertEquals("Hornsgatan 40", estate.getAdress());
        assertEquals("Johan Lund", estate.getDetail().getMaklareNamn());
        assertEquals(4, estate.getDetail().numPhotos());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingDetailShowsAToastAndFinishes() {
        EstateInfo unknown = new EstateInfo();
        unknown.setOmrade("Vasastan");
        // The toast below shows the detail address is this URL with .xml in place of .htm; no
        // detail is served there, so the load fails.
        unknown.setUrl("http://estates.example/objekt/9999.htm");
        EstateStore.instance().addEstate(unknown);

        // The estate is looked up by its position in the store, so indexOf supplies whatever index
        // the appended entry got.
        LoadEstateActivity activity = Host.loadEstate(EstateStore.instance().indexOf(unknown));
        // Loading runs asynchronously, so the test waits for the activity to finish before it
        // reads the toast.
        Host.await("the load to fail", activity::isFinishing);

        assertEquals("Lyckades inte ladda bostaden. Vänligen kontrollera din anslutning. "
                + "[http://estates.example/objekt/9999.xml]", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed load must leave no partial detail on the store entry.
        assertNull(unknown.getDetail());
    }
}
