package cn.org.bjca.identifycore.enums;

// Stand-in for the BJCA identifycore SDK: the CTID check model.
public enum CtidModelEnum {
    MODEL_0X42
}
