/*
 * A mutable bean that carries one answered assessment question, together with where it applies and
 * who answered it. A caller fills it through its setters and reads it back through the matching
 * getters. No method checks, converts or links any value, so every field starts null and holds
 * whatever was last set. Location keys, the question and answer codes, a free-text comment, a list
 * of extra image evidences, three respondent detail and answer pairs, and a table name travel
 * together as one object. It implements Serializable, so serializing an instance also needs
 * ImageData and the runtime list class to be serializable.
 */
package com.bradetra.assessment.service;

import com.bradetra.assessment.models.ImageData;

import java.io.Serializable;
import java.util.List;

public class SubmitQuestionRequest implements Serializable {

    private String zoneName;
    private String locationId;
    /**
     * This field is capitalised, unlike the others, but its accessors are still named getWardCode
     * and setWardCode, so accessor-based property lookup sees it as wardCode.
     */
    private String WardCode;
    private String ulbId;
    private String categoryId;
    private String wardId;
    private String saId;
    private String questionCode;
    private String answerCode;
    private String questionComment;
    /**
     * The setter keeps the exact list reference it is given, so a caller that later edits its own
     * list changes this request too. Null and empty lists are both accepted.
     */
    private List<ImageData> extraEvidences;
    /**
     * The three respondents are fixed pairs of separate detail and answer fields rather than a
     * collection, so a fourth respondent would need new fields and accessors.
     */
    private String respondentOneDetails;
    private String respondentOneAnswer;
    private String respondentTwoDetails;
    private String respondentTwoAnswer;
    private String respondentThreeDetails;
    private String respondentThreeAnswer;
    /**
     * Stored as given, with no check on its contents.
     */
    private String tablename;

    public String getUlbId() {
        return ulbId;
    }

    public void setUlbId(String ulbId) {
        this.ulbId = ulbId;
    }

    public String getSaId() {
        return saId;
    }

    public void setSaId(String saId) {
        this.saId = saId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public String getAnswerCode() {
        return answerCode;
    }

    public void setAnswerCode(String answerCode) {
        this.answerCode = answerCode;
    }

    public List<ImageData> getExtraEvidences() {
        return extraEvidences;
    }

    public void setExtraEvidences(List<ImageData> extraEvidences) {
        this.extraEvidences = extraEvidences;
    }

    public String getQuestionComment() {
        return questionComment;
    }

    public void setQuestionComment(String questionComment) {
        this.questionComment = questionComment;
    }

    public String getWardId() {
        return wardId;
    }

    public void setWardId(String wardId) {
        this.wardId = wardId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getWardCode() {
        return WardCode;
    }

    public void setWardCode(String wardCode) {
        // The parameter differs from the field only in letter case, so the unqualified assignment
        // still targets the field.
        WardCode = wardCode;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getRespondentOneDetails() {
        return respondentOneDetails;
    }

    public void setRespondentOneDetails(String respondentOneDetails) {
        this.respondentOneDetails = respondentOneDetails;
    }

    public String getRespondentOneAnswer() {
        return respondentOneAnswer;
    }

    public void setRespondentOneAnswer(String respondentOneAnswer) {
        this.respondentOneAnswer = respondentOneAnswer;
    }

    public String getRespondentTwoDetails() {
        return respondentTwoDetails;
    }

    public void setRespondentTwoDetails(String respondentTwoDetails) {
        this.respondentTwoDetails = respondentTwoDetails;
    }

    public String getRespondentTwoAnswer() {
        return respondentTwoAnswer;
    }

    public void setRespondentTwoAnswer(String respondentTwoAnswer) {
        this.respondentTwoAnswer = respondentTwoAnswer;
    }

    public String getRespondentThreeDetails() {
        return respondentThreeDetails;
    }

    public void setRespondentThreeDetails(String respondentThreeDetails) {
        this.respondentThreeDetails = respondentThreeDetails;
    }

    public String getRespondentThreeAnswer() {
        return respondentThreeAnswer;
    }

    public void setRespondentThreeAnswer(String respondentThreeAnswer) {
        this.respondentThreeAnswer = respondentThreeAnswer;
    }
}
