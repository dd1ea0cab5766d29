package com.cylalor.thirtydaylib.model;

/**
 * The name loadLevels builds a day's exercises under; a list of these is a list of ExerciseAction.
 */
public class ActionItem extends ExerciseAction {
}
