/*
 * Holds a status code, a message and a list of DocAdviceOrderGroupModel entries, and exposes
 * setters for these three fields with no getters.
 */
package com.dorravan.mpt.nurse.order.model;

import java.util.ArrayList;

/**
 * 病人医嘱
 */
public class DocAdviceModel {

    private String statusCode;
    private String message;
    private ArrayList<DocAdviceOrderGroupModel> listDocAdviceOrderGroup;

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setListDocAdviceOrderGroup(ArrayList<DocAdviceOrderGroupModel> listDocAdviceOrderGroup) {
        this.listDocAdviceOrderGroup = listDocAdviceOrderGroup;
    }
}
