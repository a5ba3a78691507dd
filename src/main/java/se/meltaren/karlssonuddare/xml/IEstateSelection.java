/*
 * A filtered list of estates for one area, with inclusive upper limits on price and living area,
 * indexed separately from the store's full list.
 */
package se.meltaren.karlssonuddare.xml;

public interface IEstateSelection
{
    void setPrisLimit(int limit);

    int getPrisLimit();

    void setBoAreaLimit(int limit);

    int getBoAreaLimit();

    EstateOmrade getSelectedOmrade();

    int numEstates();

    EstateInfo getEstate(int index);

    void add(EstateInfo estate);

    int indexOf(EstateInfo selected);

    void clear();
}
