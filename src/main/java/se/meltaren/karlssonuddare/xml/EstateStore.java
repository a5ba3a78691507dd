/*
 * A process-wide singleton that holds the loaded estates in load order, a map from area name to
 * EstateOmrade, and an optional current selection. addEstate keeps the list and the map in step. A
 * selection copies the matching area's estates from the list when it is created, then filters them
 * by limits, so estates added later appear only in a newly created selection.
 */
package se.meltaren.karlssonuddare.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class EstateStore
{
    public static final String ALL_AREAS = "Alla";
    /**
     * A shared marker group named "Alla" that this class never puts into mOmraden; selections
     * built from it include every estate.
     */
    public static final EstateOmrade ALL = new EstateOmrade(ALL_AREAS);

    private ArrayList<EstateInfo> mInfo = new ArrayList<EstateInfo>();
    private HashMap<String, EstateOmrade> mOmraden = new HashMap<String, EstateOmrade>();
    private IEstateSelection mSelection;

    private static final EstateStore SINGLETON = new EstateStore();


    private EstateStore()
    {
    }

    public static EstateStore instance()
    {
        return SINGLETON;
    }


    public int numEstates()
    {
        // Reports the selection's size while a selection is set, so numEstatesInSelection returns
        // the same value either way.
        return mSelection != null ? mSelection.numEstates() : mInfo.size();
    }

    public int numOmraden()
    {
        return mOmraden.size();
    }

    /**
     * Indexes here always refer to the full load-order list, even while a selection is active.
     * Out-of-range ids are clamped: with 10 estates, -3 gives element 0 and 12 gives element 9. An
     * empty store still throws IndexOutOfBoundsException.
     */
    public EstateInfo getEstate(int id)
    {
        if (id < 0)
        {
            return mInfo.get(0);
        }
        else if (id >= mInfo.size())
        {
            return mInfo.get(mInfo.size()-1);
        }

        return mInfo.get(id);
    }

    public EstateOmrade getOmrade(String id)
    {
        // Returns null for unknown names, and for "Alla" unless an estate actually carries that
        // area name.
        return mOmraden.get(id);
    }

    public int indexOf(EstateInfo selected)
    {
        return mInfo.indexOf(selected);
    }

    public int numEstatesInSelection()
    {
        return mSelection != null ? mSelection.numEstates() : numEstates();
    }

    public EstateInfo getEstateFromSelection(int id)
    {
        // A selection index is not clamped, so an out-of-range value throws. Without a selection,
        // the clamped getEstate is used.
        return mSelection != null ? mSelection.getEstate(id) : getEstate(id);
    }


    public void addDetail(int id, EstateDetail detail)
    {
        // Uses a full-list index with no clamping.
        mInfo.get(id).setDetail(detail);
    }


    /**
     * The main list accepts duplicates, but the area group drops an estate equal to one it already
     * holds.
     */
    public void addEstate(EstateInfo estate)
    {
        // All details for this estate
        mInfo.add(estate);

        // Keep track of omraden
        String omrade = estate.getOmrade();
        if (!mOmraden.containsKey(omrade))
        {
            // Do not already have this omrade, so add...
            mOmraden.put(omrade, new EstateOmrade(omrade));
        }
        EstateOmrade eOmrade = mOmraden.get(omrade);
        eOmrade.addEstate(estate);
    }

    /**
     * Builds a new list on each call, with the most estates first. Ties come out in HashMap
     * iteration order, which is unspecified.
     */
    public ArrayList<EstateOmrade> getOmraden()
    {
        ArrayList<EstateOmrade> omraden = new ArrayList<EstateOmrade>();
        omraden.addAll(mOmraden.values());
        Collections.sort(omraden);

        return omraden;
    }


    /**
     * Reorders only the full list, which shifts the indexes used by getEstate, indexOf and
     * addDetail. Existing selection lists keep their own order.
     */
    public void sort()
    {
        Collections.sort(mInfo);
    }

    /**
     * mSelection is not touched, so a current selection still holds the removed estates until it
     * is replaced or cleared.
     */
    public void removeAll()
    {
        mInfo.clear();
        mOmraden.clear();
    }


    public void setSelection(EstateOmrade omrade, int boArea, int pris)
    {
        // Check if we need to remove old
        if (mSelection != null)
        {
            // Emptying the old selection also empties it for anyone who got it from
            // getCurrentSelection.
            mSelection.clear();
            mSelection = null;
        }

        // Create selection and set properties
        mSelection = new EstateSelectionImpl(omrade);
        mSelection.setBoAreaLimit(boArea);
        mSelection.setPrisLimit(pris);
    }

    public IEstateSelection getCurrentSelection()
    {
        return mSelection;
    }

    public void clearSelection()
    {
        // Unlike setSelection, this drops the reference without emptying it, so earlier holders
        // keep their filtered list.
        mSelection = null;
    }


    public IEstateSelection getSelection(EstateOmrade omrade)
    {
        // A fresh selection that is not stored as current. Its limits stay at Integer.MAX_VALUE,
        // so it holds every estate of the area.
        return new EstateSelectionImpl(omrade);
    }


    /************************************************************************************/
    private class EstateSelectionImpl implements IEstateSelection
    {
        /**
         * Inside this class, mSelection means this filtered list and not the store's field of the
         * same name; mAllSelected is the area-only base that update filters from.
         */
        private ArrayList<EstateInfo> mSelection = new ArrayList<EstateInfo>();
        private ArrayList<EstateInfo> mAllSelected = new ArrayList<EstateInfo>();
        private EstateOmrade mSelectedOmrade;

        private int mLimitBoArea = Integer.MAX_VALUE;
        private int mLimitPrice = Integer.MAX_VALUE;

        public EstateSelectionImpl(EstateOmrade omrade)
        {
            // EstateOmrade does not override equals, so this is an identity test against ALL. A
            // different group named "Alla" still selects everything through the name check in
            // setSelectedOmrade.
            if (omrade == null || omrade.equals(ALL))
            {
                // Passing null is changed to all estates
                setSelectedOmrade(ALL);
            }
            else
            {
                setSelectedOmrade(omrade);
            }
        }

        @Override
        public void setPrisLimit(int limit)
        {
            mLimitPrice = limit;
            update();
        }

        @Override
        public int getPrisLimit()
        {
            return mLimitPrice;
        }

        @Override
        public void setBoAreaLimit(int limit)
        {
            mLimitBoArea = limit;
            update();
        }

        @Override
        public int getBoAreaLimit()
        {
            return mLimitBoArea;
        }


        private void setSelectedOmrade(EstateOmrade omrade)
        {
            mSelectedOmrade = omrade;

            // To initialize update base selection
            final int numEstates = mInfo.size();

            mAllSelected.clear();
            for (int i = 0; i < numEstates; i++)
            {
                // Pick up all estates where omrade matches. This helps a lot when limits are changed
                // since we do not have to process these
                EstateInfo estate = mInfo.get(i);
                // Matches on the area name string, so a group named "Solna" keeps estates whose
                // getOmrade() is "Solna", while "Alla" keeps every estate.
                if (estate.getOmrade().equals(mSelectedOmrade.getName()) ||
                    mSelectedOmrade.getName().equals(ALL_AREAS))
                {
                    mAllSelected.add(estate);
                }
            }

            update();
        }


        private void update()
        {
            mSelection.clear();

            final int numEstates = mAllSelected.size();
            for (int i = 0; i < numEstates; i++)
            {
                EstateInfo estate = mAllSelected.get(i);
                // Both limits are inclusive: a limit of 80 keeps an area of 80.0 but not 80.5.
                if (estate.getBoArea() <= getBoAreaLimit() &&
                    estate.getPris() <= getPrisLimit())
                {
                    // All criteria matches
                    mSelection.add(estate);
                }
            }
        }


        @Override
        public EstateOmrade getSelectedOmrade()
        {
            return mSelectedOmrade;
        }

        @Override
        public int numEstates()
        {
            return mSelection.size();
        }

        @Override
        public EstateInfo getEstate(int index)
        {
            return mSelection.get(index);
        }

        @Override
        public void add(EstateInfo estate)
        {
            // Appends without checking the limits, and the next limit change rebuilds the list
            // from mAllSelected, which discards anything added this way.
            mSelection.add(estate);
        }

        @Override
        public int indexOf(EstateInfo selected)
        {
            return mSelection.indexOf(selected);
        }

        @Override
        public void clear()
        {
            // Also empties the base list, so later limit changes leave the selection empty.
            mSelection.clear();
            mAllSelected.clear();
        }
    }
}
