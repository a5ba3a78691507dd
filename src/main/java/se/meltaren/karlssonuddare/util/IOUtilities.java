package se.meltaren.karlssonuddare.util;

import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import se.meltaren.karlssonuddare.Preferences;

public class IOUtilities {

    /**
     * Closes the stream if there is one; a failure to close is only logged.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.w(Preferences.DEBUG_KU, "Could not close stream", e);
            }
        }
    }

    /**
     * The file at the given path under the external storage directory.
     */
    public static File getExternalFile(String file) {
        return new File(Environment.getExternalStorageDirectory(), file);
    }
}
