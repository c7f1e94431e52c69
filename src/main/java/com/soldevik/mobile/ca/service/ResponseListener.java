/*
 * Receives one request outcome: an exception on failure, otherwise the data with a null exception.
 */
package com.soldevik.mobile.ca.service;

import com.google.gson.JsonElement;

public interface ResponseListener {

    void callBack(JsonElement data, Exception e);

}
