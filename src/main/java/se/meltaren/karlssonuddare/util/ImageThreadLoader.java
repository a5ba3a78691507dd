/*
 * Downloads images away from the calling thread and hands each bitmap to a listener on the thread
 * that created the loader. loadImageWithId wraps a request in a QueueItem and puts it at the back
 * of a shared list, or at the front when asked. A background thread running the single QueueRunner
 * drains that list: an id already held in PhotoStore is served from there; otherwise
 * readBitmapFromNetwork fetches the URL and the result goes into PhotoStore. Each callback is
 * posted through the Handler. The constructor must run on a thread with a Looper, which new
 * Handler() needs.
 */
package se.meltaren.karlssonuddare.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import se.meltaren.karlssonuddare.PhotoStore;
import se.meltaren.karlssonuddare.Preferences;

public class ImageThreadLoader  {

    private PhotoStore mPhotos;
    private final ArrayList<QueueItem> queue = new ArrayList<QueueItem>();
    private Handler handler;
    private QueueRunner runner;
    private Thread thread;
    /**
     * True from the moment a thread is started until the runner finds the list empty; read and
     * written only while holding the queue lock.
     */
    private boolean taking;
    
    public ImageThreadLoader() {
        mPhotos = PhotoStore.getSingleton();
        handler = new Handler();
        runner = new QueueRunner();
        thread = new Thread(runner);
    }
    
    /**
     * Interrupts the current worker if it is running and drops the reference to it.
     */
    public void stopLoading() {
        if (thread != null) {
            Thread moribund = thread;
            thread = null;
            if (moribund.isAlive()) {
                moribund.interrupt();
            }
        }
    }
    
    /**
     * Called on the Handler's thread with the request's URL text and a bitmap; both callback paths
     * below skip the call when the bitmap is null.
     */
    public interface ImageLoadedListener {
        void imageLoaded(String imageUrl, Bitmap imageBitmap);
    }

    private final class QueueItem {
        public URL url;
        public String id;
        public ImageLoadedListener listener;
    }
    
    /**
     * Appends at the back, so requests are served in arrival order; a bad URL throws
     * MalformedURLException before anything is queued.
     */
    public void loadImageWithId(String url, String id, ImageLoadedListener listener) throws MalformedURLException {
        QueueItem item = getQueueItemWithId(url, id, listener);
        loadQueueItem(item, false);
    }
    
    public void loadImageWithId(String url, String id, ImageLoadedListener listener, boolean startsInFront) throws MalformedURLException {
        QueueItem item = getQueueItemWithId(url, id, listener);
        loadQueueItem(item, startsInFront);
    }
    
    private void loadQueueItem(QueueItem item, boolean isPriority) throws MalformedURLException {
        
        synchronized (queue) {
            if (!isPriority) {
                queue.add(item);
            } else {
                // Index 0 puts a priority request ahead of all waiting ones; of several priority
                // requests, the latest is served first.
                queue.add(0, item);
            }
            
            // A thread that is still taking items picks up the new one itself. Once the runner has
            // found the queue empty it takes no more, so a thread is started: the first one here,
            // and after that a new one, as a Thread can only be started once.
            if (!taking) {
                taking = true;
                if (thread.getState() != Thread.State.NEW) {
                    thread = new Thread(runner);
                }
                thread.start();
            }
        }
    }

    private QueueItem getQueueItemWithId(String url, String id, ImageLoadedListener listener) throws MalformedURLException {
        URL imageURL = new URL(url);
        QueueItem item = new QueueItem();
        item.url = imageURL;
        item.id = id;
        item.listener = listener;
        return item;
    }
    
    private class QueueRunner implements Runnable {
        
        @Override
        public void run() {
            // Every thread made here shares this runner, so locking it lets only one drain the
            // queue at a time. The queue is tested and its head taken under the queue's lock, as
            // loadQueueItem adds under it; once it is empty the runner records that it takes no
            // more, the loop ends and the thread terminates.
            synchronized (this) {
                while (true) {
                    final QueueItem item;
                    synchronized (queue) {
                        if (queue.isEmpty()) {
                            taking = false;
                            break;
                        }
                        item = queue.remove(0);
                    }
                    // A cached id skips the download; the posted code fetches the photo again and
                    // checks for null, since the store may change before it runs on the Handler's
                    // thread.
                    if (mPhotos.containsPhoto(item.id) && mPhotos.getPhoto(item.id) != null) { 
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (item.listener != null) {
                                    Bitmap ref = mPhotos.getPhoto(item.id);
                                    if (ref != null) {
                                        item.listener.imageLoaded(item.url.toString(), ref);
                                    }
                                }
                            }
                        });
                        continue;
                    }
                    // A null result, from a failed connection or data that does not decode, gets
                    // no callback, and the loop moves on.
                    final Bitmap bmp = readBitmapFromNetwork(item.url);
                    if (bmp != null) {
                        // Passes both the URL text and the id to the store; the cache check above
                        // looks photos up by id.
                        mPhotos.addPhoto(item.url.toString(), item.id, bmp);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (item.listener != null) {
                                    item.listener.imageLoaded(item.url.toString(), bmp);
                                }
                            }
                        });
                    }
                }
            }
        }
    }
    
    /**
     * Blocks on the network, so it must not run on the main thread; it returns the decoded bitmap,
     * or null when connecting, reading or decoding fails, and logs failures instead of throwing.
     */
    public static Bitmap readBitmapFromNetwork(URL url) {
        
        Bitmap bmp = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URLConnection conn = url.openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is);
            bmp = BitmapFactory.decodeStream(bis);
        } catch (MalformedURLException e) {
            Log.e(Preferences.DEBUG_KU, "Bad URL: " + url.toString());
        } catch (IOException e) {
            Log.e(Preferences.DEBUG_KU, "Could not get remote image: " + url.toString());
        } finally {
            // Both streams are closed in finally whatever happened; an error while closing is only
            // logged.
            try {
                if (is != null)
                    is.close();
                if (bis != null)
                    bis.close();
            } catch (IOException e) {
                Log.w(Preferences.DEBUG_KU, "Error closing stream.");
            }
        }
        return bmp;
    }
}
