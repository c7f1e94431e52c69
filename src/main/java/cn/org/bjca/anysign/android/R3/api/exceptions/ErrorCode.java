/*
 * Integer error codes in the 301000101–301000108 range and a lookup that turns a code into a
 * Chinese message. Only the four template-related codes, 105 to 108, have their own text. Every
 * other value, including 101 to 104, gets the default unknown-error message.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

public class ErrorCode {

	public static final int EC_WRONG_CONTEXT_ID = 301000102;
	public static final int EC_API_NOT_INITED = 301000101;
	public static final int EC_CAMERA_INIT_FAILED = 301000103;
	public static final int EC_NATIVE_EXCEPTION = 301000104;
	public static final int EC_NO_TEMPLATE_DATA = 301000105;
	public static final int EC_TEMPLATE_DECODE_FAILURE = 301000106;
	public static final int EC_NO_TEMPLATE_TYPE = 301000107;
	public static final int EC_UNKNOWN_TEMPLATE_TYPE = 301000108;
	
	public static final String getErrorMessage(int code) {
		String ret = "未知错误，请联系示例公司。";
		switch (code) {
			case EC_NO_TEMPLATE_DATA:
				ret = "启动Intent没有配置模板数据";
				break;
			case EC_TEMPLATE_DECODE_FAILURE:
				ret = "模板数据解析失败";
				break;
			case EC_NO_TEMPLATE_TYPE:
				ret = "启动Intent没有配置模板类型";
				break;
			case EC_UNKNOWN_TEMPLATE_TYPE:
				ret = "模板类型未知";
				break;
		}
		return ret;
	}
}
