/*
 * Full-screen gallery of one estate's photos, opened at the photo index passed in the extras.
 * onCreate fills the adapter with each photo's local name, selects the start photo and queues
 * every download on an ImageThreadLoader. Downloads run outward from the selected photo. Each
 * finished image calls imageLoaded, which refreshes the adapter. onStop drops the loader and, when
 * the activity is finishing, removes photos from PhotoStore. onRestart makes a new loader and
 * loads again.
 */
package se.meltaren.karlssonuddare.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.util.ArrayList;

import se.meltaren.karlssonuddare.PhotoStore;
import se.meltaren.karlssonuddare.Preferences;
import se.meltaren.karlssonuddare.adapters.GalleryAdapter;
import se.meltaren.karlssonuddare.util.ImageThreadLoader;
import se.meltaren.karlssonuddare.widget.KUGalleryWidget;
import se.meltaren.karlssonuddare.xml.EstateDetail;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstatePhoto;
import se.meltaren.karlssonuddare.xml.EstateStore;

public class EstateGalleryActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener, ImageThreadLoader.ImageLoadedListener {
    private EstateInfo mData;
    private KUGalleryWidget mGallery;
    private ImageButton mBack;
    private GalleryAdapter mAdapter;
    private int mEstateId;
    /**
     * Index of the photo selected at start; it is also the point that loadImages works outward
     * from.
     */
    private int mPhotoId;
    /**
     * Holds the local names queued by loadImage, not URLs; onStop clears it.
     */
    private ArrayList<String> mUrls;
    private Toast mToast;

    private ImageThreadLoader mLoader;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estate_gallery);
        
        mData = getData();
        mUrls = new ArrayList<String>();

        // One Toast is reused, so quick selections update its text instead of stacking new toasts.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        mAdapter = new GalleryAdapter(this);
        // The adapter is filled before it is attached, so setSelection has items to select.
        populateAdapter();

        mGallery = (KUGalleryWidget) findViewById(R.id.gallery);
        mGallery.setAdapter(mAdapter);
        mGallery.setSelection(mPhotoId);
        mGallery.setOnItemSelectedListener(this);

        mBack = (ImageButton) findViewById(R.id.back_to_list);
        mBack.setOnClickListener(this);
        
        mLoader = new ImageThreadLoader();
        loadImages();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onRestart makes a new loader, and loads the photos again, after this releases it
        if (mLoader != null) {
            mLoader.stopLoading();
            mLoader = null;
        }
        
        EstateDetail d = mData.getDetail();
        int numPhotos = d.numPhotos();
        
        // Photos are removed only when the activity is leaving for good. A plain stop leaves them
        // in place for onRestart.
        if (isFinishing()) {
            for (int i = 0; i < numPhotos - 1; i++) {
                String localName = d.getPhoto(i).getImageLocalName();
                PhotoStore.getSingleton().removePhoto(localName);
            }
        }
        mUrls.clear();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        mLoader = new ImageThreadLoader();
        loadImages();
    }

    public void imageLoaded(String url, Bitmap imageBitmap) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Example with 5 photos and mPhotoId 2: left holds [0,1] and right holds [2,3]. The loop loads
     * 2, 1, 3, 0, and photo 4 comes last. The right list stops before the last photo, which is
     * loaded on its own after the loop.
     */
    private void loadImages() {
        int numPhotos = mData.getDetail().numPhotos();

        ArrayList<EstatePhoto> allUrls = new ArrayList<EstatePhoto>();
        ArrayList<EstatePhoto> leftUrls = new ArrayList<EstatePhoto>();
        ArrayList<EstatePhoto> rightUrls = new ArrayList<EstatePhoto>();
        
        for (int i=0; i < numPhotos; i++) {
            EstatePhoto p = mData.getDetail().getPhoto(i);
            allUrls.add(p);
        }
        
        // Left photos are taken from the end, so the ones nearest the selection load first.
        leftUrls.addAll(allUrls.subList(0, mPhotoId));
        rightUrls.addAll(allUrls.subList(mPhotoId, allUrls.size()-1));

        // Load outwards from the selected photo, alternating right and left
        while (leftUrls.size() > 0 || rightUrls.size() > 0) {
            if (rightUrls.size() > 0) {
                loadImage(rightUrls.remove(0));
            } 
            if (leftUrls.size() > 0) {
                loadImage(leftUrls.remove(leftUrls.size()-1));
            } 
        }
        // The last photo is loaded after the loop; it is left out of the right list above.
        loadImage(allUrls.get(allUrls.size()-1));
    }

    private void loadImage(EstatePhoto p) {
        try {
            Log.d("dev", "EstateGalleryActivity :: URL = " + p.getUrl());
            // The name is recorded before the request, even if the URL then proves malformed.
            mUrls.add(p.getImageLocalName());
            
            mLoader.loadImageWithId(p.getUrl(), p.getImageLocalName(), this);
        } catch (MalformedURLException e) {
            Log.e(Preferences.DEBUG_KU, "Bad remote image URL", e);
        }
    }

    private void populateAdapter() {
        int numPhotos = mData.getDetail().numPhotos();
        for (int i=0; i < numPhotos; i++) { 
            String localName = mData.getDetail().getPhoto(i).getImageLocalName();
            mAdapter.addPhoto(localName);
        }
    }
    
    /**
     * Also sets mEstateId and mPhotoId. Without extras both stay 0, and an empty EstateInfo stands
     * in for an unknown estate.
     */
    private EstateInfo getData() {
        Intent i = getIntent();
        Bundle b = i.getExtras();
        
        EstateInfo info = null;
        if (b != null) {
            mEstateId = b.getInt(Preferences.ESTATE_INFO_DATA);
            mPhotoId = b.getInt(Preferences.GALLERY_PHOTO_ID);
            info = EstateStore.instance().getEstate(mEstateId);
        }
        
        if (info == null) {
            info = new EstateInfo();
        }
        return info;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (parent.equals(mGallery)) {
            // Shows a 1-based position: pos 2 in a gallery of 7 reads "3 av 7".
            mToast.setText("" + (pos+1) + " av " + mGallery.getCount());
            mToast.show();
        }
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }

    public void onClick(View v) {
        if (v.equals(mBack)) {
            // finish leads to onStop with isFinishing true, which triggers the photo removal
            // there.
            finish();
        }
    }
}
