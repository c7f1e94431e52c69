/*
 * Copies an OrderConfigDetailModel's fields into protected state and returns a ParserResultManager
 * whose map holds the item info. Subclasses call super.parse first, then read the copied fields
 * and add keys to the same map.
 */
package com.dorravan.mpt.parser.orderdict;

import com.dorravan.mpt.model.OrderConfigDetailModel;

import java.util.HashMap;
import java.util.Map;

public class OrderConfigDetailParser {

	public final static String ITEM_INFO = "itemInfo";// 项目信息
	protected String switchID;
	protected String itemID;
	protected String leftSign;
	protected String itemName;
	protected String rightSign;
	protected String itemInfo;
	protected String showOrdinal;
	protected String ordinal;
	protected String available;
	protected String remark;

	public OrderConfigDetailParser() {

	}

	/**
	 * A null model leaves the fields from any earlier call in place, so a reused parser keeps the
	 * old values.
	 */
	public void init(OrderConfigDetailModel orderConfigDetailModel) {
		if (orderConfigDetailModel != null) {
			this.switchID = orderConfigDetailModel.getSwitchID();
			this.itemID = orderConfigDetailModel.getItemID();
			this.leftSign = orderConfigDetailModel.getLeftSign();
			this.itemName = orderConfigDetailModel.getItemName();
			this.rightSign = orderConfigDetailModel.getRightSign();
			this.itemInfo = orderConfigDetailModel.getItemInfo();
			this.showOrdinal = orderConfigDetailModel.getShowOrdinal();
			this.ordinal = orderConfigDetailModel.getOrdinal();
			this.available = orderConfigDetailModel.getAvailable();
			this.remark = orderConfigDetailModel.getRemark();
		}
	}

	public ParserResultManager parse(OrderConfigDetailModel orderConfigDetailModel) {
		init(orderConfigDetailModel);
		// A new map is made for each call, so results from earlier parses are not affected.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(ITEM_INFO, itemInfo);

		return new ParserResultManager(map);
	}

}
