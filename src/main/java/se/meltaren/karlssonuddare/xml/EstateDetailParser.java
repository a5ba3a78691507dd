/*
 * Reads an estate detail XML document with a pull parser and fills one EstateDetail, which
 * getDetail returns. parse walks every event, and on the Maklare, visningar and pictures start
 * tags it hands the parser to a section method. That method reads until the section's own end tag
 * and returns while the parser sits on it, so the outer next() moves past it. The photo and
 * showing sections call a per-item method in the same way. mData is created once in the
 * constructor, so a second parse on the same instance appends to the lists and overwrites the
 * strings.
 */
package se.meltaren.karlssonuddare.xml;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import se.meltaren.karlssonuddare.util.StringUtil;

public class EstateDetailParser {

	private EstateDetail mData;
	
	private static final String TAG_MAKLARE = "Maklare";

	private static final String TAG_MAKLARE_NAMN = "maNamn";
	private static final String TAG_MAKLARE_BILD = "maBildUrl";
	private static final String TAG_MAKLARE_EPOST = "maEmail";
	private static final String TAG_MAKLARE_MOBILTFN = "maMobilnr";
	
	private static final String TAG_PHOTOS = "pictures";
	private static final String TAG_PHOTO = "picture";
	private static final String TAG_PHOTO_NAME = "picnamn";
	private static final String TAG_PHOTO_URL = "picurl";
	private static final String TAG_PHOTO_THUMB = "thumburl";
	
	private static final String TAG_VISNINGAR = "visningar";
	private static final String TAG_VISNING = "visning";
	private static final String TAG_VISNING_START = "PubStart";
	private static final String TAG_VISNING_SLUT = "PubSlut";
	
	private static final String TAG_PLANNING = "planlosning";
	

	public EstateDetailParser() {
		mData = new EstateDetail();
	}
	
	public EstateDetail getDetail() {
		return mData;
	}

	/**
	 * XmlPullParserException is wrapped in an IOException with the original as cause, so callers
	 * handle one exception type.
	 */
	public void parse(InputStream input, String inputEncoding) throws IOException {
		try {
			XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(input, inputEncoding);

			int parserEvent = parser.getEventType();

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						// compareTo == 0 is exact, case-sensitive name equality; start tags not
						// listed here are passed over.
						if (tag.compareTo(TAG_MAKLARE) == 0) {
							parseMaklare(parser);
						} else if (tag.compareTo(TAG_VISNINGAR) == 0) {
							parseVisningar(parser);
						} else if (tag.compareTo(TAG_PHOTOS) == 0) {
							parsePhotos(parser);
						} else if (tag.compareTo(TAG_PLANNING) == 0) {
							// The text is read only when it directly follows the start tag; an
							// empty element yields END_TAG here and keeps the "" default, and the
							// next() below steps past it.
							parserEvent = parser.next();
							if (parserEvent == XmlPullParser.TEXT) {
								mData.setPlanningText(parser.getText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
					default:
						break;
				}
				parserEvent = parser.next();
			}
		} catch (XmlPullParserException xppe) {
			IOException e = new IOException("Failed to parse XML");
			e.initCause(xppe);
			throw e;
		}
	}

	/**
	 * Entered on the Maklare start tag. Each known child reads its text by stepping one event,
	 * which consumes that TEXT event, so the loop's next() lands on the child's end tag and skips
	 * it. Returns on the Maklare end tag; other end tags fall through to default.
	 */
	private void parseMaklare(XmlPullParser parser) throws XmlPullParserException, IOException {
		int parserEvent = parser.getEventType();
		while (parserEvent != XmlPullParser.END_DOCUMENT) {
			switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.compareTo(TAG_MAKLARE_NAMN) == 0) {
						if (parser.next() == XmlPullParser.TEXT) {
							mData.setMaklareNamn(parser.getText());
						}
					} else if (tag.compareTo(TAG_MAKLARE_BILD) == 0) {
						if (parser.next() == XmlPullParser.TEXT) {
							mData.setMaklareBild(parser.getText());
						}
					} else if (tag.compareTo(TAG_MAKLARE_EPOST) == 0) {
						if (parser.next() == XmlPullParser.TEXT) {
							mData.setMaklareEpost(parser.getText());
						}
					} else if (tag.compareTo(TAG_MAKLARE_MOBILTFN) == 0) {
						if (parser.next() == XmlPullParser.TEXT) {
							mData.setMaklareMobilTfn(parser.getText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name = parser.getName();
					if (name.equals(TAG_MAKLARE)){
						return;
					}
				default:
					break;
			}

			parserEvent = parser.next();
		}
	}

	/**
	 * Entered on the visningar start tag. Each visning child goes to parseVisning, which returns
	 * on the visning end tag; a null result, from the document ending inside a visning, adds
	 * nothing.
	 */
	private void parseVisningar(XmlPullParser parser) throws XmlPullParserException, IOException {
		int parserEvent = parser.getEventType();
		while (parserEvent != XmlPullParser.END_DOCUMENT) {
			switch (parserEvent) {
				case XmlPullParser.START_TAG:
					if (parser.getName().compareTo(TAG_VISNING) == 0) {
						EstateVisning visning = parseVisning(parser);
						if (visning != null) {
							mData.addVisning(visning);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name = parser.getName();
					if (name.equals(TAG_VISNINGAR)){
						return;
					}
				default:
					break;
			}

			parserEvent = parser.next();
		}
	}

	/**
	 * Reads PubStart and PubSlut inside one visning and splits each into a date string and a time
	 * string. Returns the showing on the visning end tag, or null if the document ends first.
	 */
	private EstateVisning parseVisning(XmlPullParser parser) throws XmlPullParserException, IOException {
		int parserEvent = parser.getEventType();
		String start;
		String slut;
		// The text is superTrimmed first, so extra spaces between the date and time parts collapse
		// to the single space this pattern expects. A value that fails to parse sets both its date
		// and its time to "".
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		// One calendar is reused for start and end; each parsed value is set into it just before
		// formatting.
		GregorianCalendar g = new GregorianCalendar();
        
		EstateVisning visning = new EstateVisning();

		while (parserEvent != XmlPullParser.END_DOCUMENT) {
			switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.compareTo(TAG_VISNING_START) == 0) {
						if (parser.next() == XmlPullParser.TEXT) {
							start = StringUtil.superTrim(parser.getText());
							try {
								date = dateFormat.parse(start);
								g.setTime(date);
								
								visning.setVisningStartDatum(formatDate(g));
								visning.setVisningStartTid(formatTime(g));
								
							} catch (ParseException e) {
								visning.setVisningStartDatum("");
								visning.setVisningStartTid("");
							}
						}
					} else if (tag.compareTo(TAG_VISNING_SLUT) == 0) {
						if (parser.next() == XmlPullParser.TEXT) {
							slut = StringUtil.superTrim(parser.getText());
							try {
								date = dateFormat.parse(slut);
								g.setTime(date);

								visning.setVisningSlutDatum(formatDate(g));
								visning.setVisningSlutTid(formatTime(g));

							} catch (ParseException e) {
								visning.setVisningSlutDatum("");
								visning.setVisningSlutTid("");
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name = parser.getName();
					if (name.equals(TAG_VISNING)){
						return visning;
					}
				default:
					break;
			}

			parserEvent = parser.next();
		}
		
		return null;
	}
	
	/**
	 * Entered on the pictures start tag. For each picture it steps one event and calls parsePhoto
	 * only if content follows, either whitespace text or a child start tag; an empty picture
	 * element yields END_TAG and is skipped.
	 */
	private void parsePhotos(XmlPullParser parser) throws XmlPullParserException, IOException {
		int parserEvent = parser.getEventType();
		while (parserEvent != XmlPullParser.END_DOCUMENT) {
			switch (parserEvent) {
				case XmlPullParser.START_TAG:
					if (parser.getName().compareTo(TAG_PHOTO) == 0) {
						parserEvent = parser.next();
						if (parserEvent == XmlPullParser.TEXT ||
							parserEvent == XmlPullParser.START_TAG) {
							EstatePhoto photo = parsePhoto(parser);
							if (photo != null) {
								mData.addPhoto(photo);
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name = parser.getName();
					if (name.equals(TAG_PHOTOS)){
						return;
					}
				default:
					break;
			}

			parserEvent = parser.next();
		}
	}
	
	/**
	 * Starts on the event after the picture start tag and reads picnamn, picurl and thumburl until
	 * the picture end tag, returning null if the document ends first.
	 */
	private EstatePhoto parsePhoto(XmlPullParser parser) throws XmlPullParserException, IOException {
		int parserEvent = parser.getEventType();
		EstatePhoto photo = new EstatePhoto();

		while (parserEvent != XmlPullParser.END_DOCUMENT) {
			switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.compareTo(TAG_PHOTO_NAME) == 0) {
						if (parser.next() == XmlPullParser.TEXT) {
							photo.setName(parser.getText());
						}
					} else if (tag.compareTo(TAG_PHOTO_URL) == 0) {
						if (parser.next() == XmlPullParser.TEXT) {
							String imgUrl = parser.getText();
							
							// Change the width and height to desired size (this differs if it's fasad)
							if (imgUrl.contains("fasad")) {
								// String.replace swaps every occurrence of the placeholder; a
								// fasad URL without it, or any non-fasad URL, is stored unchanged.
								imgUrl = imgUrl.replace("&width=xxx&height=xxx", "&sizex=585&sizey=408");
							}
							photo.setUrl(imgUrl);
						}
					} else if (tag.compareTo(TAG_PHOTO_THUMB) == 0) {
						if (parser.next() == XmlPullParser.TEXT) {
							String thumbUrl = parser.getText();
							
							// Change the width and height to desired size (this differs if it's fasad)
							if (thumbUrl.contains("fasad")) {
								// Fasad thumbs get only a width. Other thumbs have sizex=80
								// doubled, so "...&sizex=80&sizey=60" becomes
								// "...&sizex=160&sizey=60".
								thumbUrl = thumbUrl.replace("&width=xxx&height=xxx", "&sizex=160");
							} else {
								thumbUrl = thumbUrl.replace("sizex=80", "sizex=160");
							}
							photo.setThumbUrl(thumbUrl);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name = parser.getName();
					if (name.equals(TAG_PHOTO)){
						return photo;
					}
				default:
					break;
			}

			parserEvent = parser.next();
		}
				
		return null;
	}

	
	/**
	 * Builds year-month-day with zero padding. Calendar.MONTH is zero-based, hence the +1, and a
	 * month or day below 10 gets a leading 0.
	 */
	private String formatDate(GregorianCalendar g) {
		int month = g.get(Calendar.MONTH) + 1;
		int day = g.get(Calendar.DAY_OF_MONTH);
		StringBuilder strDate = new StringBuilder();
		
		strDate.append(g.get(Calendar.YEAR));
		strDate.append("-");
		if (month < 10) strDate.append("0");
		strDate.append(month);
		strDate.append("-");
		if (day < 10) strDate.append("0");
		strDate.append(day);

		return strDate.toString();
	}
	
	/**
	 * Builds a 24-hour time with zero padding; for example, hour 9 and minute 5 give "09:05".
	 */
	private String formatTime(GregorianCalendar g) {
		int hour = g.get(Calendar.HOUR_OF_DAY);
		int minute = g.get(Calendar.MINUTE);
		StringBuilder strTime = new StringBuilder();
		
		if (hour < 10) strTime.append("0");
		strTime.append(hour);
		strTime.append(":");
		if (minute < 10) strTime.append("0");
		strTime.append(minute);
		
		return strTime.toString();
	}
}
