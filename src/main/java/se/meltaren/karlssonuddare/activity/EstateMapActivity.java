/*
 * Map tab showing one pin for the estate plus the device's location overlay. onCreate looks up the
 * estate from the intent id, falling back to a blank EstateInfo. It picks the pin drawable by room
 * count and centres the map on the estate at zoom 14. Location updates run only between resume and
 * pause. The three public setters are called by EstateInfoTabActivity's map-type buttons.
 */
package se.meltaren.karlssonuddare.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

import se.meltaren.karlssonuddare.Preferences;
import se.meltaren.karlssonuddare.R;
import se.meltaren.karlssonuddare.util.LocationOverlay;
import se.meltaren.karlssonuddare.util.RoomOverlay;
import se.meltaren.karlssonuddare.util.Rooms;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstateStore;

public class EstateMapActivity extends MapActivity {
	
	private MapView mMapView;
    private LocationOverlay mMyPos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.estate_map );
		
		EstateInfo data = getData();		

		mMapView = (MapView) findViewById(R.id.mapview);		
		mMapView.setBuiltInZoomControls(true);
	
		MapController mapCtrl = mMapView.getController();
		List<Overlay> mapOverlays = mMapView.getOverlays();
		
		// The pin image depends on the estate's room count, through Rooms.getPin.
		Drawable drawable = getResources().getDrawable( Rooms.getPin(data.getRooms()) );
		
		RoomOverlay itemizedOverlay = new RoomOverlay(drawable);
		GeoPoint p = data.getGeoPoint();		
		
		OverlayItem overlayItem = new OverlayItem( p, "", "" );
		
		mMyPos = new LocationOverlay(this, mMapView);
		
		itemizedOverlay.addOverlay( overlayItem );
		// Overlays are drawn in list order, so the location overlay is added first and sits
		// beneath the pin.
		mapOverlays.add( mMyPos );
		mapOverlays.add( itemizedOverlay );
        
		mapCtrl.setZoom(14);
		mapCtrl.setCenter(p);
		mapCtrl.animateTo( p );
		
		// Starts in plain map mode, matching the button state that toggleMap sets in the tab host.
		setMap();
	}

    @Override
    protected void onResume() {
        super.onResume();
        mMyPos.enableMyLocation();
    }
    
	@Override
    protected void onPause() {
        super.onPause();
        mMyPos.disableMyLocation();
    }
	
	@Override
	protected boolean isRouteDisplayed() {		
		return false;
	}
	
	private EstateInfo getData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		
		EstateInfo data = null;
		
		if( extras != null ) {
			int id = extras.getInt( Preferences.ESTATE_INFO_DATA );
			data = EstateStore.instance().getEstate(id);
		}
		
		// The blank fallback keeps onCreate from failing when no estate is found.
		if( data == null ) data = new EstateInfo();
		
		return data;
	}
	
	/**
	 * Each setter sets the satellite and street flags, redraws the map and preloads tiles.
	 * Satellite plus street gives the hybrid view, and neither gives the plain map.
	 */
	public void setSatellite() {
		mMapView.setSatellite( true );
		mMapView.setStreetView( false );
		mMapView.invalidate();
		mMapView.preLoad();
	}
	
	public void setHybrid() {
		mMapView.setSatellite( true );
		mMapView.setStreetView( true );
		mMapView.invalidate();
		mMapView.preLoad();
	}
	
	public void setMap() {
		mMapView.setSatellite( false );
		mMapView.setStreetView( false );
		mMapView.invalidate();
		mMapView.preLoad();
	}
}
