/*
 * Keeps bitmaps as files in one cache directory on external storage, under names that callers
 * supply. addBitmap writes one as JPEG, getImage reads one back, removeAll empties and deletes the
 * directory, and findImageName derives a file name from a URL's url query parameter. ensureCache
 * prepares the directory before each write.
 */
package se.meltaren.karlssonuddare.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.UrlQuerySanitizer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import se.meltaren.karlssonuddare.Preferences;

public class PhotoUtilities {

    /**
     * Returns false when the directory cannot be prepared or the file cannot be opened for
     * writing, and true once compress has run at JPEG quality 100.
     */
    public static boolean addBitmap(String filename, Bitmap bitmap) {
        boolean result = false;

        File cacheDirectory;
        try {
            cacheDirectory = ensureCache();
        } catch (IOException e) {
            return result;
        }
        File coverFile = new File(cacheDirectory, filename);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(coverFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            return result;
        } finally {
            IOUtilities.closeStream(out);
        }
        return true;
    }

    public static Bitmap getImage(String id) {
        InputStream stream = null;
        Bitmap bitmap = null;
        // Returns null when no file has that name, when it cannot be opened or when its contents
        // do not decode.
        File file = new File(getCacheDirectory(), id);
        if (file.exists()) {
            try {
                stream = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(stream, null, null);
            } catch (FileNotFoundException e) {
                return bitmap;
            } finally {
                IOUtilities.closeStream(stream);
            }
        }
        return bitmap;
    }

    public static File getCacheDirectory() {
        return IOUtilities.getExternalFile(Preferences.PHOTO_DIR);
    }

    private static File ensureCache() throws IOException {
        File cacheDirectory = getCacheDirectory();
        // The directory and its .nomedia file, which keeps the media scanner out, are made only
        // when the directory is missing; if mkdirs fails, createNewFile throws the IOException.
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
            new File(cacheDirectory, ".nomedia").createNewFile();
        }
        return cacheDirectory;
    }

    public static void removeAll() {
        File cacheDirectory = getCacheDirectory();
        if (cacheDirectory.exists()) {
            String[] filesRemaining = cacheDirectory.list();
            if (filesRemaining != null) {
                for (int indexOfFile = 0, numberOfFiles = filesRemaining.length; indexOfFile < numberOfFiles; indexOfFile++) {
                    File f = new File(cacheDirectory, filesRemaining[indexOfFile]);
                    f.delete();
                }
            }
            // Files are deleted one level deep before the directory itself, which File.delete
            // removes only when it is empty.
            cacheDirectory.delete();
        }
    }

    public static String findImageName(String urlString) {
        UrlQuerySanitizer urlSanitizer = new UrlQuerySanitizer();
        urlSanitizer.setAllowUnregisteredParamaters(true);
        urlSanitizer.parseUrl(urlString);

        // Without a url parameter the result is an empty string; otherwise slashes become
        // underscores, e.g. a/b/c.jpg gives a_b_c.jpg, a flat name for the cache directory.
        if (urlSanitizer.getValue("url") == null) {
            Log.w("PhotoUtilities", "Warning : findImage : The url seems broken");
            return "";
        }

        String imageName = urlSanitizer.getValue("url").replace("/", "_");

        return imageName;
    }
}
