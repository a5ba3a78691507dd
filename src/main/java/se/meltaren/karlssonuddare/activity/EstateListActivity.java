/*
 * Lists estates grouped by area, each area a section adapter inside an EstateListAdapter. Every
 * resume replaces the image loader and the adapter, then queues every estate's thumbnail with this
 * activity as listener. It then fills the sections either from all areas or from the current
 * selection in EstateStore. Each loaded thumbnail redraws the list. Tapping a row starts
 * LoadEstateActivity with that estate's store index, and the specify button opens
 * SpecifySearchActivity.
 */
package se.meltaren.karlssonuddare.activity;

import android.app.ListActivity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import java.net.MalformedURLException;
import java.util.ArrayList;

import se.meltaren.karlssonuddare.Preferences;
import se.meltaren.karlssonuddare.R;
import se.meltaren.karlssonuddare.adapters.EstateListAdapter;
import se.meltaren.karlssonuddare.adapters.EstateSectionAdapter;
import se.meltaren.karlssonuddare.util.ActivityUtil;
import se.meltaren.karlssonuddare.util.ImageThreadLoader;
import se.meltaren.karlssonuddare.xml.EstateInfo;
import se.meltaren.karlssonuddare.xml.EstateOmrade;
import se.meltaren.karlssonuddare.xml.EstateStore;
import se.meltaren.karlssonuddare.xml.IEstateSelection;

public class EstateListActivity extends ListActivity implements View.OnClickListener, ImageThreadLoader.ImageLoadedListener {

	private EstateListAdapter mEstateAdapter;
	private ListView mListView;
	private ImageButton mSpecify;
	private ImageView mOverlayImage;
	
	/**
	 * Replaced on each resume; onDestroy stops the one current at that time.
	 */
	private ImageThreadLoader mLoader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estate_list);

		mListView = getListView();
		mListView.setTextFilterEnabled(true);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);

		mSpecify = (ImageButton)findViewById( R.id.btn_specify );
		mSpecify.setOnClickListener( this );
		
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A fresh loader and adapter are built on every resume, so returning from
		// SpecifySearchActivity rebuilds the list with the new selection. The loader it replaces is
		// stopped first.
		if (mLoader != null) mLoader.stopLoading();
		mLoader = new ImageThreadLoader();
		mEstateAdapter = new EstateListAdapter(this);
		
		// The adapter is created before the thumbnails are queued, so imageLoaded always has an
		// adapter to notify.
		loadThumbs();		
	
		populateAdapter();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mLoader.stopLoading();
		mLoader = null;
		
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	@Override
	public void imageLoaded(String url, Bitmap imageBitmap) {
		// Redraws the rows so they pick up the thumbnail just loaded; the url and bitmap arguments
		// are not used.
		mEstateAdapter.notifyDataSetChanged();		
	}
	
	private void loadThumbs() {
		ArrayList<EstateOmrade> omraden = EstateStore.instance().getOmraden();
		for (int i = 0; i < omraden.size(); ++i) {
			EstateOmrade omrade = omraden.get(i);
			for (int j = 0; j < omrade.numEstates(); ++j) {
				EstateInfo info = omrade.get(j);
				String url = info.getThumbUrl();
				try {
					// Each thumbnail is stored under the estate's thumb local path. A malformed
					// URL is logged and the loop goes on.
					mLoader.loadImageWithId(url, info.getThumbLocalPath(), this);
				} catch (MalformedURLException e) {
					Log.e(Preferences.DEBUG_KU, "Bad remote image URL: " + url, e);
				}
			}
		}		
	}
	
	private void populateAdapter() {
		IEstateSelection sel = EstateStore.instance().getCurrentSelection();
		// With no selection, every area becomes a section, including one with no estates.
		if (sel == null) {
			ArrayList<EstateOmrade> omraden = EstateStore.instance().getOmraden();
			for (int i = 0; i < omraden.size(); ++i) {					
				EstateOmrade omrade = omraden.get(i);
				EstateSectionAdapter adapter = new EstateSectionAdapter(this);
				mEstateAdapter.addSection(omrade.getName(), adapter);
				mEstateAdapter.notifyDataSetChanged();
				for (int j = 0; j < omrade.numEstates(); ++j) {
					adapter.add( omrade.get(j) );
				}
				adapter.notifyDataSetChanged();

			}			
		} else {
			ArrayList<EstateOmrade> omraden = EstateStore.instance().getOmraden();
			for (int i = 0; i < omraden.size(); ++i) {					
				EstateOmrade omrade = omraden.get(i);
				// An area is kept if its name matches the selected area, or if the selected area
				// is EstateStore.ALL_AREAS.
				if( (omrade.getName().equals(sel.getSelectedOmrade().getName())) || (sel.getSelectedOmrade().getName().equals(EstateStore.ALL_AREAS)) ) {
					EstateSectionAdapter adapter = new EstateSectionAdapter(this);
					for (int j = 0; j < omrade.numEstates(); ++j) {
						EstateInfo info = omrade.get(j);
						if( sel == null ) {
							adapter.add(info);
						} else {
							// Both limits are inclusive. With limits 100 and 2000000, an estate of
							// area 100 priced 2000000 is kept, but one of area 101 is not.
							if (info.getBoArea() <= sel.getBoAreaLimit() && info.getPris() <= sel.getPrisLimit()) {
								adapter.add(info);
							}
						}
					}
					adapter.notifyDataSetChanged();
					// A section is added only if it holds at least one estate, so areas that are
					// fully filtered out get no header.
					if (adapter.getCount() > 0) {
						mEstateAdapter.addSection(omrade.getName(), adapter);
						mEstateAdapter.notifyDataSetChanged();
					}
				}

			}
		}

		mListView.setAdapter(mEstateAdapter);
		mEstateAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position counts across all sections. The item is mapped back to its index in
		// EstateStore, which is the id the next activities use.
		EstateInfo selected = (EstateInfo)mEstateAdapter.getItem(position);
		int itemId = EstateStore.instance().indexOf(selected);
		ActivityUtil.startActivityWithEstate(this, LoadEstateActivity.class.getName(), itemId);
	}
		
	@Override
	public void onClick(View v) {
		if( v.equals( mSpecify ) ) {
			ActivityUtil.startActivity(this, SpecifySearchActivity.class.getName() );
		}
	}
	
}
