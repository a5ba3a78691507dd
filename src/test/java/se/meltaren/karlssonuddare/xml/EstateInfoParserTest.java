/*
 * Parses listing XML with EstateInfoParser and checks which entries are kept and how their text
 * fields become numbers, text and URLs. Malformed numbers turn into zero, and malformed XML comes
 * out as an IOException with a fixed message.
 */
package se.meltaren.karlssonuddare.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EstateInfoParserTest {

    private static ArrayList<EstateInfo> parse(String xml) throws IOException {
        EstateInfoParser parser = new EstateInfoParser();
        parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8");
        return parser.getEstateInfo();
    }

    @Test
    public void readsAnEntryAndLeavesOutOneWithoutAddressOrKommun() throws IOException {
        ArrayList<EstateInfo> estates = parse("<objektlista>"
                + "<objekt><GID>1</GID><Adress>Götgatan 1</Adress><Kommun>Stockholm</Kommun>"
                + "<Omrade>Södermalm</Omrade><Pris>2.495.000</Pris><BoArea> 74,5 </BoArea>"
                + "<Avgift>3.450</Avgift><X>6578500</X><Y>1628500,5</Y>"
                + "<BildURL>http://estates.example/bild?url=/b/1.jpg&amp;sizex=320&amp;sizey=240</BildURL></objekt>"
                + "<objekt><GID>2</GID><Adress>Ringvägen 2</Adress><Pris>1.000.000</Pris></objekt>"
                + "<objekt><GID>3</GID><Kommun>Stockholm</Kommun><Pris>ett par miljoner</Pris></objekt>"
                + "</objektlista>");

        // Entry 2 has no Kommun and entry 3 has no Adress, so both are left out.
        assertEquals(1, estates.size());
        EstateInfo e = estates.get(0);
        // The full address is Adress, a space, then Kommun.
        assertEquals("Götgatan 1 Stockholm", e.getFullAdress());
        assertEquals("Södermalm", e.getOmrade());
        // The dots in "2.495.000" are read as thousands separators, which gives 2495000.
        assertEquals(2495000, e.getPris());
        // " 74,5 " is trimmed and its decimal comma is read, which gives 74.5.
        assertEquals(74.5f, e.getBoArea(), 0.0f);
        // The fee stays text, with its dot turned into a space: "3.450" becomes "3 450".
        assertEquals("3 450", e.getAvgift());
        assertEquals(6578500.0, e.getX(), 0.0);
        assertEquals(1628500.5, e.getY(), 0.0);
        // The image URL's size goes from 320x240 to 480x360, and the thumbnail gets 80x60. The
        // local names add an img or thumb prefix to the underscored path.
        assertEquals("http://estates.example/bild?url=/b/1.jpg&sizex=480&sizey=360", e.getImageUrl());
        assertEquals("http://estates.example/bild?url=/b/1.jpg&sizex=80&sizey=60", e.getThumbUrl());
        assertEquals("img_b_1.jpg", e.getImageLocalPath());
        assertEquals("thumb_b_1.jpg", e.getThumbLocalPath());
    }

    @Test
    public void malformedNumbersFallBackToZero() throws IOException {
        // A lone <objekt> with no enclosing list element is still read as an entry.
        EstateInfo e = parse("<objekt><Adress>A 1</Adress><Kommun>K</Kommun>"
                + "<Pris>ca 2 miljoner</Pris><BoArea>stor</BoArea><X>norr</X></objekt>").get(0);
        assertEquals(0, e.getPris());
        assertEquals(0.0f, e.getBoArea(), 0.0f);
        assertEquals(0.0, e.getX(), 0.0);
    }

    @Test
    public void malformedXmlGivesAnIOException() {
        try {
            // The closing tag does not match the open one, so the XML is not well formed.
            parse("<objekt><Adress>A 1</Kommun></objekt>");
            fail("no IOException");
        } catch (IOException expected) {
            assertEquals("Failed to parse XML", expected.getMessage());
        }
    }
}
