/*
 * Exercises the splash screen's feed load, with FeedServer answering HTTP through the JVM proxy
 * settings. A full load replaces the store's content with six estates grouped by area, closes the
 * progress dialog and starts the list for a result. The splash finishes once that result comes
 * back. A load cut by a pause or a recreation must still leave each estate in the store once. An
 * unreachable proxy must give a toast and no list.
 */
package se.meltaren.karlssonuddare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.meltaren.karlssonuddare.Host;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstateStore;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void loadsTheFeedIntoTheStoreAndOpensTheList() throws Exception {
        // An estate added before the load must be gone afterwards, which shows that a load
        // replaces the store's content instead of appending to it.
        EstateInfo stale = new EstateInfo();
        stale.setOmrade("Gammalt");
        EstateStore.instance().addEstate(stale);
        FeedServer server = FeedServer.start();
        try {
            SplashScreenActivity splash = Host.launch();
            // The list is started for a result, so the intent is read from the started-for-result
            // record.
            Intent list = Host.await("the list", () -> shadowOf(splash).getNextStartedActivityForResult()).intent;

            assertEquals(EstateListActivity.class.getName(), list.getComponent().getClassName());
            EstateStore store = EstateStore.instance();
            assertEquals(6, store.numEstates());
            // The expected order is grouped by area name, the same order that EstateStore.sort
            // gives in its own test.
            String[] areas = { "Kungsholmen", "Kungsholmen", "Södermalm", "Södermalm", "Södermalm", "Vasastan" };
            for (int i = 0; i < areas.length; i++) {
                assertEquals(areas[i], store.getEstate(i).getOmrade());
            }
            assertEquals(-1, store.indexOf(stale));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // A cancelled result from the list is enough to finish the splash.
            shadowOf(splash).receiveResult(list, Activity.RESULT_CANCELED, null);
            assertTrue(splash.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aLoadInterruptedByAPauseOrARotationStillListsEachEstateOnce() throws Exception {
        // The test runs each load's background part itself, then lets the first published estate
        // reach the store before it pauses or recreates the splash.
        ArrayList<Runnable> background = new ArrayList<Runnable>();
        // The collected tasks are not run by themselves. This lets the test choose when each
        // load's background part runs against the server.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        FeedServer server = FeedServer.start();
        try {
            ActivityController<SplashScreenActivity> paused = Robolectric.buildActivity(SplashScreenActivity.class).setup();
            // The first load's background part runs here; main-looper tasks then run one at a time
            // until the first estate reaches the store, so the pause lands mid-delivery.
            background.remove(0).run();
            while (EstateStore.instance().numEstates() == 0) {
                main.runOneTask();
            }
            // Pausing and resuming mid-load must not publish the estates a second time; the count
            // must stay at six.
            paused.pause().resume();
            Host.await("the list", () -> shadowOf(paused.get()).getNextStartedActivityForResult());
            assertEquals(6, EstateStore.instance().numEstates());

            ActivityController<SplashScreenActivity> rotated = Robolectric.buildActivity(SplashScreenActivity.class).setup();
            // The first instance is kept so the test can check later that it started nothing.
            SplashScreenActivity before = rotated.get();
            background.remove(0).run();
            while (EstateStore.instance().numEstates() == 0) {
                main.runOneTask();
            }
            // Recreating queues a new background task, which the next remove(0) takes and runs;
            // the earlier task was already removed.
            rotated.recreate();
            background.remove(0).run();
            Host.await("the list", () -> shadowOf(rotated.get()).getNextStartedActivityForResult());
            assertEquals(6, EstateStore.instance().numEstates());
            // Only the recreated instance may open the list.
            assertNull(shadowOf(before).getNextStartedActivityForResult());
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableFeedShowsAToastAndOpensNoList() throws Exception {
        int closedPort;
        // Binding to port 0 and closing the socket again gives a port number on which nothing
        // listens any more.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // These proxy settings send the app's HTTP requests to that closed port, so every
        // connection fails.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            SplashScreenActivity splash = Host.launch();
            String toast = Host.await("the toast", ShadowToast::getTextOfLatestToast);

            // The prefix ends at "[", so any URL may follow it.
            assertTrue(toast, toast.startsWith("Lyckades inte ladda objekt. Vänligen kontrollera din anslutning. ["));
            assertNull(shadowOf(splash).getNextStartedActivityForResult());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The proxy settings are cleared so that later tests in the same JVM reach their own
            // server.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
