/*
 * Response base: each concrete subclass supplies its payload through getData().
 */
package com.dorravan.mpt.nurse.model;

public abstract class BaseResponseDto extends BaseRequest {
    private static final long serialVersionUID = 1L;

    public abstract Object getData();
}
