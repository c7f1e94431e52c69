/*
 * Finds and replaces order-execution groups in a list by a barcode key. For the update methods, a
 * group's key is the barcode of its first detail; the lookup method first uses the group's own
 * execute id and falls back to that barcode. The two update methods change the caller's list in
 * place: they drop every entry whose key matches an incoming group, then insert the incoming
 * groups at the front. Every group they touch needs a non-empty detail list.
 */
package com.dorravan.mpt.nurse.order.model;

import android.text.TextUtils;

import com.dorravan.mpt.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderGroupOperator {

    /**
     * 从已分组的医嘱列表中找出执行单号为orderExeId的列表
     * 
     * @param orderExeId
     */
    public List<OrderExeDetailGroup> findOrderExeGroupListFromlAllList(
            String orderExeId, List<OrderExeDetailGroup> orderGroupList) {
        // The result is an empty list when nothing matches, but null when the id is empty or the
        // list is null.
        List<OrderExeDetailGroup> selectedOrderList = new ArrayList<OrderExeDetailGroup>();
        if (!TextUtils.isEmpty(orderExeId) && orderGroupList != null) {
            for (int i = 0; i < orderGroupList.size(); i++) {
                OrderExeDetailGroup mItem = orderGroupList.get(i);
                if (mItem != null) {
                    String barcode = mItem.getOrderExeId();
                    // A blank execute id falls back to the first detail's barcode; a group with no
                    // details can't be matched and is skipped.
                    if (StringUtil.isNullBlank(barcode)) {
                        List<OrderExeDetail> orderDetails = mItem.getList_OrderExeDetail();
                        if (orderDetails == null || orderDetails.isEmpty()) {
                            continue;
                        }
                        barcode = orderDetails.get(0).getBarCode();
                    }
                    // orderExeId is known non-empty here, so a null barcode simply fails to match.
                    if (orderExeId.equals(barcode)) {
                        selectedOrderList.add(mItem);
                    }
                }
            }
        } else {
            selectedOrderList = null;
        }
        return selectedOrderList;
    }

    /**
     * 取医嘱组中第一条明细的barCode
     */
    protected String getBarcodeFromOrderGroup(OrderExeDetailGroup orderGroup) {
        if (orderGroup == null) {
            throw new NullPointerException("空指针异常，获取医嘱条码，条码对象为null");
        }
        // A null or empty detail list makes this throw instead of returning a barcode.
        return orderGroup.getList_OrderExeDetail().get(0).getBarCode();
    }

    /**
     * 从医嘱列表中依次匹配listitem与ordergroup生成的barCode，并用ordergroup替换掉原来的listitem
     */
    protected void updateOrderGroupInList(OrderExeDetailGroup orderGroup,
            List<OrderExeDetailGroup> allList) {
        if (orderGroup == null) {
            throw new NullPointerException("空指针异常，输液更新医嘱操作，待更新的医嘱对象为null");
        }
        if (allList == null) {
            throw new NullPointerException("空指针异常，输液更新医嘱操作，医嘱列表为null");
        }
        String ogBarcode = getBarcodeFromOrderGroup(orderGroup);
        // With a blank barcode the list is left unchanged and orderGroup is not added.
        if (!StringUtil.isNullBlank(ogBarcode)) {
            Iterator<OrderExeDetailGroup> iterator = allList.iterator();
            while (iterator.hasNext()) {
                OrderExeDetailGroup item = iterator.next();
                // Each group already in allList is read the same way, so each needs at least one
                // detail too.
                String itemBarcode = getBarcodeFromOrderGroup(item);
                if (ogBarcode.equals(itemBarcode)) {
                    iterator.remove();
                }
            }
            // Removing before inserting means a group already present moves to the top rather than
            // appearing twice: [A, B, C] updated with B' gives [B', A, C].
            allList.add(0, orderGroup);
        }
    }

    /**
     * 从医嘱列表中依次匹配list与list生成的特定列表，如果allList中存在ogList中已经存在的，则去掉列表中原来已经存在的
     * @param ogList
     */
    protected void updateSubOrderGroupListInList(
            List<OrderExeDetailGroup> ogList, List<OrderExeDetailGroup> allList) {
        if (ogList == null) {
            throw new NullPointerException("空指针异常，输液更新医嘱操作，待更新的医嘱列表为null");
        }
        if (allList == null) {
            throw new NullPointerException("空指针异常，输液更新医嘱操作，医嘱列表为null");
        }
        Map<String, OrderExeDetailGroup> ogMap = new HashMap<String, OrderExeDetailGroup>();
        Iterator<OrderExeDetailGroup> ogIterator = ogList.iterator();
        // 将ogList按照barCode存入Map中
        while (ogIterator.hasNext()) {
            OrderExeDetailGroup og = ogIterator.next();
            String barcode = getBarcodeFromOrderGroup(og);
            // Only the first group per barcode is kept as a key, but all of ogList is still
            // inserted below.
            if (!ogMap.containsKey(barcode)) {
                ogMap.put(barcode, og);
            }
        }
        // 移除所有列表中已有的医嘱
        Iterator<OrderExeDetailGroup> iterator = allList.iterator();
        while (iterator.hasNext()) {
            OrderExeDetailGroup item = iterator.next();
            String itemBarcode = getBarcodeFromOrderGroup(item);
            if (ogMap.containsKey(itemBarcode)) {
                iterator.remove();
            }
        }
        // ogList keeps its own order at the front: [A, B] updated with [B', D] gives [B', D, A].
        allList.addAll(0, ogList);
    }

}
