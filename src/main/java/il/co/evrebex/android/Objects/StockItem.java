/*
 * Serializable holder for one stock quote: feeder, symbol, Hebrew and English names, instrument
 * id, percentage change and last value, all kept as strings exactly as set.
 */
package il.co.evrebex.android.Objects;

import java.io.Serializable;

public class StockItem implements Serializable
{
    /**
     * Every field starts as an empty string, so getters return a non-null value until a setter
     * changes it.
     */
    private String feeder = "";
    private String symbol = "";
    private String name_he = "";
    private String name_en = "";
    private String instrumentid = "";
    private String percentageChange = "";
    private String last = "";

    public String getFeeder()
    {
        return this.feeder;
    }

    public void setFeeder(String feeder)
    {
        this.feeder = feeder;
    }

    public String getSymbol()
    {
        return this.symbol;
    }

    public void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }

    public String getNameHe()
    {
        // Unlike the other getters, this one trims surrounding whitespace from the Hebrew name;
        // the stored value stays untrimmed.
        return this.name_he.trim();
    }

    public void setNameHe(String name_he)
    {
        this.name_he = name_he;
    }

    public String getNameEn()
    {
        return this.name_en;
    }

    public void setNameEn(String name_en)
    {
        this.name_en = name_en;
    }

    public String getInstrumentid()
    {
        return this.instrumentid;
    }

    public void setInstrumentid(String instrumentid)
    {
        this.instrumentid = instrumentid;
    }

    public String getPercentageChange()
    {
        return this.percentageChange;
    }

    public void setPercentageChange(String percentageChange)
    {
        this.percentageChange = percentageChange;
    }

    public String getLast()
    {
        return this.last;
    }

    public void setLast(String last)
    {
        this.last = last;
    }
}
