/*
 * Payload returned in respresult by TspClient.requestDoTsp, holding signData.
 */
package net.belrerix.sdk.tsp.model;

public class SignDataResult {
    String signData;

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }
}
