package se.meltaren.karlssonuddare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import se.meltaren.karlssonuddare.activity.R;

/**
 * Joins section adapters into one list: each section is a header row with its title, followed by
 * the section's own rows. Header rows are not clickable.
 */
public class EstateListAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;

    private ArrayList<String> mTitles = new ArrayList<String>();
    private ArrayList<Adapter> mSections = new ArrayList<Adapter>();
    private LayoutInflater mInflater;

    public EstateListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addSection(String title, Adapter adapter) {
        mTitles.add(title);
        mSections.add(adapter);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter section : mSections) {
            count += section.getCount() + 1;
        }
        return count;
    }

    /**
     * The header's title, or the section's own item for a row under it.
     */
    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? mTitles.get(at[0]) : mSections.get(at[0]).getItem(at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The header is type 0; each section's row types follow the types of the sections before it.
     */
    @Override
    public int getViewTypeCount() {
        int count = 1;
        for (Adapter section : mSections) {
            count += section.getViewTypeCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            return TYPE_HEADER;
        }
        int type = 1;
        for (int i = 0; i < at[0]; i++) {
            type += mSections.get(i).getViewTypeCount();
        }
        return type + mSections.get(at[0]).getItemViewType(at[1]);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return locate(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        if (at[1] >= 0) {
            return mSections.get(at[0]).getView(at[1], convertView, parent);
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.estate_list_header, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.list_header_title);
        title.setText(mTitles.get(at[0]));
        return convertView;
    }

    /**
     * The section a list position falls in and the row within that section, -1 for its header.
     */
    private int[] locate(int position) {
        int row = position;
        for (int i = 0; i < mSections.size(); i++) {
            int size = mSections.get(i).getCount() + 1;
            if (row < size) {
                return new int[] { i, row - 1 };
            }
            row -= size;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }
}
