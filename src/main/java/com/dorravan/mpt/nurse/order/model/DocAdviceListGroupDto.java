/*
 * Response wrapper for doctor-advice queries: getData narrows the base data to an OrderGroup,
 * which holds the list of DocAdviceOrderGroupModel groups.
 */
package com.dorravan.mpt.nurse.order.model;

import com.dorravan.mpt.nurse.model.BaseResponseDto;

import java.util.List;

public class DocAdviceListGroupDto extends BaseResponseDto {

    /**
     * Two request keys live on this one type, and getData offers only the OrderGroup shape for
     * either of them.
     */
    public static final String REQUEST_KEY_GETDOCADVICE = "/GetDocAdvice";
    public static final String REQUEST_KEY_GETPATIENTADVICE = "/GetPatientAdvice";
    
    private static final long serialVersionUID = 1L;

    private OrderGroup data;

    @Override
    public OrderGroup getData() {
        return data;
    }

    public void setData(OrderGroup data) {
        this.data = data;
    }
    
    public static class OrderGroup {
        private List<DocAdviceOrderGroupModel> orderGroup;

        public List<DocAdviceOrderGroupModel> getOrderGroup() {
            return orderGroup;
        }

        public void setOrderGroup(List<DocAdviceOrderGroupModel> orderGroup) {
            this.orderGroup = orderGroup;
        }
    }

}
