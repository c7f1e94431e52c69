/*
 * Stand-in for the BJCA identifycore SDK: the CTID check model.
 */
package cn.org.bjca.identifycore.enums;

public enum CtidModelEnum {
    MODEL_0X42
}
