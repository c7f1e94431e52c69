/*
 * Holds one message with request and record ids, an eof int and a nested TempResult, and contains
 * no logic. It has the same shape as ResultBean, except that it nests TempResult instead of
 * Result.
 */
package com.ou0618.speechrecognitionlib;

public class TempResultBean {
    private String requestId;
    private int eof;
    private String recordId;
    private TempResult result;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setEof(int eof) {
        this.eof = eof;
    }

    public int getEof() {
        return eof;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setResult(TempResult result) {
        this.result = result;
    }

    public TempResult getResult() {
        return result;
    }

}
