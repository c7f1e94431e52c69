/*
 * Constants for message severity, from level 0 (unknown) through 5 (crash), published as public
 * TYPE_ aliases of private LEVEL_ values, plus an enum of numeric message codes with Chinese
 * descriptions. The class only defines these values and does not use them itself.
 */
package com.dorravan.mpt.service;

public class MessageLevel {

    // Aa 提示信息 Warning 警告 Error错误 Exception 异常 Crash 崩溃 level_unkonw 未知错误类型
    private static final int LEVEL_UNKOMW = 0;
    private static final int LEVEL_TIP = 1;
    private static final int LEVEL_WARNNING = 2;
    private static final int LEVEL_ERROR = 3;
    private static final int LEVEL_EXCEPTION = 4;
    private static final int LEVEL_CRASH = 5;

    public static final int TYPE_UNKONW = LEVEL_UNKOMW;
    public static final int TYPE_TIP = LEVEL_TIP;
    public static final int TYPE_WARNNING = LEVEL_WARNNING;
    public static final int TYPE_ERROR = LEVEL_ERROR;
    public static final int TYPE_EXCEPTION = LEVEL_EXCEPTION;
    public static final int TYPE_CRASH = LEVEL_CRASH;

    public enum MessageCode {

        /**
         * 101000 marks the start of this code block; the codes after it count up by one, ending at
         * 101006.
         */
        START_ADRESS(101000, "本枚举类的起始地址"),
        NET_WOEK_UNCONNECTED(101001, "网络断开"),
        HTTP_STATE_CODE(101002, "服务器返回状态码"),
        RESPONSE_INPUTSTREAM_NULL(101003, "服务器返回数据Null"),
        RESPONSE_CONTENT_BLANK(101004, "服务器返回数据为空字符串"),
        SERVER_ERROR(101005, "服务器端出现错误或异常"),
        SCLIENT_REQUEST_EXCEPTION(101006, "在请求任务线程中捕获到的异常");


        private String desc;
        private Integer id;

        private MessageCode(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }

        public Integer getId() {
            return id;
        }

        public String getDescription() {
            return desc;
        }
    }

}
