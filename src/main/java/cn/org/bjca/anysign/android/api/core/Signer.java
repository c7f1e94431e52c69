/*
 * Identifies a signer by name, ID number and an ID type code, all marked with Gson's @Expose. Both
 * constructors store the name and number only when both are non-empty; otherwise they keep their
 * initial values. The three-argument form maps each SignerCardType constant to a code from "1" to
 * "7".
 */
package cn.org.bjca.anysign.android.api.core;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Signer {

    //经办人姓名
    @Expose
    protected String UName = "";
    //经办人证件号码
    @Expose
    protected String IDNumber = "";
    //经办人证件类型
    @Expose
    protected String IDType = "1";


    /**
     * 证件类型枚举信息，依次对应 IDType 1 至 7
     */
    public enum SignerCardType implements Serializable {

        /**
         * 身份证
         */
        TYPE_IDENTITY_CARD,
        /**
         * 军官证
         */
        TYPE_OFFICER_CARD,
        /**
         * 护照
         */
        TYPE_PASSPORT_CARD,
        /**
         * 居住证
         */
        TYPE_RESIDENT_CARD,
        /**
         * 港澳通行证/台湾通行证
         */
        TYPE_RETURNHOME_CARD,
        TYPE_BIRTH_CARD,
        TYPE_PERMANENTRESIDENCE_CARD

    }

    /**
     * With either value null or empty, the branch does nothing, so all three fields keep their
     * initial values.
     */
    public Signer(String UName, String IDNumber) {
        if (UName == null || UName.length() == 0 || IDNumber == null || IDNumber.length() == 0) {

        } else {
            this.UName = UName;
            this.IDNumber = IDNumber;
            this.IDType = "1";
        }
    }

    public Signer(String UName, String IDNumber, SignerCardType IDType) {

        // Switching on a null IDType throws NullPointerException before the name check runs.
        switch (IDType) {
            case TYPE_IDENTITY_CARD:
                this.IDType = "1";
                break;
            case TYPE_OFFICER_CARD:
                this.IDType = "2";
                break;
            case TYPE_PASSPORT_CARD:
                this.IDType = "3";
                break;
            case TYPE_RESIDENT_CARD:
                this.IDType = "4";
                break;
            case TYPE_RETURNHOME_CARD:
                this.IDType = "5";
                break;
            case TYPE_BIRTH_CARD:
                this.IDType = "6";
                break;
            case TYPE_PERMANENTRESIDENCE_CARD:
                this.IDType = "7";
                break;
            default:
                this.IDType = "1";

        }


        // The type code is set even when the name and number are rejected; for example, ("", "x",
        // TYPE_PASSPORT_CARD) keeps the initial name and number but sets IDType to "3".
        if (UName == null || UName.length() == 0 || IDNumber == null || IDNumber.length() == 0) {

        } else {
            this.UName = UName;
            this.IDNumber = IDNumber;
        }
    }
}
