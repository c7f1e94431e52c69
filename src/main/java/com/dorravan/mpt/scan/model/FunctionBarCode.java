/*
 * Carries the parts of one scanned function barcode together with the full barcode text. It is
 * Serializable and offers a public clone that copies all fields shallowly.
 */
package com.dorravan.mpt.scan.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 功能条码对象
 */

public class FunctionBarCode implements Serializable,Cloneable{
    /**
     * A fixed value keeps serialized instances readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String completeBarCode;

    private String inpatientId;

    private String fun;

    private String realityFun;

    private String orderExeId;

    private Map<String, String> params;

    private String roomNo;

    /**
     * As an int, this field defaults to 0 until setBarcodeType is called.
     */
    private int barcodeType;

    public String getCompleteBarCode() {
        return completeBarCode;
    }

    public void setCompleteBarCode(String completeBarCode) {
        this.completeBarCode = completeBarCode;
    }

    public String getInpatientId() {
        return inpatientId;
    }

    public void setInpatientId(String inpatientId) {
        this.inpatientId = inpatientId;
    }

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    public String getRealityFun() {
        return realityFun;
    }

    public void setRealityFun(String realityFun) {
        this.realityFun = realityFun;
    }

    public String getOrderExeId() {
        return orderExeId;
    }

    public void setOrderExeId(String orderExeId) {
        this.orderExeId = orderExeId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public int getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    /**
     * Object.clone copies field references, so the clone shares the same params Map as the
     * original and changes to one map show in the other. Because the class implements Cloneable,
     * super.clone does not throw here, and the null fallback is not reached.
     */
    @Override
    public FunctionBarCode clone()  {
        FunctionBarCode functionBarCode = null;
        try {
            functionBarCode = (FunctionBarCode) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return functionBarCode;
    }
}
