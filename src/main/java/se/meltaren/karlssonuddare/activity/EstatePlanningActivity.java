/*
 * Floor-plan tab that shows the planning text and loads the estate's last photo as the plan image.
 * A progress bar stays up until a bitmap arrives. The image is fetched by an ImageThreadLoader
 * with this activity as listener, under the photo's local name. On destroy the loader is stopped
 * and that name is removed from the photo store.
 */
package se.meltaren.karlssonuddare.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.MalformedURLException;

import se.meltaren.karlssonuddare.PhotoStore;
import se.meltaren.karlssonuddare.Preferences;
import se.meltaren.karlssonuddare.R;
import se.meltaren.karlssonuddare.util.ImageThreadLoader;
import se.meltaren.karlssonuddare.xml.EstateDetail;
import se.meltaren.karlssonuddare.xml.EstateStore;

public class EstatePlanningActivity extends Activity implements ImageThreadLoader.ImageLoadedListener {

	private EstateDetail mDetails;

	private ImageView mPlanningBild;
	private TextView mPlanningText;
	
	private ProgressBar mProgress;
	
	/**
	 * Stays null when the estate has no photos, in which case no image is requested.
	 */
	private String mImageId;
	private String mImageUrl;
	private ImageThreadLoader mLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estate_planning);
		
		mDetails = getData();
		
		mLoader = new ImageThreadLoader();
		
		mPlanningBild = (ImageView) findViewById( R.id.planning_photo );
				
		mPlanningText = (TextView) findViewById( R.id.planning_text );
		mPlanningText.setText( mDetails.getPlanningText() );
						
		mProgress = (ProgressBar) findViewById( R.id.load_progress );

		if( mDetails.numPhotos() > 0 ) {
			// The last photo is used as the floor plan, the same one EstateInfoTabActivity queues
			// at full size.
			mImageId = mDetails.getPhoto(mDetails.numPhotos()-1).getImageLocalName();
			mImageUrl = mDetails.getPhoto(mDetails.numPhotos()-1).getUrl();			
			loadImage( mImageUrl, mImageId );
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mLoader.stopLoading();
		mLoader = null;
		
		PhotoStore.getSingleton().removePhoto(mImageId);		
	}
	
	@Override
	public void imageLoaded(String url, Bitmap imageBitmap) {
		// A null bitmap keeps the progress bar showing and clears the image. A real bitmap hides
		// the bar and shows the image.
		if(imageBitmap == null ) {
			mProgress.setVisibility( View.VISIBLE );
			mPlanningBild.setImageBitmap( null );
		} else {
			mProgress.setVisibility( View.GONE );
			mPlanningBild.setImageBitmap( imageBitmap );
		}
		
	}
	
	private void loadImage( String url, String id ) {
		try {
			mLoader.loadImageWithId( url, id, this );
		} catch (MalformedURLException e) {
			Log.e(Preferences.DEBUG_KU, "Bad remote image URL: " + url, e);
		}
	}
	
	private EstateDetail getData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		EstateDetail data = null;

		if( extras != null ) {
			int id = extras.getInt( Preferences.ESTATE_INFO_DATA );
			data = EstateStore.instance().getEstate(id).getDetail();
		}	

		// If the estate has no detail, an empty EstateDetail is used, so the text and photo-count
		// calls still work.
		if( data == null ) data = new EstateDetail();

		return data;	
	}
}
