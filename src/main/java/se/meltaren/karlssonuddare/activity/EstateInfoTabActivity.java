/*
 * Shows one estate as five tabs, each running its own activity from an intent that carries the
 * estate id read from the launching intent. onCreate reads the id, builds the tabs and the
 * map-type bar, then queues the estate's remote images on an ImageThreadLoader with no listener,
 * under the same names onDestroy later removes from the photo store. Switching tabs swaps the back
 * button for the map-type bar. The bar's buttons reach the map tab's activity through the local
 * activity manager.
 */
package se.meltaren.karlssonuddare.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.util.ArrayList;

import se.meltaren.karlssonuddare.PhotoStore;
import se.meltaren.karlssonuddare.Preferences;
import se.meltaren.karlssonuddare.R;
import se.meltaren.karlssonuddare.util.ActivityUtil;
import se.meltaren.karlssonuddare.util.ImageThreadLoader;
import se.meltaren.karlssonuddare.util.PhotoUtilities;
import se.meltaren.karlssonuddare.xml.EstateDetail;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstateStore;

public class EstateInfoTabActivity extends TabActivity implements View.OnClickListener, OnTabChangeListener {

	/**
	 * Index into EstateStore taken from the intent; it stays 0 when the intent has no extras.
	 */
	private int mEstateId;

	private TabHost tabHost;
	private TabWidget tabWidget;
	private ImageButton mMap;
	private ImageButton mHybrid;
	private ImageButton mSatellite;
	private ImageButton mBack;

	private TabSpec mTabBesk;
	private TabSpec mTabKontakt;
	private TabSpec mTabBilder;
	private TabSpec mTabKarta;
	private TabSpec mTabPlanning;

	private RelativeLayout mLayout;
	private LinearLayout mMapBar;
	
	/**
	 * URLs queued in onCreate, kept so onDestroy can remove their photos by the same derived
	 * names.
	 */
	private ArrayList<String> mUrls;
	private ImageThreadLoader mLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estate_tab_view);

		mUrls = new ArrayList<String>();
		mLoader = new ImageThreadLoader();
		
		// Order matters: getData must set mEstateId before setupViews builds the tab intents and
		// before populateLoadQueue looks up the estate.
		getData();
		setupViews();
		populateLoadQueue();
		loadImages();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The photo of every URL queued by populateLoadQueue is removed under the name loadImages
		// stored it with, then the list is emptied.
		mLoader.stopLoading();
		mLoader = null;
		
		for( int i = 0; i < mUrls.size(); ++i ) {
			PhotoStore.getSingleton().removePhoto( PhotoUtilities.findImageName( mUrls.get(i) ) );
		}
		mUrls.clear();
		
	}
	
	private void populateLoadQueue() {
		mUrls.clear();
		// Relies on the detail having been stored for this id, as LoadEstateActivity does before
		// starting this activity; a null detail would fail on the calls below.
		EstateInfo info = EstateStore.instance().getEstate(mEstateId);
		EstateDetail detail = info.getDetail();
		
		// Queue order is the listing image, then the getMaklareBild image, then the last photo at
		// full size, then every thumbnail. With 3 photos that gives 2 + 1 + 3 = 6 URLs.
		mUrls.add( info.getImageUrl() );
		mUrls.add( detail.getMaklareBild() );
		
		if( detail.numPhotos() > 0 ) {
			// The last photo's full-size URL is the one EstatePlanningActivity shows as its
			// picture.
			mUrls.add( detail.getPhoto(detail.numPhotos()-1).getUrl() );
			
			int count = detail.numPhotos();
			for( int i = 0; i < count; ++i ) mUrls.add( detail.getPhoto(i).getThumbUrl() );
		}
		
	}
	
	private void loadImages() {
		for( int i = 0; i < mUrls.size(); ++i ) {
			String url = mUrls.get(i);
			try {
				// No listener is passed, so nothing is redrawn here; the image is only loaded
				// under findImageName(url). A malformed URL is logged and skipped, and the rest
				// still load.
				mLoader.loadImageWithId(url, PhotoUtilities.findImageName(url), null);
			} catch (MalformedURLException e) {
				Log.e(Preferences.DEBUG_KU, "Bad remote image URL: " + url);
			}
		}
	}

	private void setupViews() {
		Resources res = getResources();

		mLayout = (RelativeLayout) findViewById( R.id.tab_layout );
		// Kept hidden while the tabs are built, then shown at the end together with the scroll-up
		// animation.
		mLayout.setVisibility( View.INVISIBLE );

		tabHost = getTabHost(); // The activity TabHost
		tabHost.setOnTabChangedListener(this);

		// The tag "karta" given to the map tab below is the one that onClick and onTabChanged look
		// up.
		mTabBesk = tabHost.newTabSpec( "info" );
		mTabBesk.setIndicator( customTabView( getString(R.string.tab_besk), res.getDrawable(R.drawable.tab_besk_icon) ) );

		mTabKontakt = tabHost.newTabSpec( "kontakt" );
		mTabKontakt.setIndicator( customTabView( getString(R.string.tab_kontakt), res.getDrawable(R.drawable.tab_kontakt_icon) ) );

		mTabBilder = tabHost.newTabSpec( "bilder" );
		mTabBilder.setIndicator( customTabView( getString(R.string.tab_bilder), res.getDrawable(R.drawable.tab_bilder_icon) ) );

		mTabKarta = tabHost.newTabSpec( "karta" );
		mTabKarta.setIndicator( customTabView( getString(R.string.tab_karta), res.getDrawable(R.drawable.tab_karta_icon) ) );

		mTabPlanning = tabHost.newTabSpec( "planlosning" );
		mTabPlanning.setIndicator( customTabView( getString(R.string.tab_planlos), res.getDrawable(R.drawable.tab_planlos_icon) ) );

		mBack = (ImageButton) findViewById( R.id.back_to_list );
		mBack.setOnClickListener( this );
		mBack.setVisibility( View.INVISIBLE );

		mMapBar = (LinearLayout) findViewById( R.id.map_layout );
		mBack.setVisibility( View.INVISIBLE );

		mMap = (ImageButton) findViewById( R.id.btn_karta );
		mMap.setOnClickListener( this );

		mHybrid = (ImageButton) findViewById( R.id.btn_hybrid );
		mHybrid.setOnClickListener( this );

		mSatellite = (ImageButton) findViewById( R.id.btn_satellite );
		mSatellite.setOnClickListener( this );

		// Each spec gets its intent here, before it is passed to addTab.
		createIntents();

		tabHost.addTab( mTabBesk );
		tabHost.addTab( mTabKontakt );
		tabHost.addTab( mTabBilder );
		tabHost.addTab( mTabKarta );
		tabHost.addTab( mTabPlanning );

		tabHost.setCurrentTab(0);
		tabWidget = tabHost.getTabWidget();
		
		Animation roll = AnimationUtils.loadAnimation(this, R.anim.anim_scroll_up);
		mLayout.startAnimation(roll);
		
		mLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Builds a tab indicator from a title and an icon. When setupViews calls it, tabWidget has not
	 * been assigned yet, so the layout is inflated with no parent.
	 */
	private View customTabView(String txt, Drawable d ) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate( R.layout.tab_view, tabWidget, false );	

		TextView txtView = (TextView) v.findViewById(R.id.title);
		txtView.setText( txt );

		ImageView imgView = (ImageView) v.findViewById(R.id.icon);
		imgView.setImageDrawable(d);		

		return v;
	}

	private void createIntents() {
		Intent in;

		in = ActivityUtil.getIntentWithEstate(this, EstateInfoActivity.class.getName(), mEstateId );
		mTabBesk.setContent( in );		

		in = ActivityUtil.getIntentWithEstate(this, ContactActivity.class.getName(), mEstateId );
		mTabKontakt.setContent( in );		

		in = ActivityUtil.getIntentWithEstate(this, EstateImagesActivity.class.getName(), mEstateId );
		mTabBilder.setContent( in );		

		in = ActivityUtil.getIntentWithEstate(this, EstateMapActivity.class.getName(), mEstateId );
		mTabKarta.setContent( in );		

		in = ActivityUtil.getIntentWithEstate(this, EstatePlanningActivity.class.getName(), mEstateId );
		mTabPlanning.setContent( in );		
	}

	private void getData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if( extras != null ) {			
			mEstateId = extras.getInt( Preferences.ESTATE_INFO_DATA );						
		}		
	}		

	@Override
	public void onClick(View v) {
		// The lookup uses the map tab's tag and is null until that tab's activity exists, in which
		// case the map-type buttons do nothing. The back button is checked outside this block, so
		// it works either way.
		EstateMapActivity map = (EstateMapActivity) getLocalActivityManager().getActivity( "karta" );
		if( map != null ) {
			if( v.equals( mMap ) ) {
				map.setMap();
				toggleMap();
			}
			else if( v.equals( mHybrid ) ) {
				map.setHybrid();
				toggleHybrid();
			}
			else if( v.equals( mSatellite ) ) {
				map.setSatellite();
				toggleSatellite();
			}			
		}
		if( v.equals( mBack ) ) {
			finish();
		}
	}

	/**
	 * Each toggle disables the button of the current map type, so only the other two can be
	 * pressed.
	 */
	private void toggleMap() {
		mMap.setEnabled( false );
		mHybrid.setEnabled( true );
		mSatellite.setEnabled( true );			
	}

	private void toggleHybrid() {
		mMap.setEnabled( true );
		mHybrid.setEnabled( false );
		mSatellite.setEnabled( true );			
	}

	private void toggleSatellite() {
		mMap.setEnabled( true );
		mHybrid.setEnabled( true );
		mSatellite.setEnabled( false );			
	}

	@Override
	public void onTabChanged(String tabId) {
		// The map tab shows the map-type bar in place of the back button and marks plain map as
		// selected. Any other tab shows the back button and hides the bar.
		if( tabId.equals( "karta" ) ) {			
			mBack.setVisibility( View.INVISIBLE );
			mMapBar.setVisibility( View.VISIBLE );
			toggleMap();
		}
		else {
			mBack.setVisibility( View.VISIBLE );
			mMapBar.setVisibility( View.INVISIBLE );			
		}			
	}

}
