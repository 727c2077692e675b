/*
 * A request body for submitting an assessment. It holds ulbId and saId, participant lists for the
 * start and end, an input comment and an end comment, lists of added evidence and assessment
 * photos as ImageData, and latitude and longitude. Every field is a nullable reference, so with
 * RestHelper's Gson any field left unset is omitted from the JSON rather than sent as null.
 */
package com.bradetra.assessment.service;

import com.bradetra.assessment.models.ImageData;
import com.bradetra.assessment.models.Participant;

import java.io.Serializable;
import java.util.List;

public class SubmitAssessmentRequest implements Serializable {

    private String ulbId;
    private String saId;
    private List<Participant> startParticipants;
    private List<Participant> endParticipants;
    private String inputComment;
    private String endComment;
    /**
     * These are ImageData entries, the same type as assessmentPhotos; only the field name tells
     * the two lists apart in the JSON.
     */
    private List<ImageData> addedEvidences;
    /**
     * Coordinates are held as text, so callers convert numeric values themselves, and the JSON
     * carries them as strings rather than numbers.
     */
    private String latitude;
    private String longitude;
    private List<ImageData> assessmentPhotos;

    public String getUlbId() {
        return ulbId;
    }

    public void setUlbId(String ulbId) {
        this.ulbId = ulbId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<ImageData> getAssessmentPhotos() {
        return assessmentPhotos;
    }

    public void setAssessmentPhotos(List<ImageData> assessmentPhotos) {
        this.assessmentPhotos = assessmentPhotos;
    }

    public String getSaId() {
        return saId;
    }

    public void setSaId(String saId) {
        this.saId = saId;
    }

    public List<Participant> getStartParticipants() {
        return startParticipants;
    }

    public void setStartParticipants(List<Participant> startParticipants) {
        this.startParticipants = startParticipants;
    }

    public List<Participant> getEndParticipants() {
        return endParticipants;
    }

    public void setEndParticipants(List<Participant> endParticipants) {
        this.endParticipants = endParticipants;
    }

    public String getInputComment() {
        return inputComment;
    }

    public void setInputComment(String inputComment) {
        this.inputComment = inputComment;
    }

    public String getEndComment() {
        return endComment;
    }

    public void setEndComment(String endComment) {
        this.endComment = endComment;
    }

    public List<ImageData> getAddedEvidences() {
        return addedEvidences;
    }

    public void setAddedEvidences(List<ImageData> addedEvidences) {
        this.addedEvidences = addedEvidences;
    }
}
