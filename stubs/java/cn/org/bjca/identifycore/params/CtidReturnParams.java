/*
 * Stand-in for the BJCA identifycore SDK: the answer of a CTID step (status "0x0000" on success).
 */
package cn.org.bjca.identifycore.params;

public class CtidReturnParams {
    private final String status;
    private final String message;
    private final String value;

    public CtidReturnParams(String status, String message, String value) {
        this.status = status;
        this.message = message;
        this.value = value;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }
}
