/*
 * Rows come from a list of EstatePhoto filled through add, with the list position used as the item
 * id. getView inflates a row only when none is recycled, and keeps the row's child views in a
 * ViewHolder set as its tag, so lookups happen once per inflated row. The thumbnail is read from
 * the PhotoStore singleton by the photo's thumbnail local name on every bind; a row changes from
 * spinner to image only when getView runs again after the store holds that bitmap.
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
import se.meltaren.karlssonuddare.xml.EstatePhoto;

/**
 * Backs the photo list: each row shows a photo's thumbnail, or a spinner until it is loaded, and
 * its name.
 */
public class EstatePhotoAdapter extends BaseAdapter {

    /**
     * Photos in the order they were added; a list position is the index here.
     */
    private ArrayList<EstatePhoto> mData;
    private LayoutInflater mInflater;

    /**
     * Child views of one inflated row, stored as the row's tag so a recycled row skips
     * findViewById.
     */
    static class ViewHolder {
        ImageView photo;
        ProgressBar progress;
        TextView text;
    }

    public EstatePhotoAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<EstatePhoto>();
    }

    /**
     * No change notice is sent, so a list already showing this adapter sees a new photo only when
     * it next asks for the count.
     */
    public void add(EstatePhoto photo) {
        mData.add(photo);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and its views looked up; a recycled row brings its holder
        // back through getTag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.estate_bilder_item, parent, false);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.estate_photo);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.load_progress);
            holder.text = (TextView) convertView.findViewById(R.id.estate_photo_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EstatePhoto photo = mData.get(position);
        // Null while the thumbnail is not yet in the store.
        Bitmap bmp = PhotoStore.getSingleton().getPhoto(photo.getThumbLocalName());
        // The spinner shows exactly when bmp is null, and setImageBitmap(null) then clears a
        // thumbnail left on a recycled row by its earlier photo.
        holder.progress.setVisibility(bmp != null ? View.GONE : View.VISIBLE);
        holder.photo.setImageBitmap(bmp);
        holder.text.setText(photo.getName());
        return convertView;
    }
}
