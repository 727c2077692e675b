/*
 * An evidence entry that is itself an ImageData and also holds a list of further ImageData as its
 * document images, plus a code, a name, rule text and a not-available flag. When a request holding
 * it is serialized with Gson, its own and inherited fields form one nested JSON object.
 */
package com.bradetra.assessment.models;

import java.util.List;

public class EvidenceDetails extends ImageData {

    private String evidenceCode;
    private String evidenceName;
    private List<ImageData> documentImages;
    /**
     * Defaults to false, so it is sent as false unless it is set.
     */
    private boolean evidenceNotAvailable;
    private String rule;

    public String getEvidenceCode() {
        return evidenceCode;
    }

    public void setEvidenceCode(String evidenceCode) {
        this.evidenceCode = evidenceCode;
    }

    public String getEvidenceName() {
        return evidenceName;
    }

    public void setEvidenceName(String evidenceName) {
        this.evidenceName = evidenceName;
    }

    public List<ImageData> getDocumentImages() {
        return documentImages;
    }

    public void setDocumentImages(List<ImageData> documentImages) {
        this.documentImages = documentImages;
    }

    public boolean isEvidenceNotAvailable() {
        return evidenceNotAvailable;
    }

    public void setEvidenceNotAvailable(boolean evidenceNotAvailable) {
        this.evidenceNotAvailable = evidenceNotAvailable;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
