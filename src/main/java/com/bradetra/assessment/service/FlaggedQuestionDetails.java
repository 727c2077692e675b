package com.bradetra.assessment.service;

/**
 * A question the server flagged, kept by GlobalDataManager until it is read.
 */
public class FlaggedQuestionDetails {
}
