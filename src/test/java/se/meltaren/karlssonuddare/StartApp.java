package se.meltaren.karlssonuddare;

import static se.meltaren.karlssonuddare.Host.text;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.meltaren.karlssonuddare.activity.EstateListActivity;
import se.meltaren.karlssonuddare.activity.R;
import stubs.FeedServer;

/**
 * The app's start here: `mvn -q test -Dtest=StartApp`. Starts the feed stand-in, launches the app as
 * the launcher would, waits for the estate list and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        FeedServer server = FeedServer.start();
        try {
            Intent list = Host.nextStarted(Host.launch());
            ListView view = Host.open(EstateListActivity.class, list).getListView();
            ListAdapter adapter = view.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, view);
                if (!adapter.isEnabled(i)) {
                    System.out.println(text(row, R.id.list_header_title));
                    continue;
                }
                String avgift = row.findViewById(R.id.avgift).getVisibility() == View.VISIBLE
                        ? " | " + text(row, R.id.avgift) : "";
                System.out.println("  " + text(row, R.id.rooms) + " rum | " + text(row, R.id.omrade)
                        + " | " + text(row, R.id.pris) + avgift);
            }
        } finally {
            server.stop();
        }
    }
}
