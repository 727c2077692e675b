package com.bradetra.assessment.service;

/**
 * Answer of the Login service; AssessmentDetails adds the allotted assessment to it.
 */
public class LoginServiceResponse extends ServiceResponse {
}
