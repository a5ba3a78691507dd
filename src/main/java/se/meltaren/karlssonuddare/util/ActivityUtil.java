/*
 * Builds ACTION_VIEW intents aimed at one activity by class name inside the calling context's
 * package. They can carry an estate row id under ESTATE_INFO_DATA and a photo index under
 * GALLERY_PHOTO_ID, and are either started at once or returned to the caller.
 */
package se.meltaren.karlssonuddare.util;

import android.content.Context;
import android.content.Intent;

import se.meltaren.karlssonuddare.Preferences;

public class ActivityUtil {

    public static void startActivity(Context context, String activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The activity string must be the full class name; setClassName pairs it with the package
        // of context.
        intent.setClassName(context, activity);
        context.startActivity(intent);
    }
    
    public static void startActivityWithEstate(Context context, String activity, int rowId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(context, activity);
        intent.putExtra(Preferences.ESTATE_INFO_DATA, rowId);
        context.startActivity(intent);
    }

    public static void startActivityWithEstateAndPhoto(Context context, String activity, int rowId, int photoIndex) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(context, activity);
        intent.putExtra(Preferences.ESTATE_INFO_DATA, rowId);
        intent.putExtra(Preferences.GALLERY_PHOTO_ID, photoIndex);
        context.startActivity(intent);
    }
    
    /**
     * Returns the intent unstarted, so the caller can add flags or start it another way.
     */
    public static Intent getIntentWithEstate(Context context, String activity, int rowId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(context, activity);
        intent.putExtra(Preferences.ESTATE_INFO_DATA, rowId);
        return intent;
    }
    
    public static Intent getIntent(Context context, String activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(context, activity);
        return intent;
    }
}
