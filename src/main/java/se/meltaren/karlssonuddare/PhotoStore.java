/*
 * Keeps decoded photos in memory and in a cache directory, keyed by local file name, behind one
 * shared instance. The map holds soft references, so the garbage collector may clear a bitmap
 * under memory pressure. getPhoto then reloads it through PhotoUtilities.getImage. Removal deletes
 * both the file on disk and the map entry. containsPhoto checks only the disk.
 */
package se.meltaren.karlssonuddare;

import android.graphics.Bitmap;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import se.meltaren.karlssonuddare.util.PhotoUtilities;

public class PhotoStore {

    /**
     * Maps a local file name to a soft reference, which may hold null once collected or if loading
     * gave nothing.
     */
    final private HashMap<String, SoftReference<Bitmap>> mCache = new HashMap<String, SoftReference<Bitmap>>();
    private final static PhotoStore SINGLETON = new PhotoStore();

    private PhotoStore() {
    }

    public static PhotoStore getSingleton() {
        return SINGLETON;
    }

    public int size() {
        return mCache.size();
    }

    

    public Bitmap getPhoto(final String file) {
        Bitmap bitmap = null;
        final SoftReference<Bitmap> ref = mCache.get(file);
        if (ref != null) {
            bitmap = ref.get();
        }
        // This covers both a missing entry and a cleared reference. A null result from getImage is
        // stored too, so the next call tries again.
        if (bitmap == null) {
            bitmap = PhotoUtilities.getImage(file);
            mCache.put(file, new SoftReference<Bitmap>(bitmap));
        }
        return bitmap;
    }

    public void addPhoto(String url, String file, Bitmap bmp) {
        mCache.put(file, new SoftReference<Bitmap>(bmp));
        // The bitmap goes to memory and is also handed to PhotoUtilities.addBitmap under the same
        // name.
        PhotoUtilities.addBitmap(file, bmp);
    }

    public void removePhoto(String name) {
        File path = PhotoUtilities.getCacheDirectory();
        File file = new File(path, name);
        file.delete();
        mCache.remove(name);
    }
    
    public Boolean containsPhoto(String name) {
    	File path = PhotoUtilities.getCacheDirectory();
    	File file = new File(path, name);
    	// Only the file is checked, so a bitmap held in memory alone does not count.
    	return file.exists();
    }

    public void removeAllPhotos() {
        // A copy, as removePhoto removes each key from mCache.
        Set<String> keys = new HashSet<String>(mCache.keySet());
        for (Iterator<String> i = keys.iterator(); i.hasNext();) {
            String key = i.next();
            removePhoto(key);
        } // Throw away references
        mCache.clear();
    }
}
