package cn.org.bjca.anysign.android.api.core;

import com.google.gson.annotations.Expose;

/**
 * A data item of the upload package: Base64 data with its MIME format.
 */
public class DataObj {
    @Expose public int Cid;
    @Expose public int OwnerCid = 0;
    @Expose public String Format;
    @Expose public String Data = null;
    @Expose public String PDFCrdRule;
    public boolean nessesary = false;

    public DataObj() {
    }

    public int getCid() {
        return Cid;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        this.Data = data;
    }
}
