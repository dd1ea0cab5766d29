/*
 * Serializable data of one training category: its display name, icon resource, index, its levels,
 * its progress and two star fields.
 */
package com.cylalor.thirtydaylib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {
    public String name;
    public int icon;
    public int index;
    public ArrayList<Level> levels = new ArrayList<>();
    /** 0..100: finished days of the category's current or last level. */
    public int progress;
    public int starCount;
    public int starType;
}
