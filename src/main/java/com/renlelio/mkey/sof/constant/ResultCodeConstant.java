package com.renlelio.mkey.sof.constant;

/**
 * Result codes for this layer. Success is 0 and every failure is 0x0B000000 plus a small index.
 * For example, 0x0B00002C = 184549376 + 44 = 184549420 for a failed PIN check. The top byte 0x0B
 * keeps these apart from SecureResultConstant, whose failures start at 0x0A; only SAR_OK (0)
 * appears in both. The codes are not contiguous (no constant has 0x0B00000E), so ordinal() does
 * not match the low byte; match codes by value. SAR_CERT_NOT_FOUNT (0x0B000011) and
 * SAR_CERT_NOT_FOUND (0x0B00002B) are different codes with different messages.
 */
public enum ResultCodeConstant {
    /**
     * 成功
     * ResultMsg -> 成功
     * ResultCode -> 0
     */
    SAR_OK(0, "成功"),

    /**
     * 未知错误
     * ResultMsg -> 未知错误
     * ResultCode -> 0x0B000001
     */
    SAR_UNKNOWN_ERR(0x0B000001, "未知错误"),

    /**
     * 不支持的服务
     * ResultMsg -> 不支持的服务
     * ResultCode -> 0x0B000002
     */
    SAR_NOT_SUPPORT_YET_ERR(0x0B000002, "不支持的服务"),

    /**
     * 文件操作错误
     * ResultMsg -> 文件操作错误
     * ResultCode -> 0x0B000003
     */
    SAR_FILE_OPER_ERR(0x0B000003, "文件操作错误"),

    /**
     * 算法类型错误
     * ResultMsg -> 算法类型错误
     * ResultCode -> 0x0B000004
     */
    SAR_ALGO_TYPE_ERR(0x0B000004, "算法类型错误"),

    /**
     * 未初始化
     * ResultMsg -> 未初始化
     * ResultCode -> 0x0B000005
     */
    SAR_NOT_INITIALIZE(0x0B000005, "未初始化"),

    /**
     * 内存错误
     * ResultMsg -> 内存错误
     * ResultCode -> 0x0B000006
     */
    SAR_MEMORY_ERR(0x0B000006, "内存错误"),

    /**
     * 用户操作超时
     * ResultMsg -> 用户操作超时
     * ResultCode -> 0x0B000007
     */
    SAR_OPER_TIMEOUT_ERR(0x0B000007, "用户操作超时"),

    /**
     * 输入数据长度错误
     * ResultMsg -> 输入数据长度错误
     * ResultCode -> 0x0B000008
     */
    SAR_IN_DATA_LEN_ERR(0x0B000008, "输入数据长度错误"),

    /**
     * 输入数据错误
     * ResultMsg -> 输入数据错误
     * ResultCode -> 0x0B000009
     */
    SAR_IN_DATA_ERR(0x0B000009, "输入数据错误"),

    /**
     * 对称加密失败
     * ResultMsg -> 对称加密失败
     * ResultCode -> 0x0B00000A
     */
    SAR_SYM_ENC_FAILED(0x0B00000A, "对称加密失败"),

    /**
     * 对称解密失败
     * ResultMsg -> 对称解密失败
     * ResultCode -> 0x0B00000B
     */
    SAR_SYM_DEC_FAILED(0x0B00000B, "对称解密失败"),

    /**
     * 非对称加密失败
     * ResultMsg -> 非对称加密失败
     * ResultCode -> 0x0B00000C
     */
    SAR_ASYM_ENC_FAILED(0x0B00000C, "非对称加密失败"),

    /**
     * 非对称解密失败
     * ResultMsg -> 非对称解密失败
     * ResultCode -> 0x0B00000D
     */
    SAR_ASYM_DEC_FAILED(0x0B00000D, "非对称解密失败"),

    /**
     * HASH值不相等
     * ResultMsg -> HASH值不相等
     * ResultCode -> 0x0B00000F
     */
    SAR_HASH_NOT_EQUAL(0x0B00000F, "HASH值不相等"),

    /**
     * 密钥未发现
     * ResultMsg -> 密钥未发现
     * ResultCode -> 0x0B000010
     */
    SAR_KEY_NOT_FOUNT(0x0B000010, "密钥未发现"),

    /**
     * 证书未发现
     * ResultMsg -> 证书未发现
     * ResultCode -> 0x0B000011
     */
    SAR_CERT_NOT_FOUNT(0x0B000011, "证书未发现"),

    /**
     * MAC长度错误
     * ResultMsg -> MAC长度错误
     * ResultCode -> 0x0B000012
     */
    SAR_MACLEN_ERR(0x0B000012, "MAC长度错误"),

    /**
     * 业务客户端非法
     * ResultMsg -> 业务客户端非法
     * ResultCode -> 0x0B000013
     */
    SAR_BUSINESS_APP_ERR(0x0B000013, "业务客户端非法"),

    /**
     * 业务不存在
     * ResultMsg -> 业务不存在
     * ResultCode -> 0x0B000014
     */
    SAR_BUSINESS_NOT_EXIST(0x0B000014, "业务不存在"),

    /**
     * 业务已停用
     * ResultMsg -> 业务已停用
     * ResultCode -> 0x0B000015
     */
    SAR_BUSINESS_LOCKED(0x0B000015, "业务已停用"),

    /**
     * 业务已注销
     * ResultMsg -> 业务已注销
     * ResultCode -> 0x0B000016
     */
    SAR_BUSINESS_REVOKED(0x0B000016, "业务已注销"),


    /**
     * CSR文件重复生成
     * ResultMsg -> CSR文件重复生成
     * ResultCode -> 0x0B000017
     */
    SAR_CSR_EXIST(0x0B000017, "CSR文件重复生成"),

    /**
     * CSR生成失败
     * ResultMsg -> CSR生成失败
     * ResultCode -> 0x0B000018
     */
    SAR_CSR_GEN_FAILED(0x0B000018, "CSR生成失败"),

    /**
     * 证书已存在
     * ResultMsg -> 证书已存在
     * ResultCode -> 0x0B000019
     */
    SAR_CERT_EXIST(0x0B000019, "证书已存在"),

    /**
     * 证书未申请
     * ResultMsg -> 证书未申请
     * ResultCode -> 0x0B00001A
     */
    SAR_CERT_NOT_EXIST(0x0B00001A, "证书未申请"),

    /**
     * 证书申请失败
     * ResultMsg -> 证书申请失败
     * ResultCode -> 0x0B00001B
     */
    SAR_CERT_APPLY_FAILED(0x0B00001B, "证书申请失败"),

    /**
     * 证书更新失败
     * ResultMsg -> 证书更新失败
     * ResultCode -> 0x0B00001C
     */
    SAR_CERT_UPDATE_FAILED(0x0B00001C, "证书更新失败"),

    /**
     * 证书延期失败
     * ResultMsg -> 证书延期失败
     * ResultCode -> 0x0B00001D
     */
    SAR_CERT_DELAY_FAILED(0x0B00001D, "证书延期失败"),

    /**
     * 证书补办失败
     * ResultMsg -> 证书补办失败
     * ResultCode -> 0x0B00001E
     */
    SAR_CERT_REAPPLY_FAILED(0x0B00001E, "证书补办失败"),

    /**
     * 证书更新用户信息失败
     * ResultMsg -> 证书更新用户信息失败
     * ResultCode -> 0x0B00001F
     */
    SAR_CERT_UPDATE_USER_INFO_FAILED(0x0B00001F, "证书更新用户信息失败"),

    /**
     * 证书更新企业信息失败
     * ResultMsg -> 证书更新企业信息失败
     * ResultCode -> 0x0B000020
     */
    SAR_CERT_UPDATE_ENT_INFO_FAILED(0x0B000020, "证书更新企业信息失败"),

    /**
     * 保存证书失败
     * ResultMsg -> 保存证书失败
     * ResultCode -> 0x0B000021
     */
    SAR_CERT_SAVE_FAILED(0x0B000021, "保存证书失败"),

    /**
     * 加密密钥对导入失败
     * ResultMsg -> 加密密钥对导入失败
     * ResultCode -> 0x0B000022
     */
    SAR_ENC_KEY_IMPORT_FAILED(0x0B000022, "加密密钥对导入失败"),

    /**
     * 不支持的加密密钥保护结构体
     * ResultMsg -> 不支持的加密密钥保护结构体
     * ResultCode -> 0x0B000023
     */
    SAR_ENC_KEY_STRU_NOT_SUPPORT(0x0B000023, "不支持的加密密钥保护结构体"),

    /**
     * 证书导出失败
     * ResultMsg -> 证书导出失败
     * ResultCode -> 0x0B000024
     */
    SAR_CERT_EXPORT_FAILED(0x0B000024, "证书导出失败"),

    /**
     * 获取证书基本信息项失败
     * ResultMsg -> 获取证书基本信息项失败
     * ResultCode -> 0x0B000025
     */
    SAR_CERT_INFO_GET_FAILED(0x0B000025, "获取证书基本信息项失败"),

    /**
     * 不支持的证书信息项失败
     * ResultMsg -> 不支持的证书信息项失败
     * ResultCode -> 0x0B000026
     */
    SAR_CERT_INFO_TYPE_NOT_SUPPORT(0x0B000026, "不支持的证书信息项失败"),

    /**
     * 获取证书扩展信息项失败
     * ResultMsg -> 获取证书扩展信息项失败
     * ResultCode -> 0x0B000027
     */
    SAR_CERT_EXT_INFO_GET_FAILED(0x0B000027, "获取证书扩展信息项失败"),

    /**
     * 证书已过期
     * ResultMsg -> 证书已过期
     * ResultCode -> 0x0B000028
     */
    SAR_CERT_EXPIRED(0x0B000028, "证书已过期"),

    /**
     * 证书已冻结
     * ResultMsg -> 证书已冻结
     * ResultCode -> 0x0B000029
     */
    SAR_CERT_LOCKED(0x0B000029, "证书已冻结"),

    /**
     * 证书已吊销
     * ResultMsg -> 证书已吊销
     * ResultCode -> 0x0B00002A
     */
    SAR_CERT_REVOKED(0x0B00002A, "证书已吊销"),


    /**
     * 未找到符合补办条件的证书
     * ResultMsg -> 未找到符合补办条件的证书
     * ResultCode -> 0x0B00002B
     */
    SAR_CERT_NOT_FOUND(0x0B00002B, "未找到符合补办条件的证书"),

    /**
     * 用户PIN验证失败
     * ResultMsg -> 用户PIN验证失败
     * ResultCode -> 0x0B00002C
     */
    SAR_PIN_VERIFY_FAILED(0x0B00002C, "用户PIN验证失败"),

    /**
     * 用户PIN已锁定
     * ResultMsg -> 用户PIN已锁定
     * ResultCode -> 0x0B00002D
     */
    SAR_PIN_LOCKED(0x0B00002D, "用户PIN已锁定"),

    /**
     * 移动软密码设备已停用
     * ResultMsg -> 移动软密码设备已停用
     * ResultCode -> 0x0B00002E
     */
    SAR_MKEY_LOCKED(0x0B00002E, "移动软密码设备已停用"),

    /**
     * 移动软密码设备已注销
     * ResultMsg -> 移动软密码设备已注销
     * ResultCode -> 0x0B00002F
     */
    SAR_MKEY_REVOKED(0x0B00002F, "移动软密码设备已注销"),

    /**
     * 网络连接超时
     * ResultMsg -> 网络连接超时
     * ResultCode -> 0x0B000030
     */
    SAR_NET_CONNECT_TIMEOUT(0x0B000030, "网络连接超时"),

    /**
     * 签名失败
     * ResultMsg -> 签名失败
     * ResultCode -> 0x0B000031
     */
    SAR_SIGNATURE_FAILED(0x0B000031, "签名失败"),

    /**
     * 签名验证失败
     * ResultMsg -> 签名验证失败
     * ResultCode -> 0x0B000032
     */
    SAR_SIGNATURE_VERIFY_FAILED(0x0B000032, "签名验证失败"),

    /**
     * 文件未找到
     * ResultMsg -> 文件未找到
     * ResultCode -> 0x0B000033
     */
    SAR_FILE_NOT_FOUND(0x0B000033, "文件未找到"),

    /**
     * 文件保存失败
     * ResultMsg -> 文件保存失败
     * ResultCode -> 0x0B000034
     */
    SAR_FILE_SAVE_FAILED(0x0B000034, "文件保存失败"),

    /**
     * 会话密钥长度错误
     * ResultMsg -> 会话密钥长度错误
     * ResultCode -> 0x0B000035
     */
    SAR_SESSION_KEY_LEN_ERR(0x0B000035, "会话密钥长度错误"),

    /**
     * 证书编码错误
     * ResultMsg -> 证书编码错误
     * ResultCode -> 0x0B000036
     */
    SAR_CERT_CODED_ERR(0x0B000036, "证书编码错误"),

    /**
     * 封装P7数字信封失败
     * ResultMsg -> 封装P7数字信封失败
     * ResultCode -> 0x0B000037
     */
    SAR_ENV_FAILED(0x0B000037, "封装P7数字信封失败"),

    /**
     * 解析P7数字信封失败
     * ResultMsg -> 解析P7数字信封失败
     * ResultCode -> 0x0B000038
     */
    SAR_DIS_ENV_FAILED(0x0B000038, "解析P7数字信封失败"),

    /**
     * 解析P7签名值失败
     * ResultMsg -> 解析P7签名值失败
     * ResultCode -> 0x0B000039
     */
    SAR_ANAL_P7_SIGNATURE_FAILED(0x0B000039, "解析P7签名值失败"),

    /**
     * 应用已停用
     * ResultMsg -> 应用已停用
     * ResultCode -> 0x0B00003A
     */
    SAR_APPLICATION_NAME_STOP(0x0B00003A, "应用已停用"),

    /**
     * 应用已注销
     * ResultMsg -> 应用已注销
     * ResultCode -> 0x0B00003B
     */
    SAR_APPLICATION_NAME_CANLL(0x0B00003B, "应用已注销"),

    /**
     * 应用不存在
     * ResultMsg -> 应用不存在
     * ResultCode -> 0x0B00003C
     */
    SAR_APPLICATION_NAME_NOT_EXISTS(0x0B00003C, "应用不存在"),

    /**
     * 证书申请配置项不存在
     * ResultMsg -> 证书申请配置项不存在
     * ResultCode -> 0x0B00003D
     */
    SAR_CERT_APPLY_NO_NOT_EXISTS(0x0B00003D, "证书申请配置项不存在"),

    /**
     * 证书申请配置项已注销
     * ResultMsg -> 证书申请配置项已注销
     * ResultCode -> 0x0B00003E
     */
    SAR_CERT_APPLY_NO_CANLL(0x0B00003E, "证书申请配置项已注销"),

    /**
     * 证书申请配置项已停用
     * ResultMsg -> 证书申请配置项已停用
     * ResultCode -> 0x0B00003F
     */
    SAR_CERT_APPLY_NO_STOP(0x0B00003F, "证书申请配置项已停用"),

    /**
     * 移动软密码设备不存在
     * ResultMsg -> 移动软密码设备不存在
     * ResultCode -> 0x0B000040
     */
    SAR_MKEY_NOT_EXISTS(0x0B000040, "移动软密码设备不存在"),

    /**
     * 业务方账户余额不足
     * ResultMsg -> 业务方账户余额不足
     * ResultCode -> 0x0B000041
     */
    SAR_ACCOUT_BALANCE_INSUFFICIENT(0x0B000041, "业务方账户余额不足"),

    /**
     * 业务方账户已冻结
     * ResultMsg -> 业务方账户已冻结
     * ResultCode -> 0x0B000042
     */
    SAR_ACCOUT_BLOCKED(0x0B000042, "业务方账户已冻结"),

    /**
     * 忘记密码成功
     * ResultMsg -> 忘记密码成功
     * ResultCode -> 0x0B000043
     */
    SAR_FORGET_PIN_SUCESS(0x0B000043, "忘记密码成功"),

    /**
     * 此手机号码不在白名单中
     * ResultMsg -> 此手机号码不在白名单中
     * ResultCode -> 0x0B000044
     */
    SAR_MOBILE_NOT_WHITE_LIST(0x0B000044, "此手机号码不在白名单中"),

    /**
     * 短信验证码验证失败
     * ResultMsg -> 短信验证码验证失败
     * ResultCode -> 0x0B000045
     */
    SAR_SMS_CODE_FAILURE(0x0B000045, "短信验证码验证失败"),

    /**
     * 短信验证码获取过于频繁
     * ResultMsg -> 短信验证码获取过于频繁
     * ResultCode -> 0x0B000046
     */
    SAR_SMS_CODE_FREQUENT(0x0B000046, "短信验证码获取过于频繁"),


    /**
     * 短信验证码次数已达上限
     * ResultMsg -> 短信验证码次数已达上限
     * ResultCode -> 0x0B000047
     */
    SAR_SMS_CODE_UPPER_LIMITED(0x0B000047, "短信验证码次数已达上限"),

    /**
     * 用户取消操作
     * ResultMsg -> 用户取消操作
     * ResultCode -> 0x0B000048
     */
    SAR_USER_CANCEL_OPERATION_RESULTCODE(0x0B000048, "用户取消操作"),

    /**
     * 业务计费订购关系不存在
     * ResultMsg -> 业务计费订购关系不存在
     * ResultCode -> 0x0B000049
     */
    SAR_BUSI_ORDER_NOT_EXISTS(0x0B000049, "业务计费订购关系不存在"),

    /**
     * 业务计费订购关系已过期
     * ResultMsg -> 业务计费订购关系已过期
     * ResultCode -> 0x0B00004A
     */
    SAR_BUSI_ORDER_EXPIRED(0x0B00004A, "业务计费订购关系已过期"),

    /**
     * 已达计费订购关系封顶数量
     * ResultMsg -> 已达计费订购关系封顶数量
     * ResultCode -> 0x0B00004B
     */
    SAR_ORDER_RELATIONSHIP_CAP_QUANTITY(0x0B00004B, "已达计费订购关系封顶数量"),

    /**
     * 业务方账户不存在
     * ResultMsg -> 业务方账户不存在
     * ResultCode -> 0x0B00004C
     */
    SAR_BUSI_ACCOUNT_NOT_EXISTS(0x0B00004C, "业务方账户不存在"),

    /**
     * 业务方账户已欠费
     * ResultMsg -> 业务方账户已欠费
     * ResultCode -> 0x0B00004D
     */
    SAR_BUSI_ACCOUNT_OVERDUE(0x0B00004D, "业务方账户已欠费"),

    /**
     * 业务方账户已注销
     * ResultMsg -> 业务方账户已注销
     * ResultCode -> 0x0B00004E
     */
    SAR_BUSI_ACCOUNT_NO_CANCEL(0x0B00004E, "业务方账户已注销"),

    /**
     * 用户身份非法
     * ResultMsg -> 用户身份非法
     * ResultCode -> 0x0B00004F
     */
    SAR_USER_ID_ILLEGAL(0x0B00004F, "用户身份非法"),

    /**
     * 用户身份审核已超时
     * ResultMsg -> 用户身份审核已超时
     * ResultCode -> 0x0B000050
     */
    SAR_USER_ID_AUDIT_TIME_OUT(0x0B000050, "用户身份审核已超时"),

    /**
     * 用户身份未审核
     * ResultMsg -> 用户身份未审核
     * ResultCode -> 0x0B000051
     */
    SAR_USER_ID_NOT_AUDIT(0x0B000051, "用户身份未审核"),

    /**
     * 证书更新操作未完成
     * ResultMsg -> 证书更新操作未完成
     * ResultCode -> 0x0B000052
     */
    SAR_CERT_UPDATE_OPR_NOT_UNFIN(0x0B000052, "证书更新操作未完成"),

    /**
     * 证书延期操作未完成
     * ResultMsg -> 证书延期操作未完成
     * ResultCode -> 0x0B000053
     */
    SAR_CERT_DELAY_OPR_NOT_UNFIN(0x0B000053, "证书延期操作未完成"),

    /**
     * 证书信息变更操作未完成
     * ResultMsg -> 证书信息变更操作未完成
     * ResultCode -> 0x0B000054
     */
    SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN(0x0B000054, "证书信息变更操作未完成"),

    /**
     * 用户未预授权或预授权超时
     */
    SAR_USER_PRE_LICENSE_FAIL(0x0B000055, "用户未预授权或预授权超时"),

    /**
     * 应用数量达到上限
     */
    SAR_APPLICATION_TO_LIMIT_RESULTCODE(0x0B000056, "应用数量达到上限"),

    /**
     * This semicolon ends the constant list. New constants go above it, each with a code not used
     * yet. The compiler does not check that codes are unique, and two equal codes would make a
     * match by value ambiguous.
     */
    ;

    /**
     * Enum constructors are implicitly private, so only the constants listed above create
     * instances.
     */
    ResultCodeConstant(int resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    /**
     * Not final, because the setters below overwrite them.
     */
    private int resultCode;
    private String resultDesc;

    /**
     * final stops a constant from overriding the getter with a class body of its own.
     */
    public final int getResultCode() {
        return resultCode;
    }

    public final String getResultDesc() {
        return resultDesc;
    }

    /**
     * Each constant is a single instance per class loader. This call changes the code for every
     * caller until the process ends, and any later match by value sees the new code. The field is
     * not volatile and the write is not synchronized, so other threads may keep reading the old
     * value.
     */
    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Same scope as setResultCode: the message changes for every user of this constant, with the
     * same visibility limits across threads.
     */
    public final void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
