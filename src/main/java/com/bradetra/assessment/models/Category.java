package com.bradetra.assessment.models;

import java.io.Serializable;
import java.util.List;

/**
 * A category of a ward, with the areas where contacts of that category are collected.
 */
public class Category implements Serializable {

    private String categoryName;
    private List<AreaDetails> areas;

    public String getCategoryName() {
        return categoryName;
    }

    public List<AreaDetails> getAreas() {
        return areas;
    }
}
