/*
 * Lets the user narrow the estate list by area, price cap and living-area cap while a map shows
 * the matching estates as pins. onCreate wires a hidden spinner that a visible button opens, two
 * seek bars and the done and show-result buttons. It then either loads the store's current
 * selection into the controls or builds a new all-areas selection with no caps. Each area or seek
 * bar change replaces or updates mSelection and rebuilds the overlay, which also recomputes the
 * bounding box that animateMap uses to center and zoom. Show result writes the area and limits
 * back to EstateStore, while done clears the store's selection.
 */
package se.meltaren.karlssonuddare.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

import se.meltaren.karlssonuddare.Preferences;
import se.meltaren.karlssonuddare.util.SearchOverlay;
import se.meltaren.karlssonuddare.util.SearchOverlayItem;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstateOmrade;
import se.meltaren.karlssonuddare.xml.EstateStore;
import se.meltaren.karlssonuddare.xml.IEstateSelection;

public class SpecifySearchActivity extends MapActivity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	private static final String LOG_TAG			= Preferences.DEBUG_KU;
	private MapView mMapView					= null;
	private ArrayAdapter<CharSequence> spinnerAdapter;
	private Spinner mSpinner 					= null;
	private Button mBtnSpinner					= null;
	private SeekBar mSeekPrice					= null;
	private SeekBar mSeekBoArea					= null;
	private ImageButton mBtnShowResult			= null;
	private ImageButton mBtnDone				= null;

	private IEstateSelection mSelection			= null;
	/**
	 * Bounds of the pins in E6 units, written by populateMapOverlays and read by animateMap, so a
	 * refit is only correct after an overlay rebuild.
	 */
	private int minLatitude, maxLatitude;
	private int minLongitude, maxLongitude;
	/** Prisgräns */
	private int mLimitPrice						= 0;
	/**
	 * Holds the seek progress as is, or Integer.MAX_VALUE when the bar is at its end.
	 */
	private int mLimitBoArea					= 0;

	@Override
	protected void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.specify_search );
		mSpinner = (Spinner) findViewById( R.id.omrade);
		mBtnSpinner = (Button) findViewById( R.id.btn_omrade );
		mBtnSpinner.setOnClickListener( this );
		mBtnDone = (ImageButton) findViewById( R.id.btn_back );
		mBtnDone.setOnClickListener( this );
		mBtnShowResult = (ImageButton) findViewById( R.id.btn_show_result );
		mBtnShowResult.setOnClickListener( this );
		mMapView = (MapView) findViewById( R.id.mapview );
		mMapView.setBuiltInZoomControls( true );
		mMapView.setStreetView( false );
		mMapView.setSatellite( false );

		mSeekPrice = (SeekBar) findViewById( R.id.seek_price );
		mSeekPrice.setOnSeekBarChangeListener( this );
		mSeekBoArea = (SeekBar) findViewById( R.id.seek_bo_area );
		mSeekBoArea.setOnSeekBarChangeListener( this );

		populateSpinner();

		final IEstateSelection sel = EstateStore.instance()
			.getCurrentSelection();
		if( sel != null )
		{
			// Stored prices are in kronor and the bar counts steps of 100000, so a 2500000 limit
			// gives progress 25; an uncapped Integer.MAX_VALUE gives 21474, which the clamp below
			// pulls down to the bar's max.
			int dampenPrice = sel.getPrisLimit() / 100000;
			int dampenArea = sel.getBoAreaLimit();

			// Clamp the stored limits to the seek bars' range
			if( dampenPrice > mSeekPrice.getMax() )
				dampenPrice = mSeekPrice.getMax();
			if( dampenArea > mSeekBoArea.getMax() )
				dampenArea = mSeekBoArea.getMax();

			mSeekPrice.setProgress( dampenPrice );
			mSeekBoArea.setProgress( dampenArea );
			// The adapter holds area names, with the all-areas entry at position 0, so the area is
			// looked up by its name.
			final int id = spinnerAdapter.getPosition( sel.
				getSelectedOmrade().getName() );
			mSpinner.setSelection( id );
		}
		else
		{
			// Passing both bars' max values makes the limit setters store Integer.MAX_VALUE, so
			// the first selection has no caps.
			createSelection(
				EstateStore.ALL,
				mSeekPrice.getMax(),
				mSeekBoArea.getMax() );
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Redraws the pins from the current selection and refits the map when the user comes back
		// to this activity.
		populateAndAnimate();
	}

	/**
	 * Takes seek progress units, not kronor; the old selection is cleared before the store hands
	 * out a new one for the area, and the limits go through the setters so the scaling and max
	 * rule apply.
	 */
	private void createSelection( final EstateOmrade omrade, final int price, final int boArea )
	{
		if( mSelection != null )
		{
			mSelection.clear();
			mSelection = null;
		}
		mSelection = EstateStore.instance().getSelection( omrade );
		setPrisLimit( price );
		setBoAreaLimit( boArea );
	}

	/**
	 * Position 0 is always the all-areas text, followed by each store area in store order;
	 * onItemSelected relies on this text to tell the two cases apart.
	 */
	private void populateSpinner()
	{
		spinnerAdapter = new ArrayAdapter<CharSequence>(
			this,
			R.layout.spinner_item );
		spinnerAdapter.setDropDownViewResource(
			android.R.layout.simple_spinner_dropdown_item );
		spinnerAdapter.add( EstateStore.ALL_AREAS );

		final ArrayList<EstateOmrade> omraden = EstateStore.instance().getOmraden();
		for( int i = 0; i < omraden.size(); ++i )
			spinnerAdapter.add( omraden.get( i ).getName() );
		mSpinner.setAdapter( spinnerAdapter );
		mSpinner.setOnItemSelectedListener( this );
		// The spinner is hidden and opened through mBtnSpinner
		mSpinner.setVisibility( View.INVISIBLE );
	}

	private void populateMapOverlays( )
	{
		if( mSelection != null )
		{
			// Rebuild the overlays for the current selection
			final List<Overlay> mapOverlays = mMapView.getOverlays();
			mapOverlays.clear();

			final Drawable drawable = getResources().
				getDrawable( R.drawable.ku_flipside_pin );
			// Every estate gets a pin, but only those with non-zero coordinates widen the bounds
			// below.
			final SearchOverlay itemizedOverlay = new SearchOverlay( drawable, this );

			final int numEstates = mSelection.numEstates();
			// Initialize with force min/max values
			minLatitude = 81000000;
			maxLatitude = -81000000;
			minLongitude = 181000000;
			maxLongitude = -181000000;
			for( int i = 0; i < numEstates; ++i )
			{
				final EstateInfo estate = mSelection.getEstate( i );

				final GeoPoint p = estate.getGeoPoint();
				final int latitude = p.getLatitudeE6();
				final int longitude = p.getLongitudeE6();

				// Locations without coordinates are kept out of the map bounds
				if( latitude != 0 && longitude != 0 )
				{
					minLatitude = ( minLatitude > latitude ) ? latitude : minLatitude;
					maxLatitude = ( maxLatitude < latitude ) ? latitude : maxLatitude;
					minLongitude = ( minLongitude > longitude ) ? longitude : minLongitude;
					maxLongitude = ( maxLongitude < longitude ) ? longitude : maxLongitude;
				}

				// The index in the whole store, not in the selection, is passed so a pin can find
				// its estate again.
				final SearchOverlayItem overlayItem = new SearchOverlayItem(
					p,
					estate.getOmrade(),
					estate.getAdress(),
					EstateStore.instance().indexOf( estate ) );
				itemizedOverlay.addOverlay( overlayItem );
			}

			mapOverlays.add( itemizedOverlay );
			mMapView.invalidate();
		}
		else
			Log.w( LOG_TAG, "No selection available, cannot create any map overlays." );
	}

	private void animateMap()
	{
		// Needs a non-null mSelection. Example: latitudes 59000000 to 59400000 give center
		// 59200000 and a span of 400000; zoomToSpan fits that span, and setCenter recenters after
		// the zoom.
		if( mSelection.numEstates() != 0 )
		{
			final int latSpan = maxLatitude - minLatitude;
			final int lonSpan = maxLongitude - minLongitude;

			final GeoPoint pCenter = new GeoPoint(
				( maxLatitude + minLatitude ) / 2,
				( maxLongitude + minLongitude ) / 2 );

			final MapController ctrl = mMapView.getController();
			ctrl.animateTo( pCenter );
			ctrl.zoomToSpan( latSpan, lonSpan );
			ctrl.setCenter( pCenter );
			// Constrain the zoom level not to charge in too fast
			if( mMapView.getZoomLevel() > 14 )
				ctrl.setZoom( 14 );
		}
	}

	/**
	 * Turns progress into kronor in steps of 100000, so progress 30 becomes 3000000, while a bar
	 * at its max means no price cap.
	 */
	private void setPrisLimit( final int limit )
	{
		if( limit >= mSeekPrice.getMax() )
			mLimitPrice = Integer.MAX_VALUE;
		else
			mLimitPrice = 100000 * limit;
		if( mSelection != null )
			mSelection.setPrisLimit( mLimitPrice );
		else
			Log.e( LOG_TAG, "Estate selection was null" );
	}

	/**
	 * Same rule as setPrisLimit, but the progress is used directly as the area limit.
	 */
	private void setBoAreaLimit( final int limit )
	{
		if( limit >= mSeekBoArea.getMax() )
			mLimitBoArea = Integer.MAX_VALUE;
		else
			mLimitBoArea = limit;
		if( mSelection != null )
			mSelection.setBoAreaLimit( mLimitBoArea );
		else
			Log.e( LOG_TAG, "Estate selection was null" );
	}

	private void populateAndAnimate()
	{
		populateMapOverlays();
		animateMap();
	}

	public void onItemSelected(
		final AdapterView<?> parent,
		final View view,
		final int pos,
		final long id )
	{
		// The new selection keeps the current bar positions, so changing the area keeps the
		// limits.
		final String omrade = parent.getItemAtPosition( pos ).toString();
		mBtnSpinner.setText( omrade );
		if( omrade.equals( EstateStore.ALL_AREAS ) )
		{
			createSelection(
				EstateStore.ALL,
				mSeekPrice.getProgress(),
				mSeekBoArea.getProgress() );
		}
		else
		{
			createSelection(
				EstateStore.instance().getOmrade( omrade ),
				mSeekPrice.getProgress(),
				mSeekBoArea.getProgress() );
		}

		populateAndAnimate();
	}

	public void onNothingSelected( final AdapterView<?> parent )
	{
		// Only the button text falls back; mSelection is left as it was.
		mBtnSpinner.setText( EstateStore.ALL_AREAS );
	}

	public void onClick( final View v )
	{
		if( v == mBtnSpinner )
			mSpinner.performClick();
		else if( v == mBtnDone )
		{
			// Done throws away the store's selection, so the list returns unfiltered.
			EstateStore.instance().clearSelection();
			finish();
		}
		else if( v == mBtnShowResult )
		{
			// The store's setter takes the area limit before the price limit.
			EstateStore.instance().setSelection(
				mSelection.getSelectedOmrade(),
				mSelection.getBoAreaLimit(),
				mSelection.getPrisLimit() );
			finish();
		}
	}

	@Override
	protected boolean isRouteDisplayed()
	{
		// No route is drawn; MapActivity requires this answer.
		return false;
	}

	public void onProgressChanged(
		final SeekBar seekBar,
		final int progress,
		final boolean fromUser )
	{
		// fromUser is not checked, so the setProgress calls in onCreate also land here; before any
		// selection exists they only log. Pins update on each step, but the map refit waits until
		// the touch ends so the view does not jump while dragging.
		if( seekBar == mSeekPrice )
		{
			setPrisLimit( progress );
			populateMapOverlays();
		}
		else if( seekBar == mSeekBoArea )
		{
			setBoAreaLimit( progress );
			populateMapOverlays();
		}
	}

	public void onStartTrackingTouch( SeekBar seekBar )
	{
		// Empty
	}

	public void onStopTrackingTouch( SeekBar seekBar )
	{
		// Refits once the drag ends, using the bounds from the latest overlay rebuild.
		animateMap();
	}
}
