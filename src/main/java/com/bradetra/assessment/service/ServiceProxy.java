/*
 * Turns RestHelper calls into typed results for the Login and SubmitContactDetails services. Each
 * method posts its request as JSON and casts the parsed reply. On any failure it logs the
 * exception message, which RestHelper builds from the HTTP response code, and returns null, so
 * callers must treat null as failure.
 */
package com.bradetra.assessment.service;

import android.util.Log;

import com.bradetra.assessment.models.AssessmentDetails;
import com.bradetra.assessment.models.UserLogin;

public class ServiceProxy{

    private RestHelper restHelper = new RestHelper();

    public AssessmentDetails callForLoginService(UserLogin userLogin) {

        AssessmentDetails serviceResponse;
        try {
            serviceResponse=(AssessmentDetails) restHelper.callRestService("Login", RestHelper.METHOD_POST, userLogin, AssessmentDetails.class);
        } catch (Exception e) {
            Log.e("",String.valueOf(e.getMessage()));
            serviceResponse=null;
        }
        return serviceResponse;
    }

    /**
     * Posts to the SubmitContactDetails service and expects a plain ServiceResponse.
     */
    public ServiceResponse submitWardDetails(SubmitContactDetailsRequest request) {
        ServiceResponse serviceResponse;
        try {
            serviceResponse=(ServiceResponse) restHelper.callRestService("SubmitContactDetails", RestHelper.METHOD_POST, request, ServiceResponse.class);
        } catch (Exception e) {
            Log.e("",String.valueOf(e.getMessage()));
            serviceResponse=null;
        }
        return serviceResponse;
    }

    /**
     * Waits about 500 ms and returns a ServiceResponse with status "1"; an interrupt ends the wait
     * early and is only printed.
     */
    private ServiceResponse getDummyResponse() {
        try {
            // Thread to mimic a service call
            Thread.sleep(500);

        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        ServiceResponse serviceResponse= new ServiceResponse();
        serviceResponse.setStatus("1");
        return serviceResponse;
    }


}
