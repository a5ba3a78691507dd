/*
 * Checks the estate list built from the feed that Host.LoadedFeed loaded: the sections and rows it
 * shows, a thumbnail arriving in a row, how a committed selection in EstateStore narrows the list,
 * and what a row click and the search button start. Rows are turned into strings by rows, so each
 * list check is one comparison. A list activity is opened for each check from the list intent the
 * splash started.
 */
package se.meltaren.karlssonuddare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static se.meltaren.karlssonuddare.Host.text;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.meltaren.karlssonuddare.Host;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstateOmrade;
import se.meltaren.karlssonuddare.xml.EstateStore;

@RunWith(RobolectricTestRunner.class)
public class EstateListActivityTest {

    @Rule
    public final Host.LoadedFeed mFeed = new Host.LoadedFeed();

    /** Each shown row: a header's title, or an estate's rooms, area, price and visible fee. */
    private static ArrayList<String> rows(ListView list) {
        // One string per position in adapter order, headers included.
        ArrayList<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Header rows are the disabled ones, so isEnabled tells them from estate rows.
            if (!adapter.isEnabled(i)) {
                rows.add(text(row, R.id.list_header_title));
            } else {
                // The fee is added only when its view is visible; the Kungsholmen row at 2 850 000
                // has none and so ends after its price.
                boolean fee = row.findViewById(R.id.avgift).getVisibility() == View.VISIBLE;
                rows.add(text(row, R.id.rooms) + "|" + text(row, R.id.omrade) + "|" + text(row, R.id.pris)
                        + (fee ? "|" + text(row, R.id.avgift) : ""));
            }
        }
        return rows;
    }

    @Test
    public void showsASectionPerAreaWithItsRowsAndThumbnails() {
        ListView list = Host.open(EstateListActivity.class, mFeed.listIntent()).getListView();

        // Positions 0, 4 and 7 are headers and 1 to 3, 5 to 6 and 8 estate rows; amounts keep the
        // non-breaking spaces of Swedish formatting, made plain by Host.text.
        assertEquals(Arrays.asList(
                "Södermalm",
                "2|Södermalm|Pris 3 150 000 kr|Avgift 2 950 kr/mån",
                "3|Södermalm|Pris 4 495 000 kr|Avgift 3 450 kr/mån",
                "1,5|Södermalm|Pris 2 495 000 kr|Avgift 1 890 kr/mån",
                "Kungsholmen",
                "2,5|Kungsholmen|Pris 2 850 000 kr",
                "4|Kungsholmen|Pris 6 950 000 kr|Avgift 5 120 kr/mån",
                "Vasastan",
                "1|Vasastan|Pris 1 975 000 kr|Avgift 1 650 kr/mån"), rows(list));

        // Position 8 is the only Vasastan row; a new view is built each poll because the thumbnail
        // is read when the view is bound, and only after its spinner is gone is the 160-pixel-wide
        // bitmap there.
        View row = Host.await("a loaded thumbnail", () -> {
            View r = list.getAdapter().getView(8, null, list);
            return r.findViewById(R.id.load_progress).getVisibility() == View.GONE ? r : null;
        });
        BitmapDrawable thumb = (BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable();
        assertEquals(160, thumb.getBitmap().getWidth());
    }

    @Test
    public void aCommittedSelectionKeepsOnlyMatchingEstates() {
        EstateStore store = EstateStore.instance();
        // An area is matched by its name, also where that is another String than the store's.
        for (EstateOmrade area : new EstateOmrade[] { store.getOmrade("Södermalm"), new EstateOmrade(new String("Södermalm")) }) {
            // The third argument caps the price: of Södermalm's three rows only the one at 2 495
            // 000 stays, and Integer.MAX_VALUE is as high as the second bound can go.
            store.setSelection(area, Integer.MAX_VALUE, 3000000);
            // A new list is opened each round to show the selection just committed.
            assertEquals(Arrays.asList("Södermalm", "1,5|Södermalm|Pris 2 495 000 kr|Avgift 1 890 kr/mån"),
                    rows(Host.open(EstateListActivity.class, mFeed.listIntent()).getListView()));
        }

        // EstateStore.ALL and an equal new string of ALL_AREAS both select every area; with the
        // second bound at 60 the Kungsholmen rows also drop, and a section with no rows left gets
        // no header.
        for (EstateOmrade all : new EstateOmrade[] { EstateStore.ALL, new EstateOmrade(new String(EstateStore.ALL_AREAS)) }) {
            store.setSelection(all, 60, 3000000);
            assertEquals(Arrays.asList("Södermalm", "1,5|Södermalm|Pris 2 495 000 kr|Avgift 1 890 kr/mån",
                    "Vasastan", "1|Vasastan|Pris 1 975 000 kr|Avgift 1 650 kr/mån"),
                    rows(Host.open(EstateListActivity.class, mFeed.listIntent()).getListView()));
        }
    }

    @Test
    public void aRowOpensItsEstateAndTheButtonOpensTheSearch() {
        EstateListActivity activity = Host.open(EstateListActivity.class, mFeed.listIntent());
        ListView list = activity.getListView();
        // Position 4 is the Kungsholmen header, which cannot be clicked.
        assertFalse(list.getAdapter().isEnabled(4));

        // Position 5 is the first Kungsholmen row; its click starts LoadEstateActivity with the
        // estate id, and getItem(5) must be the very EstateInfo the store holds for that id.
        list.performItemClick(null, 5, 5);
        Intent load = Host.nextStarted(activity);
        assertEquals(LoadEstateActivity.class.getName(), load.getComponent().getClassName());
        EstateInfo chosen = EstateStore.instance().getEstate(load.getIntExtra("se.meltaren.karlssonuddare", -1));
        assertSame(list.getAdapter().getItem(5), chosen);
        assertEquals("Fridhemsgatan 8", chosen.getAdress());

        // The search button starts SpecifySearchActivity.
        activity.findViewById(R.id.btn_specify).performClick();
        assertEquals(SpecifySearchActivity.class.getName(), Host.nextStarted(activity).getComponent().getClassName());
    }
}
