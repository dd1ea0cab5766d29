package com.cylalor.thirtydaylib.model;

public class WorkoutRecord extends Day {

    public WorkoutRecord() {
    }

    public WorkoutRecord(long startTime, long duration, int type, int level, int day, int finishedCount, int totalCount) {
        this.startTime = startTime;
        this.duration = duration;
        this.type = type;
        this.level = level;
        this.day = day;
        this.finishedCount = finishedCount;
        this.totalCount = totalCount;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The category, as getType gives it.
     */
    public int getDifficulty() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public int getDay() {
        return day;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
