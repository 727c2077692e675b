package com.bradetra.assessment.models;

import java.io.Serializable;
import java.util.List;

/**
 * One allotted ward of the assessment: the samples to collect, the contacts collected so far and
 * the categories to pick them from. Gson fills it from the Login response.
 */
public class WardDetails implements Serializable {

    private String wardNumber;
    private int samplesCount;
    private List<ContactDetails> contactDetails;
    private List<Category> categories;
    private boolean submitted;

    public String getWardNumber() {
        return wardNumber;
    }

    public int getSamplesCount() {
        return samplesCount;
    }

    public List<ContactDetails> getContactDetails() {
        return contactDetails;
    }

    public void setContactDetails(List<ContactDetails> contactDetails) {
        this.contactDetails = contactDetails;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
}
