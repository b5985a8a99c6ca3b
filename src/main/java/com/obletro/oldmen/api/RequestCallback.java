/*
 * Receives a request's outcome: success or failure, each with a code and message.
 */
package com.obletro.oldmen.api;

public interface RequestCallback {

    public void onSuccessCallback(int responseCode,String message);

    public void onFailureCallback(int errorCode,String message);

}
