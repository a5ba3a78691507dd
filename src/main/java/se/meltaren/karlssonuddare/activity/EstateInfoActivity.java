/*
 * Shows one estate's summary: address, living area, fee, price, first viewing, description, rooms
 * and main photo. The estate is looked up in EstateStore by the id in the extras. onResume calls
 * onGlobalLayout directly, so each resume fills the views again and queues the main photo on an
 * ImageThreadLoader, which reports through imageLoaded. Tapping the photo opens the gallery at its
 * first photo; the tip button starts an email. onDestroy stops the loader and removes the main
 * photo from PhotoStore.
 */
package se.meltaren.karlssonuddare.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.text.DecimalFormat;

import se.meltaren.karlssonuddare.PhotoStore;
import se.meltaren.karlssonuddare.Preferences;
import se.meltaren.karlssonuddare.util.ActivityUtil;
import se.meltaren.karlssonuddare.util.CurrencyUtil;
import se.meltaren.karlssonuddare.util.ImageThreadLoader;
import se.meltaren.karlssonuddare.util.PhotoUtilities;
import se.meltaren.karlssonuddare.xml.EstateDetail;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstateStore;
import se.meltaren.karlssonuddare.xml.EstateVisning;

public class EstateInfoActivity extends Activity implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ImageThreadLoader.ImageLoadedListener {
    private EstateInfo mData;
    private TextView mAdress;
    private TextView mBoArea;
    private TextView mAvgift;
    private TextView mPris;
    private TextView mBeskrivning;
    private TextView mVisningDatum;
    private ImageView mPhoto;
    private ImageButton mTipOffAFriend;
    private ImageThreadLoader mLoader;
    /**
     * Estate id from the extras, passed on to the gallery; it stays 0 when no extras arrive.
     */
    private int mInfoId;
    private TextView mRooms;
    /**
     * Filled from mData, or an empty EstateDetail when the estate has none, so onGlobalLayout can
     * read viewings without a null check.
     */
    private EstateDetail mDetails;
    private ProgressBar mProgress;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estate_info);
        mData = getData();
        mDetails = mData.getDetail();
        
        // Must exist before onResume, which starts the image load through onGlobalLayout.
        mLoader = new ImageThreadLoader();
        if (mDetails == null) {
            Log.w(Preferences.DEBUG_KU, "Failed to find estate details. Creating mock object.");
            mDetails = new EstateDetail();
        }
        setupViews();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The views are filled from here, so every return to the screen refreshes them and loads
        // the photo again.
        onGlobalLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoader.stopLoading();
        mLoader = null;
        // The name is derived from the image URL the same way onGlobalLayout derives it, so the
        // same PhotoStore entry is removed.
        PhotoStore.getSingleton().removePhoto(PhotoUtilities.findImageName(mData.getImageUrl()));
    }

    private void setupViews() {
        mPhoto = (ImageView)findViewById(R.id.estate_photo);
        mAdress = (TextView) findViewById(R.id.estate_adress);
        mBoArea = (TextView) findViewById(R.id.estate_boarea);
        mAvgift = (TextView) findViewById(R.id.estate_avgift);
        mPris = (TextView) findViewById(R.id.estate_pris);
        mBeskrivning = (TextView) findViewById(R.id.estate_beskrivning);
        mVisningDatum = (TextView) findViewById(R.id.estate_visning);
        mRooms = (TextView) findViewById(R.id.rooms);
        
        mProgress = (ProgressBar) findViewById(R.id.load_progress);
        
        mTipOffAFriend = (ImageButton) findViewById(R.id.btn_tip_off_a_friend);
        mTipOffAFriend.setOnClickListener(this);

        mPhoto.setOnClickListener(this);
    }

    public void onGlobalLayout() {
        if (mData != null) {
            String imageUrl = mData.getImageUrl();
            // The local name derived from the URL is the key for the loader and for PhotoStore.
            loadImage(imageUrl, PhotoUtilities.findImageName(imageUrl));

            mAdress.setText(mData.getAdress());
            DecimalFormat df = new DecimalFormat();
            // With no decimals the area is rounded to a whole number, so 74.6 is shown as "75"
            // followed by the square-metre suffix.
            df.setMaximumFractionDigits(0);
            mBoArea.setText(df.format(mData.getBoArea()) + " " + getString(R.string.suffix_kvadratMeter));
            
            // A non-empty fee gets the per-month suffix; an empty one shows the no-fee text.
            if (mData.getAvgift().compareTo("") != 0) {
                mAvgift.setText(mData.getAvgift() + " " + getString(R.string.suffix_krPerManad));
            } else {
                mAvgift.setText(getString(R.string.ingen_avgift));
            }
            
            // CurrencyUtil formats the price; any extra price text from the estate is appended
            // after a space.
            String price = CurrencyUtil.getCurrency(mData.getPris());
            
            if (mData.getPrisText().compareTo("") != 0) {
                mPris.setText(price + " " + mData.getPrisText());
            } else {
                mPris.setText(price);
            }

            // Only the first viewing is shown. With none, the text asks the user to call for a
            // viewing.
            if (mDetails.numVisningar() > 0) {
                EstateVisning v = mDetails.getVisning(0);
                mVisningDatum.setText(v.getVisningStartDatum() + " kl. " + v.getTidsspann());
            } else {
                mVisningDatum.setText(R.string.ring_for_visning);
            }
            mBeskrivning.setText(mData.getBeskrivning());
            mRooms.setText(mData.getRooms());
        }
    }

    public void imageLoaded(String url, Bitmap imageBitmap) {
        // A null bitmap shows the spinner and clears the image; a real bitmap hides the spinner
        // and is shown at its own size.
        if (imageBitmap == null) {
            mProgress.setVisibility(View.VISIBLE);
            mPhoto.setImageBitmap(null);
        } else {
            mProgress.setVisibility(View.GONE);
            mPhoto.setImageBitmap(imageBitmap);
        }
    }

    private void loadImage(String url, String id) {
        try {
            mLoader.loadImageWithId(url, id, this);
        } catch (MalformedURLException e) {
            Log.e(Preferences.DEBUG_KU, "Bad remote image URL: " + url, e);
        }
    }

    public void onClick(View v) {
        if (v.equals(mTipOffAFriend)) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            
            intent.setType("plain/text"); 

            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.email_tip_off_a_friend_subject));

            // The body names the address only when estate data is present; the subject is always
            // set.
            if (mData != null) {
                intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.email_tip_off_a_friend_body) + " " + mData.getAdress());
            }
            
            startActivity(Intent.createChooser(intent, "Send Mail"));
            
        } else if (v.equals(mPhoto)) {
            // The gallery always opens at photo 0 of this estate.
            ActivityUtil.startActivityWithEstateAndPhoto(this, EstateGalleryActivity.class.getName(), mInfoId, 0);
        }
    }
    
    private EstateInfo getData() {
        Intent i = getIntent();
        Bundle b = i.getExtras();
        
        EstateInfo info = null;
        if (b != null) {
            // Bundle.getInt gives 0 when the key is absent. An empty EstateInfo stands in for an
            // unknown id, so mData is never null.
            mInfoId = b.getInt(Preferences.ESTATE_INFO_DATA);
            info = EstateStore.instance().getEstate(mInfoId);
        }
        
        if (info == null) {
            info = new EstateInfo();
        }
        return info;
    }
}
