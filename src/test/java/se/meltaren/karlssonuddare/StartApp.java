package se.meltaren.karlssonuddare;

import static se.meltaren.karlssonuddare.Host.text;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.meltaren.karlssonuddare.activity.EstateListActivity;
import se.meltaren.karlssonuddare.activity.R;

/**
 * The app's start here: `mvn -q test -Dtest=StartApp`. Starts the feed stand-in, launches the app as
 * the launcher would and waits for the estate list (Host.LoadedFeed), then prints what the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public final Host.LoadedFeed mFeed = new Host.LoadedFeed();

    @Test
    public void start() {
        ListView view = Host.open(EstateListActivity.class, mFeed.listIntent()).getListView();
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
    }
}
