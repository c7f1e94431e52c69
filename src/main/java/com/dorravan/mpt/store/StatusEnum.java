/*
 * Defines result codes that are reported back to the front end, each pairing an integer code with
 * a Chinese message. The codes are grouped by range: 1 is plain success; the 10000s cover HTTP and
 * client-side outcomes; the 11000s cover login and account errors; the 20000s cover server
 * business results; the 21000s cover prohibited steps for patients, orders and drugs; and 22001 is
 * a warning.
 */
package com.dorravan.mpt.store;

/**
 * 在返回前台之前统一定义响应结果代码
 */
public enum StatusEnum {
SUCCESS(1, "成功"),
HTTP_SUCCESS(10000, "请求成功"),
HTTP_ERROR(10001, "请求失败"),
HTTP_ERROR_NET(10002, "请求失败，网络断开"),
HTTP_EXCEPTION(10003, "请求失败，出现异常"),
HTTP_RESPONSE_CONTENT_NULL(10004, "请求成功，响应对象内容为NULL"),
CLIENT_EXCEPTION(10005, "抛出Exception时进行的处理"),
CLIENT_IO_EXCEPTION(10006, "抛出io异常进行的处理"),
CLIENT_JSON_EXCEPTION(10007, "json数据解析异常"),
UNKNOWNUSER(11000, "用户名不存在或密码错误"), //用户名不存在或密码错误
UNKNOWNUSER2(11001,"用户名不存在"), //用户名不存在
ERROR_OLD_PWD(11002,"原始密码不正确"),//原始密码不正确
UNAUTHENTICATION(11003,"用户已在其它机器上登录！"),//用户在其他设备上已登陆
DEVIATE_SYSDATE(11004,"设备时间与服务器时间相差超过5分钟，请检查设备或服务器时间。请在“设置->时间与日期”中进行修改，再登录。"),//设备时间与服务器时间相差超过5分钟，请检查设备或服务器时间。请在“设置->时间与日期”中进行修改，再登录。
SYSTEM_ERROR(11005,"系统异常"),//系统异常
YZM_OVER_TIME(11006,"验证码失效"),
YZM_NLL(11007,"验证码不能为空"),
YZM_ERROR(11008,"验证码错误"),
TELEPHONE_ERROR(11009,"未绑定正确的手机号码，请联系管理员"),
PROHIBIT_STEP(21000,"禁止"), //禁止
NOT_FIND_PATIENT(21001, "未找到病人信息、病人未分配床号或不在住院状态"),//未找到病人信息、病人未分配床号或不在住院状态
NOT_FIND_PATIETN_IN_WARD(21002, "病人不在本护理单元"),//病人不在本护理单元
REPEAT_DRUGS(21003,"药品已配药，请不要重复扫描"),//药品已配药，请不要重复扫描
NONE_DRUGS(21004,"药品还没进行配药"),//药品还没进行配药
ERROR_STEP(21005, "没有按流程步骤执行"),//没有按流程步骤执行
NONE_SKINTEST_RESULT(21006, "还未进行皮试，请先进行皮试!"),
SKINTEST_RESULT_POSITIVE(21007, "皮试结果为阳性，皮试未通过!"),
NOT_FIND_ORDER(21008,"未找到相应医嘱信息，医嘱条码错误!"),//未找到相应医嘱信息，医嘱条码错误!
NOT_IS_DRUGS(21009,"非药品医嘱，无须配药!"),//非药品医嘱，无须配药!
WARN_STEP(22001,"警告"),//警告
BUSINESS_SERVER_SUCCESS(20000, "服务端业务处理成功"),// 业务处理结果
BUSINESS_SERVER_ERROR(20001, "服务端业务处理失败"),//业务处理失败
BUSINESS_SERVER_EXCEPTION(20002, "服务端抛出异常");//业务处理抛出异常
/**
 * Stored as a boxed Integer even though the constructor takes int, so compare getCode() results
 * with equals or intValue rather than ==.
 */
private Integer code;
private String msg;

/**
 * 私有的构造。
 *
 * @param code 代码
 * @param msg 描述
 */
private StatusEnum(int code, String msg) {
    this.code = code;
    this.msg = msg;
}

public Integer getCode() {
    return this.code;
}

/**
 * Returns the message text given in the constant's declaration.
 */
public String getDescrition() {
    return this.msg;
}
}
