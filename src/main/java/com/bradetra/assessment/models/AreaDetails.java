package com.bradetra.assessment.models;

import java.io.Serializable;

/**
 * An area of a category; its id goes with each contact collected there.
 */
public class AreaDetails implements Serializable {

    private int id;
    private String nameOfArea;

    public int getId() {
        return id;
    }

    public String getNameOfArea() {
        return nameOfArea;
    }
}
