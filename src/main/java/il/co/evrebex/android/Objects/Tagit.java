/*
 * Serializable tag record with an id, name, nodes and text as strings; the no-argument constructor
 * sets all four to empty strings, and only the id and name can be read back.
 */
package il.co.evrebex.android.Objects;

import java.io.Serializable;

public class Tagit implements Serializable
{
    private String _id;
    private String _name;
    private String _nodes;
    private String _text;


    public Tagit()
    {
        _id = "";
        _name = "";
        _nodes = "";
        _text = "";
    }

    public Tagit(String id, String name, String nodes, String text)
    {
        _id = id;
        _name = name;
        _nodes = nodes;
        _text = text;
    }


    public String getTagitName()
    {
        return _name;
    }

    public String getTagitId()
    {
        return _id;
    }


}
