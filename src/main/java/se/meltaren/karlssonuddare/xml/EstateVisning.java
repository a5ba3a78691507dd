/*
 * Stores a viewing's start and end dates and times as plain strings, each starting empty so the
 * getters return "" rather than null until set. getTidsspann joins only the two times.
 */
package se.meltaren.karlssonuddare.xml;

public class EstateVisning
{
    private String mVisningStartTid;
    private String mVisningStartDatum;
    private String mVisningSlutTid;
    private String mVisningSlutDatum;

    
    public EstateVisning()
    {
        setVisningStartTid("");
        setVisningStartDatum("");
        setVisningSlutTid("");
        setVisningSlutDatum("");
    }
    
    
    public void setVisningStartDatum(String datum)
    {
        mVisningStartDatum = datum;
    }

    public String getVisningStartDatum()
    {
        return mVisningStartDatum;
    }


    public void setVisningStartTid(String tid)
    {
        mVisningStartTid = tid;
    }

    public String getVisningStartTid()
    {
        return mVisningStartTid;
    }


    public void setVisningSlutTid(String tid)
    {
        mVisningSlutTid = tid;
    }

    public String getVisningSlutTid()
    {
        return mVisningSlutTid;
    }


    public void setVisningSlutDatum(String datum)
    {
        mVisningSlutDatum = datum;
    }

    public String getVisningSlutDatum()
    {
        return mVisningSlutDatum;
    }

    
    public String getTidsspann()
    {
        // "13:00" and "14:00" give "13:00 - 14:00". Dates are ignored, and with nothing set the
        // result is " - ".
        return getVisningStartTid() + " - " + getVisningSlutTid();
    }
}
