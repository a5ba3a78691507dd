/*
 * Supplies the rows of a list of estates, one per EstateInfo appended with add, in insertion
 * order. getView reuses recycled rows through a ViewHolder kept as the row's tag, so the
 * findViewById lookups run once per inflated row. It then fills the row from the estate: a
 * thumbnail looked up in PhotoStore by the estate's local thumbnail path (or a spinner while none
 * is there), the rooms and area text, a price line, and a monthly fee line that is shown only when
 * there is a fee.
 */
package se.meltaren.karlssonuddare.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import se.meltaren.karlssonuddare.PhotoStore;
import se.meltaren.karlssonuddare.activity.R;
import se.meltaren.karlssonuddare.util.CurrencyUtil;
import se.meltaren.karlssonuddare.xml.EstateInfo;

public class EstateSectionAdapter extends BaseAdapter {

    /**
     * Backing list; it only grows, through add, so a position keeps its estate and getItemId can
     * return the position itself.
     */
    private ArrayList<EstateInfo> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    
    static class ViewHolder {
        TextView rooms;
        TextView omrade;
        TextView pris;
        TextView avgift;
        ImageView icon;
        ProgressBar progress;
    }

    public EstateSectionAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mData = new ArrayList<EstateInfo>();
    }
    
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Only appends; the caller must call notifyDataSetChanged afterwards for an attached list to
     * show the new row.
     */
    public void add(EstateInfo estate) {
        mData.add(estate);
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        
        // A null convertView means there is no row to recycle, so one is inflated with
        // attachToRoot false, since the list view adds rows to itself.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.estate_list_item, parent, false);
            
            holder = new ViewHolder();
            holder.rooms = (TextView) convertView.findViewById(R.id.rooms);
            holder.omrade = (TextView) convertView.findViewById(R.id.omrade);
            holder.pris = (TextView) convertView.findViewById(R.id.pris);
            holder.avgift = (TextView) convertView.findViewById(R.id.avgift);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.load_progress);

            convertView.setTag(holder); 
        } else { 
            holder = (ViewHolder) convertView.getTag();
        }
        
        EstateInfo estate = mData.get(position);
        
        // Each branch sets both the image and the progress visibility, because a recycled row
        // still shows whatever the previous estate left in it.
        Bitmap bmp = PhotoStore.getSingleton().getPhoto(estate.getThumbLocalPath());
        if (bmp != null) {
            holder.progress.setVisibility(View.GONE);
            holder.icon.setImageBitmap(bmp);
        } else {
            holder.progress.setVisibility(View.VISIBLE);
            holder.icon.setImageBitmap(null);
        }
        holder.rooms.setText(estate.getRooms());
        holder.omrade.setText(estate.getOmrade());
        // A price of 0 leaves only the label; any other price is appended after a space as sv-SE
        // currency text from CurrencyUtil.
        if (estate.getPris() != 0) {
            String priceLabel = mContext.getString(R.string.label_pris);
            String currency = CurrencyUtil.getCurrency(estate.getPris());
            holder.pris.setText(priceLabel + " " + currency);
        } else {
            holder.pris.setText(mContext.getString(R.string.label_pris));
        }
        // getAvgift must not return null here. An empty string hides the fee line with INVISIBLE,
        // which keeps its space in the layout, while a fee shows label, amount and suffix
        // separated by spaces.
        if (!estate.getAvgift().equals("")) {
            if (!holder.avgift.isShown()) {
                holder.avgift.setVisibility(View.VISIBLE);
            }
            String avgiftLabel = mContext.getString(R.string.label_avgift);
            String avgift = estate.getAvgift();
            String suffix = mContext.getString(R.string.suffix_krPerManad);
            holder.avgift.setText(avgiftLabel + " " + avgift + " " + suffix);
        } else {
            holder.avgift.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }
}
