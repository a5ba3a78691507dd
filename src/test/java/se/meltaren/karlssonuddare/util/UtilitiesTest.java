/*
 * Fixes the behaviour of small helpers: the pin icon chosen from a room count, a local image name
 * taken from a URL, krona formatting, and whitespace folding.
 */
package se.meltaren.karlssonuddare.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.meltaren.karlssonuddare.activity.R;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void roomsPickThePinByTheExactCountWithADecimalComma() {
        // A pin is matched only on the exact text with a decimal comma. The dot form, a count with
        // no icon of its own, and null all fall back to ku_pin1.
        assertEquals(R.drawable.ku_pin2_5, (int) Rooms.getPin("2,5"));
        assertEquals(R.drawable.ku_pin7, (int) Rooms.getPin("7"));
        assertEquals(R.drawable.ku_pin1, (int) Rooms.getPin("2.5"));
        assertEquals(R.drawable.ku_pin1, (int) Rooms.getPin("9"));
        assertEquals(R.drawable.ku_pin1, (int) Rooms.getPin(null));
    }

    @Test
    public void imageNameIsTheUrlParameterWithSlashesAsUnderscores() {
        // The name is the url query parameter with each "/" turned into "_"; a URL without that
        // parameter gives "".
        assertEquals("_bilder_1001_2.jpg",
                PhotoUtilities.findImageName("http://e/bild.aspx?url=/bilder/1001_2.jpg&sizex=80&sizey=60"));
        assertEquals("", PhotoUtilities.findImageName("http://e/bilder/1001.jpg"));
    }

    @Test
    public void currencyIsWholeKronorInSwedishFormat() {
        // The formatter puts no-break spaces between digit groups; they are swapped for plain
        // spaces before comparing.
        assertEquals("2 495 000 kr", CurrencyUtil.getCurrency(2495000).replace('\u00a0', ' '));
    }

    @Test
    public void superTrimFoldsRunsBetweenWordsAndTrimsTheEnds() {
        // The leading space, the three-space run and the newline all go. The second case shows
        // that a two-space gap after a full stop is left as it is.
        assertEquals("2026-03-07 9:05", StringUtil.superTrim(" 2026-03-07   9:05\n"));
        assertEquals("a.  b", StringUtil.superTrim("a.  b"));
    }
}
