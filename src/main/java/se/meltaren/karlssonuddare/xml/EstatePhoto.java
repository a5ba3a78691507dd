/*
 * Holds a photo's name, its full-size URL and its thumbnail URL, each starting as an empty string.
 * The local names prefix "thumb" or "img" to the name that PhotoUtilities.findImageName takes from
 * the URL.
 */
package se.meltaren.karlssonuddare.xml;

import se.meltaren.karlssonuddare.util.PhotoUtilities;

public class EstatePhoto
{
    private String mName;
    private String mUrl;
    private String mThumbUrl;


    public EstatePhoto()
    {
        setName("");
        setUrl("");
        setThumbUrl("");
    }

    public void setName(String name)
    {
        mName = name;
    }

    public String getName()
    {
        return mName;
    }

    public void setUrl(String url)
    {
        mUrl = url;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setThumbUrl(String thumbUrl)
    {
        mThumbUrl = thumbUrl;
    }

    public String getThumbUrl()
    {
        return mThumbUrl;
    }

    public String getThumbLocalName()
    {
        // The different prefixes keep a thumbnail and a full image that come from the same file
        // under distinct local names.
        return "thumb" + PhotoUtilities.findImageName(mThumbUrl);
    }

    public String getImageLocalName()
    {
        return "img" + PhotoUtilities.findImageName(mUrl);
    }
}
