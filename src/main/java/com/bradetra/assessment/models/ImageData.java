package com.bradetra.assessment.models;

import java.io.Serializable;

/**
 * A captured image: its id and its type (EvidenceDataAccessObject.ADDED or SITE_TOUR).
 */
public class ImageData implements Serializable {

    private String imageId;
    private int type;

    public String getImageId() {
        return imageId;
    }

    public int getType() {
        return type;
    }
}
