package se.meltaren.karlssonuddare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.meltaren.karlssonuddare.util.PhotoUtilities;

@RunWith(RobolectricTestRunner.class)
public class PhotoStoreTest {

    @Test
    public void photosAreKeptAsFilesInTheCacheUntilRemoved() {
        PhotoStore store = PhotoStore.getSingleton();
        store.addPhoto("http://e/bild?url=/b/1.jpg", "thumb_b_1.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        File file = new File(PhotoUtilities.getCacheDirectory(), "thumb_b_1.jpg");
        assertTrue(file.length() > 0);
        assertTrue(new File(PhotoUtilities.getCacheDirectory(), ".nomedia").exists());
        assertTrue(store.containsPhoto("thumb_b_1.jpg"));
        assertFalse(store.containsPhoto("http://e/bild?url=/b/1.jpg"));
        assertEquals(40, PhotoUtilities.getImage("thumb_b_1.jpg").getWidth());
        assertEquals(30, store.getPhoto("thumb_b_1.jpg").getHeight());

        store.removePhoto("thumb_b_1.jpg");
        assertFalse(file.exists());
        assertNull(store.getPhoto("thumb_b_1.jpg"));

        store.addPhoto("u", "img_b_2.jpg", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        PhotoUtilities.removeAll();
        assertFalse(PhotoUtilities.getCacheDirectory().exists());
    }
}
