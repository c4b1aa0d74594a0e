/*
 * Holds one news entry: id, typeid, title, pic and time as public fields.
 */
package com.quavizo.app.audit.data.model.main;

public class InfoNew {
    public int id;
    public int typeid;
    public String title;
    public String pic;
    public String time;
}
