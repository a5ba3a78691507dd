/*
 * Splash step between the list and the tab view. It reads the estate id, plays a scroll-down
 * animation, shows a progress dialog and fetches the estate's detail XML in an AsyncTask. On
 * success the parsed detail is stored in EstateStore under the id, EstateInfoTabActivity is
 * started and this activity finishes. On failure it shows a toast and finishes.
 */
package se.meltaren.karlssonuddare.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.URL;

import se.meltaren.karlssonuddare.Preferences;
import se.meltaren.karlssonuddare.R;
import se.meltaren.karlssonuddare.util.ActivityUtil;
import se.meltaren.karlssonuddare.xml.EstateDetail;
import se.meltaren.karlssonuddare.xml.EstateDetailParser;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstateStore;

public class LoadEstateActivity extends Activity {
	
	private EstateInfo mData;
	private EstateDetailTask mEstateTask;
	private ProgressDialog mDialog;
	private RelativeLayout mLayout;
	/**
	 * Store index from the intent, passed on unchanged to the tab activity.
	 */
	private int mEstateId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estate_load_splash);
		
		mData = getData();
		
		mLayout = (RelativeLayout) findViewById( R.id.splash );
		Animation roll = AnimationUtils.loadAnimation(this, R.anim.anim_scroll_down);
		mLayout.startAnimation(roll);
		
		// An indeterminate dialog with empty title and message; loadDetails sets the message.
		mDialog =  ProgressDialog.show( this, "", "", true);

		loadDetails();
	}
	
	private EstateInfo getData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		
		EstateInfo data = null;

		if( extras != null ) {
			mEstateId = extras.getInt( Preferences.ESTATE_INFO_DATA );
			data = EstateStore.instance().getEstate(mEstateId);
		}		

		if( data == null ) data = new EstateInfo();

		return data;	
	}
	
	private void openEstateInfo() {
		mDialog.dismiss();		
		ActivityUtil.startActivityWithEstate(this, EstateInfoTabActivity.class.getName(), mEstateId );
		finish();
	}
	
	private void loadDetails() {
		mDialog.setMessage("Laddar bostaden");
		
		// A new task starts only if there is none or the previous one has finished, so a running
		// load is not duplicated.
		if (mEstateTask == null || mEstateTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			mEstateTask = new EstateDetailTask();
			mEstateTask.execute();
		}
	}

	private void loadFailed() {
		mDialog.dismiss();
		finish();
	}
	
	private class EstateDetailTask extends AsyncTask<Void, EstateInfo, Void> {
		private EstateDetailParser mParser = new EstateDetailParser();
		private String mErrorMsg = "";
		/**
		 * These fields are written on the background thread and read in onPostExecute, which runs
		 * after doInBackground returns.
		 */
		private boolean mDidFinish = true;
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The XML URL comes from the listing page URL by replacing ".htm" with ".xml", so
				// "estate.htm" becomes "estate.xml".
				String dataUrl = mData.getUrl().replace(".htm", ".xml");
				URL url = new URL(dataUrl);
							
				mParser.parse(url.openStream(), null);
			} catch (Exception e) {
				// Any failure here (bad URL, network, parsing) ends up in this branch. An
				// exception with no message leaves mErrorMsg empty, which selects the shorter
				// toast.
				mErrorMsg = e.getMessage() != null ? e.getMessage() : "";
				mDidFinish = false;
				Log.e(Preferences.DEBUG_KU, "Error in network call", e);
				return null;
			}
			
			mDidFinish = true;
			return null;
		}
	
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (!mDidFinish) {
				Context c = getApplicationContext();
				// A non-empty error message is appended in brackets to the longer text.
				Toast toast = Toast.makeText( c, mErrorMsg.equals("") ? "Kunde inte ladda bostaden" : "Lyckades inte ladda bostaden. Vänligen kontrollera din anslutning. [" + mErrorMsg + "]", Toast.LENGTH_LONG );
				toast.setGravity( Gravity.BOTTOM, 0, 0 );
				toast.show();
				loadFailed();
			} else {
				EstateDetail detail = mParser.getDetail();
				// The detail is stored before the tabs open, because EstateInfoTabActivity reads
				// it from the store.
				EstateStore.instance().addDetail(mEstateId, detail);
				openEstateInfo();
			}
		}
		
	}
}
