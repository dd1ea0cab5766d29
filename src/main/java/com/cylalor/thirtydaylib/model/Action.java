/*
 * One exercise's data: its id, display name, unit and joined frame names. It is serializable, so
 * lists of actions can travel in Intent extras.
 */
package com.cylalor.thirtydaylib.model;

import java.io.Serializable;

/**
 * One entry of td_allactions.json. The id indexes td_action_name, td_action_introduce and
 * ContentData.videoUrls; images holds the frame names joined by ",".
 */
public class Action implements Serializable {
    public int id;
    public String name;
    /** "s" for timed actions, anything else for repetitions. */
    public String unit;
    public String images;
}
