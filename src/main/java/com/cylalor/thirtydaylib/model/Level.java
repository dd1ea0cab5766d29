package com.cylalor.thirtydaylib.model;

import java.io.Serializable;

public class Level implements Serializable {
    public String name;
    public String title;
    public String shortName;
    public String shortPlanName;
    public boolean completed;

    public Level(String name, boolean completed) {
        this.name = name;
        this.title = name;
        this.completed = completed;
    }
}
