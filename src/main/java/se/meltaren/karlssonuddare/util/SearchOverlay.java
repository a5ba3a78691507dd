/*
 * Map overlay that shows search hits as markers and opens a yes/no dialog for a tapped one.
 * addOverlay appends a SearchOverlayItem and calls populate, after which the base ItemizedOverlay
 * reads the items back through size and createItem by index. onTap looks up the item at the tapped
 * index, shows its title and snippet, and on yes starts LoadEstateActivity with the item's id.
 */
package se.meltaren.karlssonuddare.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

import se.meltaren.karlssonuddare.activity.LoadEstateActivity;
import se.meltaren.karlssonuddare.activity.R;

public class SearchOverlay extends ItemizedOverlay<OverlayItem> {
    private ArrayList<SearchOverlayItem> mOverlays = new ArrayList<SearchOverlayItem>();
    private Context mContext;
 
    public SearchOverlay(Drawable defaultMarker, Context context) {
      // boundCenter anchors the marker drawable at its center over the point.
      super(boundCenter(defaultMarker));
      mContext = context;
    }
 
    public void addOverlay(SearchOverlayItem overlay) {
        mOverlays.add(overlay);
        // populate must follow every add so the base class re-reads the list; without it the new
        // marker is neither drawn nor tappable.
        populate();
    }
 
    @Override
    protected OverlayItem createItem(int i) {
      return mOverlays.get(i);
    }
 
    public int size() {
      return mOverlays.size();
    }
 
    @Override
    protected boolean onTap(int i) {
      final SearchOverlayItem item = mOverlays.get(i); 
      Resources res = mContext.getResources();
      String doShow = item.getSnippet();
      
      String dialogYes = res.getString(R.string.dialog_yes);
      String dialogNo = res.getString(R.string.dialog_no);
      
	  AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	  builder.setMessage(doShow)
		  .setCancelable(false)
		  .setTitle(item.getTitle())
		  .setPositiveButton(dialogYes, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			             ActivityUtil.startActivityWithEstate(mContext,
			            		   LoadEstateActivity.class.getName(), item.getId());
			           }
			       })
		  .setNegativeButton(dialogNo, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
	  AlertDialog alert = builder.create();

	  alert.show();
	  
      return true;
    }
  
}
