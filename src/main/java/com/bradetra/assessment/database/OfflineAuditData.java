/*
 * Mutable holder for one stored offline audit record. It keeps the login it belongs to, a status
 * code, the audit payload as a string and the submission time as a string, and its setters store
 * values without checks.
 */
package com.bradetra.assessment.database;

/**
 * A row of the offline audit data table. The id is -1 until the row is created.
 */
public class OfflineAuditData {

    private long id = -1;
    private String username;
    private String password;
    /**
     * An int with no constraint here; it is 0 until set.
     */
    private int status;
    private String auditData;
    /**
     * Held as text, so readers get back exactly the format the writer used.
     */
    private String submissionDateTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuditData() {
        return auditData;
    }

    public void setAuditData(String auditData) {
        this.auditData = auditData;
    }

    public String getSubmissionDateTime() {
        return submissionDateTime;
    }

    public void setSubmissionDateTime(String submissionDateTime) {
        this.submissionDateTime = submissionDateTime;
    }
}
