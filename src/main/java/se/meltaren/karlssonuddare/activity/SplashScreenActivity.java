/*
 * Empties the estate store, selection and photo cache, shows a progress dialog, then downloads and
 * parses the estate XML feed on a background task. Parsed estates are passed one at a time to the
 * UI thread and added to the store. When the task ends with a list, the store is sorted and the
 * estate list is started for a result, and this activity finishes when that list returns. A failed
 * load shows a toast and dismisses the dialog. mEstateTask keeps a second load from starting while
 * one is running.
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
import android.widget.Toast;

import java.net.URL;
import java.util.ArrayList;

import se.meltaren.karlssonuddare.Preferences;
import se.meltaren.karlssonuddare.util.ActivityUtil;
import se.meltaren.karlssonuddare.util.PhotoUtilities;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstateInfoParser;
import se.meltaren.karlssonuddare.xml.EstateStore;

public class SplashScreenActivity extends Activity
{
	/**
	 * onActivityResult finishes on this code, so leaving the list also leaves this screen.
	 */
	private static final int ESTATE_RESULT_CODE	= 0;
	private ProgressDialog mDialog				= null;
	private EstateTask mEstateTask				= null;

	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.splash );

		EstateStore.instance().removeAll();
		EstateStore.instance().clearSelection();
		PhotoUtilities.removeAll();

		mDialog = ProgressDialog.show( this, "", "Laddar bostäder", true );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A resume while no load runs clears the store and reloads; one during a load lets it go on.
		// The progress dialog is only shown once, in onCreate.
		loadEstates();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A task left running would go on adding to the store and open the list from this activity.
		if( mEstateTask != null )
			mEstateTask.cancel( true );
		clearLoaded();
	}

	private void clearLoaded()
	{
		EstateStore.instance().removeAll();
		EstateStore.instance().clearSelection();
	}

	private void loadEstates()
	{
		if( mEstateTask == null
				|| mEstateTask.getStatus().equals( AsyncTask.Status.FINISHED ) )
		{
			// Clearing first keeps a new load from adding estates on top of an earlier one.
			clearLoaded();
			mEstateTask = new EstateTask();
			mEstateTask.execute();
		}
	}

	private void addEstate( final EstateInfo estate )
	{
		EstateStore.instance().addEstate( estate );
	}

	private void estatesLoaded()
	{
		mDialog.dismiss();
		// Sorted once, after every estate has been added.
		EstateStore.instance().sort();
		final Intent intent = ActivityUtil.getIntent( this, EstateListActivity.class.getName() );
		startActivityForResult( intent, ESTATE_RESULT_CODE );
	}

	@Override
	protected void onActivityResult(
		final int requestCode,
		final int resultCode,
		final Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		if( requestCode == ESTATE_RESULT_CODE )
			finish();
	}

	/**
	 * The activity stays on the splash screen; the finished task lets a later onResume start a
	 * fresh load.
	 */
	private void loadFailed()
	{
		mDialog.dismiss();
	}

	private class EstateTask extends AsyncTask<Void, EstateInfo, Void>
	{
		private EstateInfoParser mParser			= new EstateInfoParser();
		/**
		 * Stays null when the download or parse throws, which onPostExecute treats as failure.
		 */
		private ArrayList<EstateInfo> mEstateList;
		/**
		 * Stays empty when the exception has no message, which selects the shorter toast text.
		 */
		private String mErrorMsg = "";

		public EstateTask()
		{
			// Empty
		}

		@Override
		protected Void doInBackground( final Void... params )
		{
			try
			{
				final URL text = new URL(
					"http://estates.example/pregen/objekt.xml" );
				mParser.parse( text.openStream(), null );
				mEstateList = mParser.getEstateInfo();
				final int count = mEstateList.size();
				// Each estate is published on its own so addEstate runs on the UI thread, not in
				// the background.
				for( int i = 0; i < count; ++i )
					publishProgress( mEstateList.get( i ) );
			}
			catch( Exception e )
			{
				mErrorMsg = e.getMessage() != null ? e.getMessage() : "";
				Log.e( Preferences.DEBUG_KU, "Error in network call", e );
			}

			return null;
		}

		@Override
		protected void onProgressUpdate( final EstateInfo... values )
		{
			super.onProgressUpdate( values );
			// An estate published before the task was cancelled still arrives here.
			if( !isCancelled() )
				addEstate( values[ 0 ] );
		}

		@Override
		public void onPostExecute( final Void param )
		{
			super.onPostExecute( param );
			// An empty list still counts as success and opens the list.
			if( mEstateList == null )
			{
				final Context c = getApplicationContext();
				final Toast toast = Toast.makeText(
					c,
					mErrorMsg.equals( "" ) ?
							"Kunde inte ladda objekt" :
								"Lyckades inte ladda objekt. Vänligen kontrollera din anslutning. [" + mErrorMsg + "]",
							Toast.LENGTH_LONG );
				toast.setGravity( Gravity.BOTTOM, 0, 0 );
				toast.show();
				loadFailed();
			}
			else
			{
				estatesLoaded();
			}
		}
	}
}
