/*
 * Local photo names are kept in add order and each gallery position maps to the name at that
 * index. getView inflates an item only when none is recycled and sets its image from the
 * PhotoStore singleton, so an item fills in only when getView runs again after the photo has been
 * stored.
 */
package se.meltaren.karlssonuddare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import se.meltaren.karlssonuddare.PhotoStore;
import se.meltaren.karlssonuddare.activity.R;

/**
 * Backs the gallery with the local names of full-size photos; a photo not yet loaded shows empty.
 */
public class GalleryAdapter extends BaseAdapter {

    private ArrayList<String> mData;
    private LayoutInflater mInflater;

    public GalleryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<String>();
    }

    public void addPhoto(String localName) {
        mData.add(localName);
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
        // Unlike the photo list, no holder is kept: the ImageView is looked up on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.estate_gallery_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        // A null bitmap from the store also clears the image a recycled item showed before.
        image.setImageBitmap(PhotoStore.getSingleton().getPhoto(mData.get(position)));
        return convertView;
    }
}
