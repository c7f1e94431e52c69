/*
 * Response body for order execution queries. It extends BaseResponseDto, carries the result as a
 * Data holding a list of OrderExeDetailGroup, and widens success to include a warning status.
 */
package com.dorravan.mpt.nurse.order.model;

import com.dorravan.mpt.nurse.model.BaseResponseDto;
import com.dorravan.mpt.store.StatusEnum;

import java.util.List;

public class OrderExeDetailDto extends BaseResponseDto {
    private static final long serialVersionUID = 1L;
    /**
     * Path suffixes naming the order execution requests; each begins with a slash.
     */
    public static final String REQUEST_KEY_SEARCH_ORDER_EXECUTE_LIST = "/SearchOrderExecuteList";
    public static final String REQUEST_KEY_ORDER_CANCEL = "/OrderCancel";
    public static final String REQUEST_KEY_SCAN_ORDER_EXECUTE_LIST = "/getScanOrderExecuteList";
    public static final String REQUEST_KEY_SCAN_ORDER_EXECUTE_LIST_BY_BARCODE = "/getScanOrderExecuteListByBarCode";
    public static final String REQUEST_KEY_SEARCH_ORDER_EXECUTE_LIST_BY_BARCODE = "/SearchOrderExecuteListByBarCode";
    public static final String EXE_FLAG_STOP = "1"; // 停嘱状态
    public static final String IS_EDITABLE_VALID = "1"; // 医嘱可编辑
    public static final String IS_EDITABLE_INVALID = "0"; // 医嘱不可编辑

    private Data data;

    public static class Data // 执行过程
    {
        private List<OrderExeDetailGroup> orderExeDetailGroup;

        public List<OrderExeDetailGroup> getOrderExeDetailGroup() {
            return orderExeDetailGroup;
        }

        public void setOrderExeDetailGroup(List<OrderExeDetailGroup> orderExeDetailGroup) {
            this.orderExeDetailGroup = orderExeDetailGroup;
        }

        @Override
        public String toString() {
            return "Data [orderExeDetailGroup=" + orderExeDetailGroup + "]";
        }
    }

    /**
     * Overrides the parent accessor with the narrower Data return type, so callers reach the group
     * list without casting; it is null until setData runs.
     */
    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A reply also counts as successful when its status code equals the code of
     * StatusEnum.WARN_STEP, even if the parent check fails.
     */
    @Override
	public boolean isSuccess() {
    	return super.isSuccess() || getStatusCode() == StatusEnum.WARN_STEP.getCode();
    }
}
