package com.cylalor.thirtydaylib.model;

/**
 * The name loadLevels builds days under.
 */
public class LevelInfo extends ExerciseInfo {
}
