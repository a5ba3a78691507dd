package se.meltaren.karlssonuddare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        EstateInfo stale = new EstateInfo();
        stale.setOmrade("Gammalt");
        EstateStore.instance().addEstate(stale);
        FeedServer server = FeedServer.start();
        try {
            SplashScreenActivity splash = Host.launch();
            Intent list = Host.await("the list", () -> shadowOf(splash).getNextStartedActivityForResult()).intent;

            assertEquals(EstateListActivity.class.getName(), list.getComponent().getClassName());
            EstateStore store = EstateStore.instance();
            assertEquals(6, store.numEstates());
            String[] areas = { "Kungsholmen", "Kungsholmen", "Södermalm", "Södermalm", "Södermalm", "Vasastan" };
            for (int i = 0; i < areas.length; i++) {
                assertEquals(areas[i], store.getEstate(i).getOmrade());
            }
            assertEquals(-1, store.indexOf(stale));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            shadowOf(splash).receiveResult(list, Activity.RESULT_CANCELED, null);
            assertTrue(splash.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableFeedShowsAToastAndOpensNoList() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            SplashScreenActivity splash = Host.launch();
            String toast = Host.await("the toast", ShadowToast::getTextOfLatestToast);

            assertTrue(toast, toast.startsWith("Lyckades inte ladda objekt. Vänligen kontrollera din anslutning. ["));
            assertNull(shadowOf(splash).getNextStartedActivityForResult());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
