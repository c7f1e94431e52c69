/*
 * Holds function parameter configuration in a single shared instance that is created lazily. init
 * stores the given list and rebuilds a map keyed by parameter code, and the lookup methods read
 * from that map. The map starts empty, so lookups find nothing until init has run. The list and
 * map are handed out as the live fields, so callers that modify them change the shared state.
 */
package com.dorravan.mpt.nurse.cache;

import com.dorravan.mpt.nurse.model.FunXParam;
import com.dorravan.mpt.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能参数管理类\n
 * 1、单例模式\n
 * 2、存放功能参数配置信息\n
 *
 */
public class FunParamManager {

    private Map<String, FunXParam> funXParamMap = new HashMap<String, FunXParam>();
    private List<FunXParam> funXParamList = new ArrayList<FunXParam>();
    // 定义静态类变量
    private static FunParamManager instance;

    private FunParamManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FunParamManager instance() {

        if (instance == null) {
            instance = new FunParamManager();
        }

        return instance;
    }

    /**
     * 初始化参数配置
     *
     * @param paramConfig
     */
    public void init(List<FunXParam> paramConfig) {
        // The caller's list is kept by reference, not copied; a null list leaves getFunXParamList
        // returning null and the map empty.
        funXParamList = paramConfig;
        parseParamConfig(funXParamList);
    }

    /**
     * 解析参数配置
     *
     * @param paramConfig
     */
    private void parseParamConfig(List<FunXParam> paramConfig) {
        // Clearing first drops codes left from an earlier init. For duplicate codes HashMap.put
        // keeps the last entry, so with two entries coded X, getParamConfig("X") returns the later
        // one.
        funXParamMap.clear();
        if (paramConfig != null) {
            for (FunXParam fp : paramConfig) {
                funXParamMap.put(fp.getParamCode(), fp);
            }
        }
    }

    /**
     * 根据参数代码获取对应的参数配置
     *
     * @param paramCode 参数代码
     * @return
     */
    public FunXParam getParamConfig(String paramCode) {
        if (StringUtil.isNullBlank(paramCode)) {
            return null;
        }
        return funXParamMap.get(paramCode);
    }

    /**
     * 根据参数代码获取对应的参数配置的默认值
     *
     * @param paramCode
     * @return
     */
    public String getPatameConfigDefaultValue(String paramCode) {
        // Falls back to an empty string when the code is blank or unknown; a found entry's own
        // default is returned as is, even if that default is null.
        String defValue = "";
        FunXParam fp = getParamConfig(paramCode);
        if (fp != null) {
            defValue = fp.getParamDefValue();
        }
        return defValue;
    }

    /**
     * 功能参数映射表
     *
     * @return
     */
    public Map<String, FunXParam> getFunXParamMap() {
        return funXParamMap;
    }

    /**
     * 功能参数列表
     *
     * @return
     */
    public List<FunXParam> getFunXParamList() {
        return funXParamList;
    }

}
