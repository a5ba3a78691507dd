/*
 * Shared string constants: intent extra keys for estate id and gallery photo index, the log tag, a
 * photo directory path and the feed URL.
 */
package se.meltaren.karlssonuddare;

public class Preferences {
	public final static String ESTATE_INFO_DATA                 = "se.meltaren.karlssonuddare";
	public final static String GALLERY_PHOTO_ID                 = "se.meltaren.karlssonuddare.photoid";
	public final static String DEBUG_KU                         = "KarlssonUddare_Log";
	
	public final static String PHOTO_DIR						= "meltaren/karlssonuddare";

    public static final String KARLSSON_UDDARE_URL              = "http://estates.example/objekt.xml";
}
