/*
 * Reads an XML feed with a pull parser and collects one EstateInfo per "objekt" element into a
 * list held by the instance. parse walks the top-level events and, on each objekt start tag, hands
 * the same parser to parseEstate, which consumes events up to that objekt's end tag and fills
 * fields from the text that directly follows each known child tag. Entries whose full address is
 * empty are dropped. Numeric fields are normalised and then converted by helpers that log bad text
 * and fall back to zero.
 */
package se.meltaren.karlssonuddare.xml;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import se.meltaren.karlssonuddare.Preferences;
import se.meltaren.karlssonuddare.util.StringUtil;

public class EstateInfoParser
{
    /**
     * Element names are matched exactly and case-sensitively, so a feed that uses different casing
     * leaves those fields at their defaults.
     */
    private static final String TAG_OBJEKT = "objekt";
    private static final String TAG_URL = "URL";
    private static final String TAG_GID = "GID";
    private static final String TAG_BILD_URL = "BildURL";
    private static final String TAG_KOMMUN = "Kommun";
    private static final String TAG_OMRADE = "Omrade";
    private static final String TAG_ADRESS = "Adress";
    private static final String TAG_RUM = "Rum";
    private static final String TAG_OBJEKT_TYP = "Objekttyp";
    private static final String TAG_OBJEKT_TYP_TEXT = "Objekttyptext";
    private static final String TAG_BOENDE_FORM = "Boendeform";
    private static final String TAG_BOENDE_FORM_TEXT = "Boendeformtext";
    private static final String TAG_UPPLAT_FORM = "Upplatform";
    private static final String TAG_UPPLAT_FORM_TEXT = "Upplatformtext";
    private static final String TAG_BO_AREA = "BoArea";
    private static final String TAG_BI_AREA = "BiArea";
    private static final String TAG_TOMT_AREAL = "TomtAreal";
    private static final String TAG_AVGIFT = "Avgift";
    private static final String TAG_PRIS = "Pris";
    private static final String TAG_PRIS_TEXT = "PrisText";
    private static final String TAG_BESKRIVNING = "Beskrivning";
    private static final String TAG_NY_PROD = "NyProd";
    private static final String TAG_DAGENS_OBJEKT = "DagensObjekt";
    private static final String TAG_X = "X";
    private static final String TAG_Y = "Y";

    /**
     * Results accumulate across calls to parse and are never cleared here; getEstateInfo hands out
     * this same list, so later parses show up in a list the caller already holds.
     */
    private ArrayList<EstateInfo> mData = new ArrayList<EstateInfo>();


    public ArrayList<EstateInfo> getEstateInfo()
    {
        return mData;
    }

    /**
     * If inputEncoding is null, the pull parser detects the encoding itself. Parse errors reach
     * the caller as IOException, and estates finished before the error stay in mData.
     */
    public void parse(InputStream input, String inputEncoding)
            throws IOException
    {
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();

            parser.setInput(input, inputEncoding);

            // Only START_TAG events are acted on; text and end tags outside an objekt are skipped.
            int parserEvent = parser.getEventType();
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().compareTo(TAG_OBJEKT) == 0)
                        {
                            // parseEstate advances the shared parser to this objekt's end tag, so
                            // this loop never sees its child elements.
                            EstateInfo estate = parseEstate(parser);
                            // compareTo against "" is an exact test, so an address made only of
                            // spaces still counts as present.
                            if (estate.getFullAdress().compareTo("") != 0)
                            {
                                // Do NOT add if we have no address...
                                mData.add(estate);
                            }
                        }
                        break;
                }

                // This also runs right after parseEstate returns, and moves the parser off the
                // objekt end tag to whatever follows it.
                parserEvent = parser.next();
            }
        }
        catch (XmlPullParserException xppe)
        {
            // The XmlPullParserException is wrapped so callers handle one checked type, and
            // initCause keeps the original error in the stack trace.
            IOException e = new IOException("Failed to parse XML");
            e.initCause(xppe);
            throw e;
        }
    }


    /**
     * Entered with the parser on the objekt START_TAG, which matches no field name, so the first
     * pass just falls through. Each known child is read with one extra next(), and the value is
     * stored only when the very next event is TEXT. An empty element such as an empty Pris
     * therefore yields END_TAG and leaves that field at its EstateInfo default.
     */
    private EstateInfo parseEstate(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        EstateInfo data = new EstateInfo();

        int parserEvent = parser.getEventType();
        while (parserEvent!= XmlPullParser.END_DOCUMENT)
        {
            switch (parserEvent)
            {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();

                    if (tag.compareTo(TAG_GID) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setGid(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_URL) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setUrl(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_BILD_URL) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            // The single image URL is stored as both the full image and the
                            // thumbnail URL.
                            String bildUrl = parser.getText();
                            data.setImageUrl(bildUrl);
                            data.setThumbUrl(bildUrl);
                        }
                    }
                    else if (tag.compareTo(TAG_KOMMUN) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setKommun(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_OMRADE) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setOmrade(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_ADRESS) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setAdress(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_RUM) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setRooms(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_OBJEKT_TYP) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setObjektTyp(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_OBJEKT_TYP_TEXT) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setObjektTypText(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_BOENDE_FORM) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setBoendeForm(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_BOENDE_FORM_TEXT) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setBoendeFormText(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_UPPLAT_FORM) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setUpplatForm(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_UPPLAT_FORM_TEXT) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setUpplatFormText(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_BO_AREA) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            // The decimal comma becomes a dot after superTrim so that
                            // Float.parseFloat accepts it: "74,5" gives 74.5. Text that still
                            // fails to parse is stored as 0.
                            String sArea = StringUtil.superTrim(parser.getText()).replace(",", ".");

                            float iArea = parseStringToFloat(sArea);
                            data.setBoArea(iArea);
                        }
                    }
                    else if (tag.compareTo(TAG_BI_AREA) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            // The secondary area and plot area are kept as raw strings, with no
                            // conversion.
                            data.setBiArea(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_TOMT_AREAL) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setTomtAreal(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_AVGIFT) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            String avgift = parser.getText();
                            // Every dot becomes a space and the text is stored untrimmed, so
                            // "3.250" is stored as "3 250".
                            avgift = avgift.replace(".", " ");
                            data.setAvgift(avgift);
                        }
                    }
                    else if (tag.compareTo(TAG_PRIS) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            // Dots are removed before superTrim and parsing, so "2.495.000" gives
                            // 2495000. A value above Integer.MAX_VALUE, or one that contains a
                            // comma, fails parseInt and is stored as 0.
                            String pris = StringUtil.superTrim(parser.getText().replace(".", ""));
                            int iPris = parseStringToInt(pris);
                            data.setPris(iPris);
                        }
                    }
                    else if (tag.compareTo(TAG_PRIS_TEXT) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setPrisText(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_BESKRIVNING) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setBeskrivning(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_NY_PROD) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setNyProd(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_DAGENS_OBJEKT) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            data.setDagensObjekt(parser.getText());
                        }
                    }
                    else if (tag.compareTo(TAG_X) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            // Coordinates get the same comma-to-dot handling as BoArea but are
                            // kept as double, so "6580000,5" gives 6580000.5.
                            String sX = StringUtil.superTrim(parser.getText()).replace(",", ".");

                            double pX = parseStringToDouble(sX);
                            data.setX(pX);
                        }
                    }
                    else if (tag.compareTo(TAG_Y) == 0)
                    {
                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            // Same handling as X.
                            String sY = StringUtil.superTrim(parser.getText()).replace(",", ".");

                            double pY = parseStringToDouble(sY);
                            data.setY(pY);
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    String endTag = parser.getName();
                    // Returns while the parser still sits on the objekt end tag, and the caller's
                    // next() moves past it.
                    if (endTag.equals(TAG_OBJEKT))
                    {
                        // Just fetched the last entry, no need to continue...
                        return data;
                    }
                    break;
            }

            parserEvent = parser.next();
        }

        // Reached only if the document ends before the objekt end tag, in which case the partly
        // filled entry is returned.
        return data;
    }

    /**
     * Shares its pattern with the float and double helpers. Any exception, including one caused by
     * a null argument, is caught and logged as a warning under Preferences.DEBUG_KU together with
     * the raw text, and then 0 is returned. Callers therefore cannot tell a real zero from a
     * failed parse.
     */
    private int parseStringToInt(String val)
    {
        int value = 0;
        try
        {
            value = Integer.parseInt(val);
        }
        catch (Exception ex)
        {
            // Failed to parse, so just log and fall back to zero...
            Log.w(Preferences.DEBUG_KU, "Failed to parse int: " + val);
        }

        return value;
    }

    /**
     * Besides plain decimals, Float.parseFloat also accepts exponent forms, so "1e2" becomes
     * 100.0.
     */
    private float parseStringToFloat(String val)
    {
        float value = 0;
        try
        {
            value = Float.parseFloat(val);
        }
        catch (Exception ex)
        {
            // Failed to parse, so just log and fall back to zero...
            Log.w(Preferences.DEBUG_KU, "Failed to parse float: " + val);
        }

        return value;
    }

    /**
     * Double is used because float keeps only about seven significant digits, which would round
     * away coordinate detail.
     */
    private double parseStringToDouble(String val)
    {
        double value = 0;
        try
        {
            value = Double.parseDouble(val);
        }
        catch (Exception ex)
        {
            // Failed to parse, so just log and fall back to zero...
            Log.w(Preferences.DEBUG_KU, "Failed to parse double: " + val);
        }

        return value;
    }
}
