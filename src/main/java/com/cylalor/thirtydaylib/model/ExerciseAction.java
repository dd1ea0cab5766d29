/*
 * Serializable, so a day's exercise list can be passed whole as an Intent extra.
 */
package com.cylalor.thirtydaylib.model;

import java.io.Serializable;

/**
 * One exercise of a day: the action and its seconds (timed) or repetitions.
 */
public class ExerciseAction implements Serializable {
    public int actionId;
    public int time;
}
