/*
 * Groups estates under one area name. The list skips entries that are equal by EstateInfo.equals,
 * and groups are ordered by how many estates they hold.
 */
package se.meltaren.karlssonuddare.xml;

import java.util.ArrayList;

public class EstateOmrade implements Comparable<EstateOmrade>
{
    private String mName;
    private ArrayList<EstateInfo> mEstates;

    public EstateOmrade(String name)
    {
        mName = name;
        mEstates = new ArrayList<EstateInfo>();
    }

    public void addEstate(EstateInfo estate)
    {
        // A linear equals-based scan, so each add costs time proportional to the group's size.
        int found = mEstates.indexOf(estate);
        if (found < 0)
        {
            // Estate is not already present, so add...
            mEstates.add(estate);
        }
    }

    public ArrayList<EstateInfo> getEstates()
    {
        return mEstates;
    }

    public EstateInfo get(int id)
    {
        return mEstates.get(id);
    }


    public int numEstates()
    {
        return mEstates.size();
    }

    public String getName()
    {
        return mName;
    }

    /**
     * Larger groups sort first: 5 estates against 3 gives -1. Equal counts give 0 whatever the
     * names are, so a stable sort keeps tied groups in their incoming order.
     */
    @Override
    public int compareTo(EstateOmrade another)
    {
        if (mEstates.size() < another.numEstates())
        {
            return +1;
        }
        else if (mEstates.size() > another.numEstates())
        {
            return -1;
        }

        return 0;
    }
}
