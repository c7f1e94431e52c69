/*
 * Pairs each secure-operation outcome with an int result code and a Chinese description for
 * callers to report. SAR_OK carries 0, and every other constant carries a code whose high part is
 * 0x0A000000 and whose low part numbers the error, from 0x01 for SAR_Unknown_Err to 0x3D for
 * SAR_CONTAINER_NOT_EXISTS. Each constant's code and text are stored by the constructor and read
 * through the getters. The setters change those same stored values.
 */
package com.renlelio.mkey.sof.constant;

public enum SecureResultConstant {

    /**
     *成功
     */
    SAR_OK(0x00000000, "成功"),


    /**
     * 未知错误
     */
    SAR_Unknown_Err(0x0A000001, "未知错误"),

    /**
     * 不支持该服务
     */
    SAR_NotSupport_Err(0x0A000002, "不支持的服务"),

    /**
     * 文件操作错误
     */
    SAR_File_Err(0x0A000003, "文件操作错误"),

    /**
     * 无效的句柄
     */
    SAR_Invalid_Handle_Err(0x0A000004, "无效的句柄"),

    /**
     * 无效的参数错误
     */
    SAR_Invalid_Param_Err(0x0A000005, "无效的参数"),

    /**
     * 读文件错误
     */
    SAR_Read_File_Err(0x0A000006, "读文件错误"),

    /**
     * 写文件错误
     */
    SAR_Write_File_Err(0x0A000007, "写文件错误"),

    /**
     * 名称长度错误
     */
    SAR_Name_Len_Err(0x0A000008, "名称长度错误"),

    /**
     * 密钥用途错误
     */
    SAR_Key_Usage_Err(0x0A000009, "密钥用途错误"),

    /**
     * 模的长度错误
     */
    SAR_Modulus_Len_Err(0x0A00000A, "模的长度错误"),

    /**
     * 未初始化
     */
    SAR_NotInitialize_Err(0x0A00000B, "未初始化"),

    /**
     * 对象错误
     */
    SAR_ObjECT_Err(0x0A00000C, "对象错误"),

    /**
     * 内存错误
     */
    SAR_Memory_Err(0x0A00000D, "内存错误"),

    /**
     * 超时
     */
    SAR_Timeout_Err(0x0A00000E, "超时"),

    /**
     * 输入数据长度错误
     */
    SAR_Indata_Len_Err(0x0A00000F, "输入数据长度错误"),

    /**
     * 输入数据错误
     */
    SAR_Indata_Err(0x0A000010, "输入数据错误"),

    /**
     * 生成随机数错误
     */
    SAR_Gen_Rand_Err(0x0A000011, "生成随机数错误"),

    /**
     * 产生RSA密钥错误
     */
    SAR_Gen_Rsa_Key_Err(0x0A000012, "产生RSA密钥错误"),

    /**
     * RSA密钥模长错误
     */
    SAR_Rsa_Modulus_Len_Err(0x0A000013, "RSA密钥模长错误"),

    /**
     * RSA加密错误
     */
    SAR_Rsa_Enc_Err(0x0A000014, "RSA加密错误"),


    /**
     * RSA解密错误
     */
    SAR_Rsa_Dec_Err(0x0A000015, "RSA解密错误"),

    /**
     * RSA签名错误
     */
    SAR_Rsa_SIGN_ERR(0x0A000016, "RSA签名错误"),

    /**
     * RSA验签错误
     */
    SAR_Rsa_VERIFY_SIGN_ERR(0x0A000017, "RSA验签错误"),

    /**
     * RSA验签不通过
     */
    SAR_Rsa_VERIFY_SIGN_FAILD(0x0A000018, "RSA验签不通过"),

    /**
     * 产生ECC密钥错误
     */
    SAR_Gen_ECC_Key_Err(0x0A000019, "产生ECC密钥错误"),

    /**
     * ECC密钥模长错误
     */
    SAR_ECC_Modulus_Len_Err(0x0A00001A, "ECC密钥模长错误"),


    /**
     * ECC加密错误
     */
    SAR_ECC_Enc_Err(0x0A00001B, "ECC加密错误"),

    /**
     * ECC解密错误
     */
    SAR_ECC_Dec_Err(0x0A00001C, "ECC解密错误"),

    /**
     * ECC签名错误
     */
    SAR_ECC_SIGN_ERR(0x0A00001D, "ECC签名错误"),

    /**
     * ECC验签错误
     */
    SAR_ECC_VERIFY_SIGN_ERR(0x0A00001E, "ECC验签错误"),

    /**
     * ECC验签不通过
     */
    SAR_ECC_VERIFY_SIGN_FAILD(0x0A00001F, "ECC验签不通过"),

    /**
     * 产生SM2门限密钥错误
     */
    SAR_Gen_SM2_Key_Err(0x0A000020, "产生SM2门限密钥错误"),

    /**
     * SM2门限密钥模长错误
     */
    SAR_SM2_Modulus_Len_Err(0x0A000021, "SM2门限密钥模长错误"),

    /**
     * SM2门限解密错误
     */
    SAR_SM2_Enc_Err(0x0A000022, "SM2门限解密错误"),

    /**
     * SM2门限签名错误
     */
    SAR_SM2_Dec_Err(0x0A000023, "SM2门限签名错误"),


    /**
     * HASH对象错误
     */
    SAR_Hash_ObjECT_Err(0x0A000024, "HASH对象错误"),

    /**
     * HASH运算错误
     */
    SAR_Hash_Err(0x0A000025, "HASH运算错误"),

    /**
     * HASH值不相等
     */
    SAR_Hash_NotEqual_Err(0x0A000026, "HASH值不相等"),

    /**
     * MAC长度错误
     */
    SAR_Mac_Len_Err(0x0A000027, "MAC长度错误"),

    /**
     * MAC运算错误
     */
    SAR_MAC_Err(0x0A000028, "MAC运算错误"),

    /**
     * 密钥未发现
     */
    SAR_Key_NotFount_Err(0x0A000029, "密钥未发现"),

    /**
     * 证书未发现
     */
    SAR_Cert_NotFount_Err(0x0A00002A, "证书未发现"),

    /**
     * 对象未导出
     */
    SAR_NotExport_Err(0x0A00002B, "对象未导出"),

    /**
     * 解密错误
     */
    SAR_DecryptPad_Err(0x0A00002C, "解密错误"),

    /**
     * 加密错误
     */
    SAR_ENCRYPT_Err(0x0A00002D, "加密错误"),

    /**
     * 缓冲区不足
     */
    SAR_BUFFER_TOO_SMALL(0x0A00002E, "缓冲区不足"),

    /**
     * 密钥类型错误
     */
    SAR_Key_Type_Err(0x0A00002F, "密钥类型错误"),

    /**
     * 口令不正确
     */
    SAR_PIN_INCORRECT(0x0A000030, "PIN不正确"),

    /**
     * 口令被锁死
     */
    SAR_PIN_LOCKED(0x0A000031, "PIN被锁死"),

    /**
     * 无效的口令
     */
    SAR_PIN_INVALID(0x0A000032, "PIN无效"),

    /**
     * 口令长度错误
     */
    SAR_PIN_LEN_RANGE(0x0A000033, "PIN长度错误"),

    /**
     * 没有初始化用户口令
     */
    SAR_USER_PIN_NOT_INITIALIZED(0x0A000034, "没有初始化用户口令PIN"),

    /**
     * PIN类型错误
     */
    SAR_USER_TYPE_INVALID(0x0A000035, "PIN类型错误"),


    /**
     * 应用名称无效
     */
    SAR_APPLICATION_NAME_INVALID(0x0A000036, "应用名称无效"),


    /**
     * 应用已经存在
     */
    SAR_APPLICATION_EXISTS(0x0A000037, "应用已经存在"),

    /**
     * 应用不存在
     */
    SAR_APPLICATION_NOT_EXISTS(0x0A000038, "应用不存在"),

    /**
     * 文件已经存在
     */
    SAR_FILE_ALREADY_EXIST(0x0A000039, "文件已经存在"),

    /**
     * 文件不存在
     */
    SAR_FILE_NOT_EXIST(0x0A00003A, "文件不存在"),

    /**
     * 权限受限
     */
    SAR_NOT_PERMISSION(0x0A00003B, "权限受限，无权操作"),

    /**
     * 容器已经存在
     */
    SAR_CONTAINER_EXISTS(0x0A00003C, "容器已经存在"),

    /**
     * 容器不存在
     */
    SAR_CONTAINER_NOT_EXISTS(0x0A00003D, "容器不存在"),

    /**
     * Ends the constant list. Java requires the constants to come before the constructor and
     * fields, so new result codes go above this line.
     */
    ;

    /**
     * Runs once per constant when the enum class is initialized, storing the code and text given
     * in that constant's declaration. For example, SAR_PIN_LOCKED stores 0x0A000031 and "PIN被锁死".
     */
    SecureResultConstant(int resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }


    /**
     * Not final, so the setters below can replace the value after initialization. No method here
     * maps a code back to its constant; a caller holding only the int must compare it against the
     * constants themselves.
     */
    private int resultCode;
    private String resultDesc;

    /**
     * Returns the stored code, for example 0 for SAR_OK. The method is final, but the value it
     * returns can differ from the declared one if setResultCode has run.
     */
    public final int getResultCode() {
        return resultCode;
    }

    /**
     * Returns the stored description text, which is the second constructor argument unless
     * setResultDesc has replaced it.
     */
    public final String getResultDesc() {
        return resultDesc;
    }

    /**
     * Each enum constant is a single shared instance, so a new code set here is seen by every
     * later getResultCode call on that constant. For example, after
     * SAR_PIN_LOCKED.setResultCode(5), all callers read 5 instead of 0x0A000031.
     */
    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Replaces the description on the shared constant, so every later getResultDesc call on that
     * constant returns the new text. The code stays unchanged unless setResultCode is also called.
     */
    public final void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
