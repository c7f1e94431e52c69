/*
 * Generic reply envelope that ApiClient fills from JSON: a result code, a message, and a payload
 * whose class comes from the caller's Type.
 */
package net.belrerix.sdk.tsp;

public class ApiResponse<T> {
    private int respcode;
    private String respmsg;
    private T respresult;

    public int getRespcode() {
        return respcode;
    }

    public String getRespmsg() {
        return respmsg;
    }

    public T getRespresult() {
        return respresult;
    }

    public void setRespcode(int respcode) {
        this.respcode = respcode;
    }

    public void setRespmsg(String respmsg) {
        this.respmsg = respmsg;
    }

    public void setRespresult(T respresult) {
        this.respresult = respresult;
    }
}
