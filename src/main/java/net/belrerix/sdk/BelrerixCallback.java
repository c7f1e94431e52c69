package net.belrerix.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * Android SDK回调接口定义
 */
public interface BelrerixCallback extends Serializable {
    /**
     * 回调处理
     * @param status 状态（1成功，0取消或失败）
     * @param processId 流程（现场签署流程ID，有结果时为WarpSign|DES|Result，无结果时为空）
     * @param result 结果列表（批量签署时为多个）
     *               1)结果格式：把签名结果和证书链序列化成
     *               byte[]，Base64编码，最后连接“|”， *base64(byte[])|
     *               2)实例：MIIEjgYJKoZIhvcNAQcCoIIEfzCCBHsCAQExCz AJBg ... cmlmeUluZm8xEjAQBgNVBAo |Base64(byte[])|Base64(byte[])|
     */
    void onCallback(int status, String processId, List<String> result);
}
