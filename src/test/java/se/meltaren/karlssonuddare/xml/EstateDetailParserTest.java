/*
 * Runs hand-written detail XML through EstateDetailParser and checks the EstateDetail it builds.
 * The checks cover the broker fields, each showing split into dates and a time span, the photos
 * with their size parameters rewritten and their local names, and the planning text.
 */
package se.meltaren.karlssonuddare.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EstateDetailParserTest {

    private static EstateDetail parse(String xml) throws IOException {
        EstateDetailParser parser = new EstateDetailParser();
        // The bytes are encoded as UTF-8 to match the encoding name given to parse, so "ö" and "å"
        // come through unchanged.
        parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8");
        return parser.getDetail();
    }

    @Test
    public void readsBrokerShowingsPhotosAndPlanning() throws IOException {
        EstateDetail d = parse("<detalj>"
                + "<Maklare><maNamn>Anna Berg</maNamn><maBildUrl>http://e/bild?url=/m/anna.jpg</maBildUrl>"
                + "<maEmail>anna@e</maEmail><maMobilnr>070-1234567</maMobilnr></Maklare>"
                + "<visningar>"
                + "<visning><PubStart>2026-03-07  9:05</PubStart><PubSlut>2026-03-07 10:30</PubSlut></visning>"
                + "<visning><PubStart>på lördag</PubStart><PubSlut>2026-03-08 14:00</PubSlut></visning>"
                + "</visningar>"
                + "<pictures>"
                + "<picture>\n<picnamn>Kök</picnamn>"
                + "<picurl>http://e/bild?url=/p/1.jpg&amp;sizex=585&amp;sizey=408</picurl>"
                + "<thumburl>http://e/bild?url=/p/1.jpg&amp;sizex=80&amp;sizey=60</thumburl></picture>"
                + "<picture><picnamn>Fasad</picnamn>"
                + "<picurl>http://e/bild?url=/p/fasad.jpg&amp;width=xxx&amp;height=xxx</picurl>"
                + "<thumburl>http://e/bild?url=/p/fasad.jpg&amp;width=xxx&amp;height=xxx</thumburl></picture>"
                + "<picture></picture>"
                + "</pictures>"
                + "<planlosning>Tre rum och kök.</planlosning>"
                + "</detalj>");

        assertEquals("Anna Berg", d.getMaklareNamn());
        assertEquals("http://e/bild?url=/m/anna.jpg", d.getMaklareBild());
        // The broker's local image name is the url parameter with slashes as underscores, the same
        // rule that findImageName follows.
        assertEquals("_m_anna.jpg", d.getMaklareLocalName());
        assertEquals("anna@e", d.getMaklareEpost());
        assertEquals("070-1234567", d.getMaklareMobilTfn());

        assertEquals(2, d.numVisningar());
        EstateVisning first = d.getVisning(0);
        assertEquals("2026-03-07", first.getVisningStartDatum());
        // The double space before 9:05 is folded and the hour is padded to two digits: "9:05"
        // becomes "09:05", which is then joined to "10:30".
        assertEquals("09:05 - 10:30", first.getTidsspann());
        EstateVisning second = d.getVisning(1);
        // A start text that is not a date gives an empty start date and time, while the end of the
        // same showing is still parsed.
        assertEquals("", second.getVisningStartDatum());
        assertEquals("", second.getVisningStartTid());
        assertEquals("2026-03-08", second.getVisningSlutDatum());

        // The empty third <picture> is not counted, so three elements give two photos.
        assertEquals(2, d.numPhotos());
        // The newline before <picnamn> does not get into the name.
        assertEquals("Kök", d.getPhoto(0).getName());
        assertEquals("http://e/bild?url=/p/1.jpg&sizex=585&sizey=408", d.getPhoto(0).getUrl());
        // The thumbnail's sizex of 80 becomes 160 and its sizey stays at 60; the full picture
        // keeps 585 by 408.
        assertEquals("http://e/bild?url=/p/1.jpg&sizex=160&sizey=60", d.getPhoto(0).getThumbUrl());
        // A thumbnail's local name is "thumb" followed by the underscored path.
        assertEquals("thumb_p_1.jpg", d.getPhoto(0).getThumbLocalName());
        // Width and height parameters set to "xxx" are replaced. The picture gets
        // sizex=585&sizey=408 and the thumbnail only sizex=160.
        assertEquals("http://e/bild?url=/p/fasad.jpg&sizex=585&sizey=408", d.getPhoto(1).getUrl());
        assertEquals("http://e/bild?url=/p/fasad.jpg&sizex=160", d.getPhoto(1).getThumbUrl());

        assertEquals("Tre rum och kök.", d.getPlanningText());
    }
}
