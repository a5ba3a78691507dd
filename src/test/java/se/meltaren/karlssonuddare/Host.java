package se.meltaren.karlssonuddare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.Supplier;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import se.meltaren.karlssonuddare.activity.EstateInfoTabActivity;
import se.meltaren.karlssonuddare.activity.LoadEstateActivity;
import se.meltaren.karlssonuddare.activity.SplashScreenActivity;
import se.meltaren.karlssonuddare.util.ActivityUtil;
import stubs.FeedServer;

/** The host's part in runs and tests: launching the app and letting its main looper run. */
public final class Host {

    private Host() {
    }

    /** Starts the feed stand-in and loads the feed through the splash before a test, stops it after. */
    public static final class LoadedFeed extends ExternalResource {
        private FeedServer mServer;
        private Intent mListIntent;

        @Override
        protected void before() throws IOException {
            mServer = FeedServer.start();
            mListIntent = nextStarted(launch());
        }

        @Override
        protected void after() {
            mServer.stop();
        }

        /** The intent of the estate list that the splash started. */
        public Intent listIntent() {
            return mListIntent;
        }
    }

    /** Runs the main looper until the probe gives a value other than null or false. */
    public static <T> T await(String what, Supplier<T> probe) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts SplashScreenActivity as the launcher does. */
    public static SplashScreenActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("se.meltaren.karlssonuddare");
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
    }

    /** The next activity that the given one started, waited for. */
    public static Intent nextStarted(Activity activity) {
        return await("an activity started by " + activity.getClass().getSimpleName(),
                () -> shadowOf(activity).getNextStartedActivity());
    }

    /** Builds and shows the activity that an intent names, as Android would on startActivity. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Loads an estate's detail through LoadEstateActivity, as a row's click does, and opens its tabs. */
    public static EstateInfoTabActivity openEstate(int id) {
        return showEstate(id).get();
    }

    /** As openEstate, keeping the controller through which the host pauses, stops and destroys the tabs. */
    public static ActivityController<EstateInfoTabActivity> showEstate(int id) {
        return Robolectric.buildActivity(EstateInfoTabActivity.class, nextStarted(loadEstate(id))).setup();
    }

    /** Starts LoadEstateActivity for an estate as a row's click does. */
    public static LoadEstateActivity loadEstate(int id) {
        Intent load = ActivityUtil.getIntentWithEstate(RuntimeEnvironment.getApplication(),
                LoadEstateActivity.class.getName(), id);
        return open(LoadEstateActivity.class, load);
    }

    /** Shows a tab and returns the activity that runs in it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tab(EstateInfoTabActivity tabs, String tag) {
        tabs.getTabHost().setCurrentTabByTag(tag);
        return (T) tabs.getLocalActivityManager().getCurrentActivity();
    }

    /** Waits until a loading spinner has gone, that is until its image has been shown. */
    public static void awaitLoaded(View progress) {
        await("an image to load", () -> progress.getVisibility() == View.GONE);
    }

    /** A TextView's text, with the non-breaking spaces of Swedish number formats made plain. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }
}
