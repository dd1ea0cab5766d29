/*
 * The serializable record shape of a stored workout. WorkoutDao builds WorkoutRecord values and
 * returns them as Day, and the getters expose the duration, the category type and the counts.
 */
package com.cylalor.thirtydaylib.model;

import java.io.Serializable;

/**
 * One stored workout: when it started, how long it took (ms), its category (type), level and
 * 0-based day, and how many of its exercises were done.
 */
public class Day implements Serializable {
    public long startTime;
    public long duration;
    public int type;
    public int level;
    public int day;
    public int finishedCount;
    public int totalCount;

    public long getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }
}
