package com.cylalor.thirtydaylib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of a level file: its name and exercises (empty for a rest day).
 */
public class ExerciseInfo implements Serializable {
    public String name;
    public ArrayList<ActionItem> actionList = new ArrayList<>();
}
