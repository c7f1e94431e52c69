/*
 * Groups string constants in nested interfaces, which makes each field implicitly public, static
 * and final: CA type identifiers, internal service types, and the key for collected users.
 */
package com.soldevik.mobile.ca.common;

public class MobileCAConst {

    /**
     * CAType列表
     */
    public interface CAType {

        /**
         * CA为WZTCA
         */
        public String WZTCA = "WZTCA";

        /**
         * CA为BJCA
         */
        public String BJCA = "BJCA";

        /**
         * CA为BJCA V2.0
         */
        public String BJCAV2 = "BJCAV2";

        /**
         * CA为CXCA
         */
        public String CXCA = "CXCA";

        /**
         * CA为FJCA
         */
        public String FJCA = "FJCA";

        /**
         * 不使用电子签名
         */
        public String NONE = "NONE";

    }

    /**
     * 内部对接服务类型列表
     */
    public interface ServerType {
        // 证书操作(alias)
        public String CERT = "cert";
        // 签名操作(服务名)
        public String SIGN = "sign";
        // 静默验证操作(服务名)
        public String VERIFY = "verify";
        // 底层SDK操作(alias)
        public String SDK = "sdk";

        // 主要功能操作(alias)
        public String MAIN = "main";

        // 服务模块操作(服务名)
        public String SERVICE = "service";
        // LAN模块操作(服务名)
        public String LAN = "lan";
    }

    /**
     * 已采集的当前登录用户列表
     */
    public interface CAUser {
        /**
         * The field has the same name as its interface, so it is referenced as
         * MobileCAConst.CAUser.CAUser.
         */
        public String CAUser = "CAUser";
    }
}
