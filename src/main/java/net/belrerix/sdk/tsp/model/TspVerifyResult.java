/*
 * Payload returned in respresult by TspClient.responseDoTspVerify: a message text and an integer
 * validate value.
 */
package net.belrerix.sdk.tsp.model;

public class TspVerifyResult {
    String message;
    int validate;

    public String getMessage() {
        return message;
    }

    public int getValidate() {
        return validate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setValidate(int validate) {
        this.validate = validate;
    }
}
