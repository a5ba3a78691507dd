/*
 * Tests the singleton EstateStore. The checks cover area selections with inclusive living-area and
 * price limits, and ALL, null or "Alla" standing for every area. They also cover setSelection
 * narrowing the store's count and emptying the old selection, out-of-range lookups being clamped,
 * and the order of areas and estates. Because the store is shared, each test starts from the same
 * six estates.
 */
package se.meltaren.karlssonuddare.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EstateStoreTest {

    /**
     * This is the same instance the other tests use, so its state carries over between tests, and
     * fill() resets it first.
     */
    private final EstateStore mStore = EstateStore.instance();

    private EstateInfo add(String omrade, float boArea, int pris) {
        EstateInfo estate = new EstateInfo();
        estate.setOmrade(omrade);
        estate.setBoArea(boArea);
        estate.setPris(pris);
        mStore.addEstate(estate);
        return estate;
    }

    @Before
    public void fill() {
        mStore.removeAll();
        mStore.clearSelection();
        add("Vasastan", 30, 2000000);
        add("Södermalm", 60, 3000000);
        add("Södermalm", 61, 2000000);
        add("Kungsholmen", 40, 3000001);
        add("Södermalm", 80, 5000000);
        add("Kungsholmen", 50, 1000000);
    }

    @Test
    public void aSelectionKeepsItsAreaWithinBothLimitsInclusive() {
        // Södermalm holds 60 m² for 3 000 000, 61 m² for 2 000 000, and 80 m² for 5 000 000.
        IEstateSelection sel = mStore.getSelection(mStore.getOmrade("Södermalm"));
        sel.setBoAreaLimit(60);
        sel.setPrisLimit(3000000);
        // Limits of 60 m² and 3 000 000 keep only the 60 m² home, which shows that both limits are
        // inclusive.
        assertEquals(1, sel.numEstates());
        assertEquals(60f, sel.getEstate(0).getBoArea(), 0f);

        sel.setBoAreaLimit(100);
        // At 100 m² the 61 m² home is added as well, while the 80 m² one still costs too much.
        assertEquals(2, sel.numEstates());
    }

    @Test
    public void allAndNullSelectEveryArea() {
        assertEquals(6, mStore.getSelection(EstateStore.ALL).numEstates());
        assertEquals(6, mStore.getSelection(null).numEstates());
        // A new area object named "Alla" also selects everything, so "all" is matched by name as
        // well as by identity.
        assertEquals(6, mStore.getSelection(new EstateOmrade("Alla")).numEstates());
        IEstateSelection sel = mStore.getSelection(null);
        sel.setPrisLimit(3000000);
        // A limit of 3 000 000 keeps the estates at 2 000 000, 3 000 000, 2 000 000 and 1 000 000;
        // Kungsholmen's 3 000 001 is one krona over.
        assertEquals(4, sel.numEstates());
        // A null area is replaced by the ALL instance itself.
        assertSame(EstateStore.ALL, sel.getSelectedOmrade());
    }

    @Test
    public void setSelectionEmptiesTheOldOneAndClearSelectionDropsIt() {
        assertEquals(6, mStore.numEstates());
        mStore.setSelection(EstateStore.ALL, 50, 2000000);
        IEstateSelection first = mStore.getCurrentSelection();
        // Vasastan's 30 m² home at 2 000 000 and Kungsholmen's 50 m² home at 1 000 000 pass both
        // limits.
        assertEquals(2, first.numEstates());
        // While a selection is current, the store reports the selection's count instead of its
        // full size.
        assertEquals(2, mStore.numEstates());

        mStore.setSelection(mStore.getOmrade("Kungsholmen"), Integer.MAX_VALUE, Integer.MAX_VALUE);
        IEstateSelection second = mStore.getCurrentSelection();
        // Setting a new selection empties the one it replaces.
        assertEquals(0, first.numEstates());
        assertEquals(2, second.numEstates());
        assertEquals(Integer.MAX_VALUE, second.getPrisLimit());

        mStore.clearSelection();
        assertNull(mStore.getCurrentSelection());
        // Clearing keeps the last selection's contents and brings the store's count back to all
        // six.
        assertEquals(2, second.numEstates());
        assertEquals(6, mStore.numEstates());
    }

    @Test
    public void getEstateClampsOutOfRangeIds() {
        // -3 is clamped to index 0, and 12 to the last index, 5, which holds the 50 m² Kungsholmen
        // home.
        assertEquals("Vasastan", mStore.getEstate(-3).getOmrade());
        assertEquals("Kungsholmen", mStore.getEstate(12).getOmrade());
        assertEquals(50f, mStore.getEstate(12).getBoArea(), 0f);
    }

    @Test
    public void areasWithMostEstatesComeFirstAndSortGroupsByArea() {
        ArrayList<EstateOmrade> omraden = mStore.getOmraden();
        // Areas come in falling order of estate count: Södermalm 3, Kungsholmen 2, Vasastan 1.
        assertEquals("Södermalm", omraden.get(0).getName());
        assertEquals("Kungsholmen", omraden.get(1).getName());
        assertEquals("Vasastan", omraden.get(2).getName());
        assertEquals(3, omraden.get(0).numEstates());

        // sort groups the estates by area name in alphabetical order.
        mStore.sort();
        String[] order = { "Kungsholmen", "Kungsholmen", "Södermalm", "Södermalm", "Södermalm", "Vasastan" };
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], mStore.getEstate(i).getOmrade());
        }
    }
}
