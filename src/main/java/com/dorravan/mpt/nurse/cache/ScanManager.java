/*
 * Turns a raw scanned barcode into a typed execution string, using barcode formats held in two
 * static lists that every caller shares. setBarcodeMapping must run first: it sorts each format by
 * its IsNumberCode flag into one-dimension formats, matched by prefix and length, or two-dimension
 * formats, matched by a separator and a flag field. transformOneBarcode and transformTwoBarcode
 * each take the first matching format and build "type&..." output. For types 11 to 13,
 * one-dimension output adds the inpatient id from PatientManager's current patient. With no
 * formats loaded or no match, the barcode comes back unchanged.
 */
package com.dorravan.mpt.nurse.cache;

import com.dorravan.mpt.nurse.model.ExecuteBarcodeMapping;
import com.dorravan.mpt.nurse.model.InpatientModel;
import com.dorravan.mpt.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>扫码管理</b> <br/>
 */
public class ScanManager {
	
	private static List<ExecuteBarcodeMapping> twoDimensionCodes = new ArrayList<ExecuteBarcodeMapping>();
	
	private static List<ExecuteBarcodeMapping> oneDimensionCodes = new ArrayList<ExecuteBarcodeMapping>();
	
	/**
	 * 使用范围说明
	 * 通过业务处获取条码集合 后保存到 ScanManager 下
	 * 然后通过各个 条码处理 获取正确的条码后做对应的操作
	 * */
	public static void setBarcodeMapping(List<ExecuteBarcodeMapping> bcodeMapping) {
		// A null or empty list keeps the formats loaded earlier instead of clearing them.
		if(bcodeMapping != null && !bcodeMapping.isEmpty()){
			oneDimensionCodes.clear();
			twoDimensionCodes.clear();
			for (ExecuteBarcodeMapping ex : bcodeMapping) {
				// Any value other than exactly "Y", null included, sends the format to the
				// two-dimension list.
				String isNumer = ex.getIsNumberCode();
				if("Y".equals(isNumer)){
					oneDimensionCodes.add(ex);
				}else{
					twoDimensionCodes.add(ex);
				}
			}
		}
	}
	
	/**
	 * 根据登记的一维条码格式处理返回真实执行单信息
	 * 返回处理后的条码 前附加映射类型编码
	 * 例:扫出来的条码原值:SANZHU111123 .,处理后:01&SANZHU111123
	 * @param barcode 扫出来的原值
	 * */
	public static String transformOneBarcode(String barcode){
		
		if(StringUtil.isNullBlank(barcode)){
			return barcode;
		}
		if(oneDimensionCodes.isEmpty()){
			return barcode;
		}
		
		/**
		 * 取到条码 按前缀和长度(或长度范围) 与数据库中格式进行循环比较
		 * 取第一个满足条件的格式
		 * */
		ExecuteBarcodeMapping ebm = null;
		int codelen = barcode.length();
		for(ExecuteBarcodeMapping code : oneDimensionCodes){
			String bacodelen = code.getBarcodeLen();
			String minCodelen = code.getMinBarcodeLen();
			String maxCodelen = code.getMaxBarcodeLen();
			
			String preNumCode = code.getPreNumberCode();
			
			// Which rule applies depends on whether a prefix and a fixed length (BarcodeLen) are
			// set. Blank min and max bounds count as 0, and non-numeric length text makes
			// Integer.parseInt throw NumberFormatException.
			boolean isPreNumer = false,isMinCodeLen = false;
			Integer minCodeLenInt = 0,maxCodeLenInt = 0,codeLenInt = 0;
			if(StringUtil.isNotNullBlank(preNumCode)){
				isPreNumer = true;
			}
			if(StringUtil.isNotNullBlank(bacodelen)){
				isMinCodeLen = true;
				codeLenInt = Integer.parseInt(bacodelen);
			}
			if(StringUtil.isNotNullBlank(minCodelen)){
				minCodeLenInt = Integer.parseInt(minCodelen);
			}
			if(StringUtil.isNotNullBlank(maxCodelen)){
				maxCodeLenInt = Integer.parseInt(maxCodelen);
			}
			
			// For example, with min 10 and max 14 a 12-character barcode matches.
			if(!isPreNumer && !isMinCodeLen){//无前缀且无固定长度的,通过范围扫
				if(minCodeLenInt != null && maxCodeLenInt != null 
						&& codelen >= minCodeLenInt  
						&& codelen <= maxCodeLenInt){
					ebm = code;
				}
			}else if(isPreNumer && isMinCodeLen){
				if(barcode.startsWith(preNumCode) && codelen == codeLenInt){
					ebm = code;
				}
			}else if(isPreNumer && barcode.startsWith(preNumCode)){
				ebm = code;
			}else if(codelen == codeLenInt){
				ebm = code;
			}

			// Formats are tried in list order, so the earliest match wins.
			if(ebm !=null){
				break;
			}
		}
		
		if(ebm != null){
			String mappingType = ebm.getMappingType();
			switch(mappingType){
				case "00":
				case "01":
					mappingType = mappingType + "&" + barcode;
					break;
				case "11":
				case "12":
				case "13":
					// With no current patient the id is empty, e.g. "11&&SANZHU111123".
					InpatientModel inpatient = PatientManager.getCurrentPatient();
					String inpatientId = "";
					if(inpatient != null){
						inpatientId = inpatient.getInpatientId();
					}
					mappingType = mappingType + "&" + inpatientId + "&" + barcode;
					break;
				default :
					// Unknown types give back the raw barcode.
					mappingType = barcode;
			}
			barcode = mappingType;
		}
		return barcode;
	}
	
	
	/**
	 * 根据登记的二维条码格式处理返回真实执行单信息 
	 * tip:如果没有二维编码不进行转换
	 * */
	public static String transformTwoBarcode(String barcode){
		
		if(StringUtil.isNullBlank(barcode)){
			return barcode;
		}
		
		if(twoDimensionCodes.isEmpty()){
			return barcode;
		}
		ExecuteBarcodeMapping ebm = null;
		for(ExecuteBarcodeMapping ex : twoDimensionCodes){
			String barcodeSplit = ex.getBarcodeSplit();
			String mappingFlag = ex.getMappingFlag();
			
			if(StringUtil.isNullBlank(barcodeSplit) || StringUtil.isNullBlank(mappingFlag))
				continue;
			// String.split treats the separator as a regular expression and drops trailing empty
			// fields.
			String[] barcodes = barcode.split(barcodeSplit);
			
			int barcodesLen = barcodes.length;
			int mappingIndex = parseInt(ex.getMappingIndex());
			// A single element means the separator does not occur in the barcode.
			if(barcodesLen == 1)//取不到分隔直接跳出
				continue;
			// A blank MappingIndex parses to -1, so that format is skipped.
			if(mappingIndex >= barcodesLen || mappingIndex < 0){//超过索引范围 取值为空
				continue;
			}
			String barMappingFlag = barcodes[mappingIndex];
			if(!mappingFlag.equals(barMappingFlag)){
				continue;
			}
			
			ebm = ex;
			break;
		}
		
		if(ebm != null){
			StringBuffer retsbf = new StringBuffer();
			String mappingType = ebm.getMappingType();
			String barcodeSplit = ebm.getBarcodeSplit();
			
			String[] barcodes = barcode.split(barcodeSplit);
			int barcodesLen = barcodes.length;
			
			int patientIndex = parseInt(ebm.getPatientIndex());
			String ipid = "";
			// A blank or out-of-range PatientIndex leaves the patient id empty.
			if(barcodesLen > patientIndex && patientIndex != -1){
				ipid = barcodes[patientIndex];
			}
			// Example: separator ",", flag "A" at index 0, patient index 1, execute index 2;
			// "A,P001,E9" with type "11" gives "11&P001&E9", and with type "01" gives "01&P001".
			switch(mappingType){
				case "00":
				case "01":
					retsbf.append(mappingType).append("&")
					.append(ipid);
					break;
				case "11":
				case "12":
				case "13":
					int executeIndex = parseInt(ebm.getExecuteIndex());
					String executeId = "";
					if(barcodesLen > executeIndex && executeIndex != -1){
						executeId = barcodes[executeIndex];
					}
					retsbf.append(mappingType).append("&")
					.append(ipid).append("&").append(executeId);
					break;
				// Type "99" keeps only the execute field, e.g. "E9" from the example above.
				case "99":
					executeIndex = parseInt(ebm.getExecuteIndex());
					executeId = "";
					if(barcodesLen > executeIndex && executeIndex != -1){
						executeId = barcodes[executeIndex];
					}
					retsbf.append(executeId);
					break;
				default :
					retsbf.append(barcode);
			}
			barcode = retsbf.toString();
		}
		return barcode;
	}
	
	/**
	 * 如果为空字符串 返回 -1的值
	 * */
	private static Integer parseInt(String strInt){
		// Callers read -1 as "no field configured" and use it to skip a lookup.
		if(StringUtil.isNullBlank(strInt)){
			return -1;
		}else{
			return Integer.parseInt(strInt);
		}
	}
}
