/*
 * Checks the PhotoStore singleton and ImageThreadLoader: storing, reading back and removing photos
 * in the cache directory, and the loader handing on a photo the cache already holds. The store is
 * one object for the whole process, so each test works with its own local names. Loader callbacks
 * are awaited through Host.await, which idles the main looper between checks.
 */
package se.meltaren.karlssonuddare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.net.MalformedURLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.meltaren.karlssonuddare.util.ImageThreadLoader;
import se.meltaren.karlssonuddare.util.PhotoUtilities;

@RunWith(RobolectricTestRunner.class)
public class PhotoStoreTest {

    @Test
    public void photosAreKeptAsFilesInTheCacheUntilRemoved() {
        PhotoStore store = PhotoStore.getSingleton();
        // The photo is filed under its local name, the second argument; the URL passed first is
        // not a key the store answers to, as asserted below.
        store.addPhoto("http://e/bild?url=/b/1.jpg", "thumb_b_1.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        File file = new File(PhotoUtilities.getCacheDirectory(), "thumb_b_1.jpg");
        assertTrue(file.length() > 0);
        // Storing a photo also creates a .nomedia file in the cache directory.
        assertTrue(new File(PhotoUtilities.getCacheDirectory(), ".nomedia").exists());
        assertTrue(store.containsPhoto("thumb_b_1.jpg"));
        assertFalse(store.containsPhoto("http://e/bild?url=/b/1.jpg"));
        // PhotoUtilities reads the file back from disk, and the store returns a bitmap of the same
        // 40 by 30 size.
        assertEquals(40, PhotoUtilities.getImage("thumb_b_1.jpg").getWidth());
        assertEquals(30, store.getPhoto("thumb_b_1.jpg").getHeight());

        store.removePhoto("thumb_b_1.jpg");
        assertFalse(file.exists());
        assertNull(store.getPhoto("thumb_b_1.jpg"));

        store.addPhoto("u", "img_b_2.jpg", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        store.addPhoto("v", "img_b_6.jpg", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // removeAllPhotos empties the store; PhotoUtilities.removeAll then deletes the cache
        // directory itself.
        store.removeAllPhotos();
        assertFalse(store.containsPhoto("img_b_2.jpg") || store.containsPhoto("img_b_6.jpg"));
        PhotoUtilities.removeAll();
        assertFalse(PhotoUtilities.getCacheDirectory().exists());
    }

    @Test
    public void aCachedPhotoIsHandedOnWithoutDownloadingIt() throws MalformedURLException {
        PhotoStore.getSingleton().addPhoto("x", "img_b_3.jpg", Bitmap.createBitmap(12, 9, Bitmap.Config.ARGB_8888));
        Bitmap[] loaded = new Bitmap[1];
        // The host is under the reserved .invalid domain, so the 12-pixel-wide bitmap can only
        // come from the cache.
        new ImageThreadLoader().loadImageWithId("http://nowhere.invalid/bild?url=/b/3.jpg", "img_b_3.jpg",
                (url, bitmap) -> loaded[0] = bitmap);
        // Waits, for up to 15 seconds, until the callback has stored a non-null bitmap.
        assertEquals(12, Host.await("the cached photo", () -> loaded[0]).getWidth());
    }

    @Test
    public void aPhotoQueuedAsTheLoaderRunsDryIsStillHandedOn() throws MalformedURLException {
        PhotoStore store = PhotoStore.getSingleton();
        store.addPhoto("x", "img_b_4.jpg", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        store.addPhoto("y", "img_b_5.jpg", Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888));
        // A fresh loader in each of 300 rounds gets two requests back to back, so the second can
        // arrive just as the loader finishes the first; each round must still deliver it.
        for (int i = 0; i < 300; i++) {
            ImageThreadLoader loader = new ImageThreadLoader();
            Bitmap[] second = new Bitmap[1];
            // The first callback is ignored; the second photo is recognised by its 5-pixel width.
            loader.loadImageWithId("http://nowhere.invalid/bild?url=/b/4.jpg", "img_b_4.jpg", (url, bitmap) -> { });
            loader.loadImageWithId("http://nowhere.invalid/bild?url=/b/5.jpg", "img_b_5.jpg",
                    (url, bitmap) -> second[0] = bitmap);
            assertEquals(5, Host.await("the second photo, round " + i, () -> second[0]).getWidth());
        }
    }
}
