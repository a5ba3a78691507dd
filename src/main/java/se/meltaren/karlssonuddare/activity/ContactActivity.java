/*
 * Shows the agent's name and photo for the estate whose id arrives in the intent extras, and
 * offers buttons to dial or email the agent. onCreate looks up the estate, fills the name and
 * queues the photo on an ImageThreadLoader. The loader reports back through imageLoaded, which
 * shows the photo at double size. onDestroy stops the loader and removes the agent photo from
 * PhotoStore, in memory and on disk.
 */
package se.meltaren.karlssonuddare.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.MalformedURLException;

import se.meltaren.karlssonuddare.PhotoStore;
import se.meltaren.karlssonuddare.Preferences;
import se.meltaren.karlssonuddare.util.ImageThreadLoader;
import se.meltaren.karlssonuddare.xml.EstateDetail;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstateStore;

public class ContactActivity extends Activity implements View.OnClickListener, ImageThreadLoader.ImageLoadedListener {
    private TextView mMaklareNamn;
    private ImageView mMaklareBild;
    private ImageButton mRing;
    private ImageButton mMail;
    /**
     * Never null after onCreate, because getDetails falls back to an empty EstateDetail.
     */
    private EstateDetail mDetails;
    private ImageThreadLoader mLoader;
    /**
     * Set as a side effect of getDetails; onClick reads the estate address from it.
     */
    private EstateInfo mData;
    private ProgressBar mProgress;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estate_kontakt);
        // Must run before the views are filled, since the name and photo come from these details.
        mDetails = getDetails();
        mLoader = new ImageThreadLoader();
        mMaklareBild = (ImageView) findViewById(R.id.maklare_photo);
        mMaklareNamn = (TextView) findViewById(R.id.maklare_text);
        mRing = (ImageButton) findViewById(R.id.btn_ring_maklare);
        mRing.setOnClickListener(this);
        mMail = (ImageButton) findViewById(R.id.btn_maila_maklare);
        mMail.setOnClickListener(this);

        mProgress = (ProgressBar) findViewById(R.id.load_progress);

        mMaklareNamn.setText(mDetails.getMaklareNamn());
        // The local name is the key that PhotoStore uses, and onDestroy removes the photo by this
        // same key.
        loadImage(mDetails.getMaklareBild(), mDetails.getMaklareLocalName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading stops before the photo is removed, so no load in progress outlives the screen.
        mLoader.stopLoading();
        mLoader = null;
        PhotoStore.getSingleton().removePhoto(mDetails.getMaklareLocalName());
    }

    public void imageLoaded(String url, Bitmap imageBitmap) {
        // A null bitmap shows the progress spinner and clears the view, as when nothing has loaded
        // yet.
        if (imageBitmap == null) {
            mProgress.setVisibility(View.VISIBLE);
            mMaklareBild.setImageBitmap(null);
        } else {
            mProgress.setVisibility(View.GONE);
            // Each side is doubled, so a 60x80 bitmap becomes 120x160; the last argument, true,
            // turns on filtering to smooth the enlargement.
            int newWidth=imageBitmap.getWidth() * 2;
            int newHeight=imageBitmap.getHeight() * 2;
        
            Bitmap bmp = Bitmap.createScaledBitmap(imageBitmap, newWidth, newHeight, true);
            mMaklareBild.setImageBitmap(bmp);
        }
    }

    private void loadImage(String url, String id) {
        try {
            mLoader.loadImageWithId(url, id, this);
        } catch (MalformedURLException e) {
            Log.e(Preferences.DEBUG_KU, "Bad remote image URL: " + url, e);
        }
    }

    private EstateDetail getDetails() {
        Intent i = getIntent();
        Bundle b = i.getExtras();
        
        EstateInfo info = null;
        if (b != null) {
            // Bundle.getInt returns 0 when the key is absent.
            int iId = b.getInt(Preferences.ESTATE_INFO_DATA);
            info = EstateStore.instance().getEstate(iId);
        }
        
        if (info == null) {
            info = new EstateInfo();
        }
        
        mData = info;
        EstateDetail d = info.getDetail();
        
        if (d == null) {
            d = new EstateDetail();
        }
        
        return d;
    }
    
    public void onClick(View v) {
        // Clicks are told apart by comparing the view with the stored buttons.
        if (v.equals(mRing)) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mDetails.getMaklareMobilTfn()));
            startActivity(intent);
        } else if (v.equals(mMail)) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            
            intent.setType("plain/text"); 

            // EXTRA_EMAIL takes an array of addresses.
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mDetails.getMaklareEpost() });
            // The subject names the estate address when estate data is present, and falls back to
            // a generic contact subject otherwise.
            if (mData != null) {
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.email_ang) + " " + mData.getAdress());
            } else {
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.email_contact_me));
            }
            intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.email_contact_me_body) + " " + mData.getAdress());
            
            // The chooser lets the user pick which app sends the mail.
            startActivity(Intent.createChooser(intent, "Send Mail"));
        }
    }
}
