/*
 * Lists the thumbnails of one estate's photos and opens the gallery at the tapped photo. onCreate
 * reads the estate detail and queues every thumbnail on an ImageThreadLoader. onStart builds a new
 * EstatePhotoAdapter and attaches it to the list. Each loaded thumbnail calls imageLoaded, which
 * refreshes that adapter. onDestroy stops the loader and removes each thumbnail from PhotoStore by
 * its local name.
 */
package se.meltaren.karlssonuddare.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.net.MalformedURLException;

import se.meltaren.karlssonuddare.PhotoStore;
import se.meltaren.karlssonuddare.Preferences;
import se.meltaren.karlssonuddare.adapters.EstatePhotoAdapter;
import se.meltaren.karlssonuddare.util.ActivityUtil;
import se.meltaren.karlssonuddare.util.ImageThreadLoader;
import se.meltaren.karlssonuddare.xml.EstateDetail;
import se.meltaren.karlssonuddare.xml.EstatePhoto;
import se.meltaren.karlssonuddare.xml.EstateStore;

public class EstateImagesActivity extends ListActivity implements ImageThreadLoader.ImageLoadedListener {
    /**
     * Replaced on every onStart, so returning to the screen builds a new list instead of adding
     * duplicates to the old one.
     */
    private EstatePhotoAdapter mPhotoAdapter;
    private EstateDetail mData;
    /**
     * Taken from the extras and passed on to the gallery; it stays 0 when no extras arrive.
     */
    private int mEstateId;
    private ImageThreadLoader mLoader;
    private ListView mListView;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estate_bilder);
        mData = getData();
        
        mListView = getListView();
        // Turns on the list's text filtering.
        mListView.setTextFilterEnabled(true);
        
        mLoader = new ImageThreadLoader();
        // Thumbnails are queued here, once per creation, while the adapter is rebuilt on each
        // start.
        loadThumbs();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // imageLoaded relies on this field, which is assigned only here.
        mPhotoAdapter = new EstatePhotoAdapter(this);
        populateAdapter();
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading stops before the thumbnails are removed.
        mLoader.stopLoading();
        mLoader = null;
        
        int numPhotos = mData.numPhotos();
        for (int i=0; i < numPhotos; i++) { 
            // Thumbnails are keyed by their own local names, separate from the full-size images
            // the gallery uses.
            String localName = mData.getPhoto(i).getThumbLocalName();
            PhotoStore.getSingleton().removePhoto(localName);
        }
    }
    
    public void imageLoaded(String url, Bitmap imageBitmap) {
        mPhotoAdapter.notifyDataSetChanged();
    }

    private void loadThumbs() {
        int numPhotos = mData.numPhotos();
        
        for (int i=0; i < numPhotos; i++) { 
            String url = mData.getPhoto(i).getThumbUrl();
            String id = mData.getPhoto(i).getThumbLocalName();
            try {
                mLoader.loadImageWithId(url, id, this);
            } catch (MalformedURLException e) {
                Log.e(Preferences.DEBUG_KU, "Bad remote image URL: " + url, e);
            }
        }
    }

    private void populateAdapter() {
        int numPhotos = mData.numPhotos();
        for (int i=0; i < numPhotos; i++) { 
            mPhotoAdapter.add(mData.getPhoto(i));
            mPhotoAdapter.notifyDataSetChanged();
        }
        
        mListView.setAdapter(mPhotoAdapter);
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        EstatePhoto p = (EstatePhoto) mPhotoAdapter.getItem(position);
        // Turns the tapped photo back into its index in the estate detail, which the gallery uses
        // as its starting selection.
        int itemId = mData.getPhotoId(p);
        ActivityUtil.startActivityWithEstateAndPhoto(this, EstateGalleryActivity.class.getName(), mEstateId, itemId);
    }

    private EstateDetail getData() {
        Intent i = getIntent();
        Bundle b = i.getExtras();
        
        EstateDetail info = null;
        if (b != null) {
            mEstateId = b.getInt(Preferences.ESTATE_INFO_DATA);
            // The estate's detail is used, not the summary. An empty EstateDetail stands in when
            // there are no extras or the lookup returns null.
            info = EstateStore.instance().getEstate(mEstateId).getDetail();
        }
        
        if (info == null) {
            info = new EstateDetail();
        }
        return info;
    }
}
