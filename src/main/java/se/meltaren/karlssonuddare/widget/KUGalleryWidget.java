package se.meltaren.karlssonuddare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The estate gallery's photo strip, inflated from estate_gallery.
 */
public class KUGalleryWidget extends Gallery {

    public KUGalleryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
