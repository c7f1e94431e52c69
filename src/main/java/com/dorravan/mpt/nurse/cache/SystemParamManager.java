/*
 * Holds process-wide configuration in static hash maps: general and electronic-medical-record
 * switches, dictionaries grouped by item type, the module/function tree, order query settings,
 * duties and order config details, plus two scan flags. Setters fill a map from a list, and
 * getters look up one key, returning null, false or "" when nothing matches, so getters called
 * before loading simply miss. Loading the module tree also rewrites each child function of five
 * fixed modules so that its lm0000 holds a fully qualified activity class name. Every field and
 * method is static, so all callers share one copy of this state.
 */
package com.dorravan.mpt.nurse.cache;

import com.dorravan.mpt.model.DutyModel;
import com.dorravan.mpt.model.OrderConfigDetailModel;
import com.dorravan.mpt.model.OrderQueryConfig;
import com.dorravan.mpt.model.Pljhgnhb;
import com.dorravan.mpt.model.SwitchCfg;
import com.dorravan.mpt.model.SystemDict;
import com.dorravan.mpt.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemParamManager {

    /**
     * Keyed by switch ID; when a list holds the same ID twice, only the first entry is kept.
     */
    private static Map<String, SwitchCfg> switchCfgMap = new HashMap<>();
    /**
     * Keyed by dictionary item type; setSystemDict only adds types not yet present, while
     * setRoomPatrolSystemDict overwrites them.
     */
    private static Map<String, List<SystemDict>> systemDictMap = new HashMap<>();
    /**
     * EMR switches live apart from the general ones, so getSwitchFlag and getSwitchContent never
     * read this map.
     */
    private static Map<String, SwitchCfg> emrSwitchCfgMap = new HashMap<>();
    /**
     * Keyed by function code; unlike the switch maps, a later entry with the same code replaces an
     * earlier one.
     */
    private static Map<String, OrderQueryConfig> orderQueryConfigMap = new HashMap<>();
    /**
     * Keyed by duty name, so getDuty finds an entry only when passed a duty's name.
     */
    private static Map<String, DutyModel> dutyMap = new HashMap<>();
    /**
     * Keyed by item ID; a later duplicate replaces an earlier one.
     */
    private static Map<String, OrderConfigDetailModel> orderConfigDetailMap = new HashMap<>();
    /**
     * Keyed by jhgnid; the stored objects are changed in place by updateModuleMapTemp after
     * loading.
     */
    private static Map<String, Pljhgnhb> mnModuleMap = new HashMap<>();
    /**
     * Boxed and unboxed by getScanFlag, so it must stay non-null; setScanFlag takes a primitive
     * and keeps that true.
     */
    private static Boolean isScanFlag = false;// 是否是 顺扫
    /**
     * setScanEnabled accepts a Boolean, so this may become null, and getScanEnabled hands it back
     * unchanged.
     */
    private static Boolean scanEnabled = true;// 手动切换扫码入口 默认开启

    /**
     * 字典、模块等切换存储
     *
     * @param switchCfgs
     */
    public static void setSystemParamMap(List<SwitchCfg> switchCfgs) {
        // A null or empty list leaves the previous switches in place, because the clear happens
        // only inside this check.
        if (switchCfgs != null && !switchCfgs.isEmpty()) {
            switchCfgMap.clear();
            // Duplicate IDs keep the first occurrence: for entries A(Y) then A(N), A stays Y.
            for (SwitchCfg switchCfg : switchCfgs) {
                String switchId = switchCfg.getSwitchID();
                if (!switchCfgMap.containsKey(switchId)) {
                    switchCfgMap.put(switchId, switchCfg);
                }
            }
        }
    }


    /**
     * 电子病历切换
     */
    public static void setEMRSwitchCfgMap(List<SwitchCfg> emrSwitchCfgList) {
        // Same rule as the general switches: an empty list keeps old EMR entries, and the first
        // duplicate wins.
        if (emrSwitchCfgList != null && !emrSwitchCfgList.isEmpty()) {
            emrSwitchCfgMap.clear();
            for (SwitchCfg emrSwitchCfg : emrSwitchCfgList) {
                String switchId = emrSwitchCfg.getSwitchID();
                if (!emrSwitchCfgMap.containsKey(switchId)) {
                    emrSwitchCfgMap.put(switchId, emrSwitchCfg);
                }
            }
        }
    }

    /**
     * 设置系统字典
     *
     * @param itemType
     * @param systemDicts
     */
    public static void setSystemDict(String itemType,
                                     List<SystemDict> systemDicts) {
        // Blank types and null or empty lists are ignored, and a type already cached is never
        // replaced here.
        if (!StringUtil.isNullBlank(itemType) && systemDicts != null
                && !systemDicts.isEmpty()) {
            if (!systemDictMap.containsKey(itemType)) {
                systemDictMap.put(itemType, systemDicts);
            }
        }
    }


    /**
     * 设置 巡房 采集点字典
     *
     * @param itemType
     * @param systemDicts
     */
    public static void setRoomPatrolSystemDict(String itemType,
                                               List<SystemDict> systemDicts) {
        // Always stores the given list, even null or empty, so the type ends up mapped to that
        // value; getSystemDict then finds no match and existSkinTestDict reports false.
        if (!StringUtil.isNullBlank(itemType)) {
            if (systemDicts == null || systemDicts.isEmpty()) {
                systemDictMap.remove(itemType);
            }
            // 覆盖items
            systemDictMap.put(itemType, systemDicts);
        }
    }


    /**
     * 设置模块和功能
     *
     * @param groupList
     */
    public static void setMNModuleMap(List<Pljhgnhb> groupList) {
        // Cleared before the input is checked, so a null or empty list leaves no modules cached.
        mnModuleMap.clear();
        if (groupList != null && !groupList.isEmpty()) {

            for (Pljhgnhb group : groupList) {
                String moduleGuid = group.getJhgnid();
                if (!mnModuleMap.containsKey(moduleGuid)) {
                    mnModuleMap.put(moduleGuid, group);
                }
            }
            // Runs only after a non-empty load, so each cached function's lm0000 is rewritten once
            // per load.
            updateModuleMapTemp();
        }
    }

    /**
     * 设置模块下各功能的全类名
     */
    private static void updateModuleMapTemp() {
        // Only direct children of the five named modules are rewritten; deeper functions and other
        // modules keep their lm0000 as loaded.
        List<Pljhgnhb> funList;
        // 扫码模块
        if (mnModuleMap.containsKey("MN_ORDEREXE_SCAN")) {
            Pljhgnhb group = mnModuleMap.get("MN_ORDEREXE_SCAN");
            funList = group.getChildPljhgnhb();
            if (funList != null) {
                for (Pljhgnhb item : funList) {
                    changeFullyQualifiedName(item);
                }
            }
        }

        // 床边护理
        if (mnModuleMap.containsKey("MN_ORDEREXE_ONE")) {
            Pljhgnhb group = mnModuleMap.get("MN_ORDEREXE_ONE");
            funList = group.getChildPljhgnhb();
            if (funList != null) {
                for (Pljhgnhb item : funList) {
                    changeFullyQualifiedName(item);
                }
            }
        }

        // 集中配液
        if (mnModuleMap.containsKey("MN_ORDEREXE_TWO")) {
            Pljhgnhb group = mnModuleMap.get("MN_ORDEREXE_TWO");
            funList = group.getChildPljhgnhb();
            if (funList != null) {
                for (Pljhgnhb item : funList) {
                    changeFullyQualifiedName(item);
                }
            }
        }
        // 营养模块
        if (mnModuleMap.containsKey("MN_ORDEREXE_THREE")) {
            Pljhgnhb group = mnModuleMap.get("MN_ORDEREXE_THREE");
            List<Pljhgnhb> funList2 = group.getChildPljhgnhb();
            if (funList2 != null) {
                for (Pljhgnhb item : funList2) {
                    changeFullyQualifiedName(item);
                }
            }
        }
        // 看护模式
        if (mnModuleMap.containsKey("MN_SIDESLIP")) {
            Pljhgnhb group = mnModuleMap.get("MN_SIDESLIP");
            List<Pljhgnhb> funList2 = group.getChildPljhgnhb();
            if (funList2 != null) {
                for (Pljhgnhb item : funList2) {
                    changeFullyQualifiedName(item);
                }
            }
        }
    }

    /**
     * 设置所有模块完整类名
     *
     * @param function
     */
    private static void changeFullyQualifiedName(Pljhgnhb function) {
        // Null entries are skipped, and a code not listed below keeps the lm0000 it arrived with.
        if (function != null) {
            String funcode = function.getJhgnid();
            // 输液
            if ("MN_ORDEREXE_INFUSION".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.infusion.InfusionActivity");
            }
            //综合
            else if ("MN_ORDEREXE_SYNTHETICAL".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.synthetical.SyntheticalActivity");
            } else if ("MN_ORDEREXE_CURE".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.cure.CureActivity");
            }
            // 简易执行
            else if ("MN_ORDEREXE_SIMPLE_SCAN".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.sanexecute.ScanExecuteActivity");
            }
            // 口服执行
            else if ("MN_ORDEREXE_ORAL".equals(funcode)) {
                // Reads the existing lm0000 first, so it must be non-null for this code; a value
                // such as x.OralUnWriteExecuteActivity keeps the unwritten variant, anything else
                // gets the standard oral activity.
                if (function.getLm0000().contains("OralUnWriteExecuteActivity")) {
                    function.setLm0000("com.dorravan.mpt.nurse.order.oral.OralUnWriteExecuteActivity");
                } else {
                    function.setLm0000("com.dorravan.mpt.nurse.order.oral.OralMedicineAdviceExcuteActivity");
                }
            } else if ("MN_ORDEREXE_CHECK".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.samplecollect.SampleCollectActivity");
            } else if ("MN_PREPARE_TUBE_CHECK".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.preparetubecheck.PrepareTubeActivity");
            }
            // 护理执行
            else if ("MN_ORDEREXE_NURSE".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.nurseexecute.NurseExecuteActivity");
            }
            // 输单次
            else if ("MN_ORDEREXE_SINGLE".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.single.SingleMedicalOrderExecuteActivity");
            }
            // 手术通知
            else if ("MN_ORDEREXE_OPERATION_NOTICE".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.operation.OperationNoticeActivity");
            }
            // 手术医嘱
            else if ("MN_ORDEREXE_OPERATION_ORDER".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.operation.OperationOrderActivity");
            }
            // 营养
            else if ("MN_ORDEREXE_HAND".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.handmade.HandmadeActivity");
            }
            // 医嘱查询
            else if ("MN_ORDER_QUERY".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.advicesearch.AdviceSeachActivity");
            }
            // 执行查询
            else if ("MN_ORDEREXE_QUERY".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.executesearch.ExecuteSeachActivity");
            }
            // 接收药品
            else if ("MN_ORDEREXE_RECEIVE".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.dispense.DispenseMedicinesActivity");
            }
            // 接收服药批次
            else if ("MN_ORDEREXE_BATCH_RECEIVE".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.dispense.BatchDosagesActivity");
            }
            // 液体分发
            else if ("MN_ORDEREXE_DISPENSE".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.liquid.LiquidDispensingActivity");
            }
            // 皮试管理
            else if ("MN_SKIN_TEST_MANAGER".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.skintest.SkinTestManageActivity");
            }
            // 二次核对
            else if ("MN_SECOND_SIGN".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.order.secondsign.SecondSignActivity");
            } else if ("MN_TEMP_COLLECT".equals(funcode)) {
                // MN_TEMP_COLLECT and MN_TEMP_COLLECT2 both resolve to the same temperature
                // activity.
                function.setLm0000("com.dorravan.mpt.nurse.temper.activity.TemperatureActivity");
            } else if ("MN_CHILD_TEMP_COLLECT".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.temper.activity.ChildTemperatureActivity");
            } else if ("MN_TEMP_TASK".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.temper.activity.VitalSignTaskActivity");
            } else if ("MN_TEMP_SELECT".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.temper.activity.TemperatureViewActivity");
            } else if ("MN_TEMP_COLLECT2".equals(funcode)) {
                function.setLm0000("com.dorravan.mpt.nurse.temper.activity.TemperatureActivity");
            }
        }
    }

    /**
     * 获取模块和功能列表
     *
     * @param ModuleGuid
     * @return
     */
    public static Pljhgnhb getModuleList(String ModuleGuid) {
        // A blank ID or one not cached yields null.
        Pljhgnhb group = null;
        if (!StringUtil.isNullBlank(ModuleGuid)) {
            if (mnModuleMap.containsKey(ModuleGuid)) {
                group = mnModuleMap.get(ModuleGuid);
            }
        }
        return group;
    }

    /**
     * 当前扫码模块为 简易执行模块
     *
     * @return
     */
    public static Boolean isSampleScanModule() {
        // True only when the scan module exists and has exactly one child function: one child
        // gives true, while zero, two or more, or a missing module give false.
        boolean isScan = false;
        Pljhgnhb funGroup = getModuleList("MN_ORDEREXE_SCAN");
        List<Pljhgnhb> list = null;
        if (funGroup != null) {
            list = funGroup.getChildPljhgnhb();
        }
        if (list != null && list.size() == 1) {
            isScan = true;
        }
        return isScan;
    }

    /**
     * 获取模块中指定功能
     *
     * @param ModuleGuid
     * @param jhgnid
     * @return
     */
    public static Pljhgnhb getMNFunModel(String ModuleGuid, String jhgnid) {
        // Returns the first child whose jhgnid matches, or null for blank arguments, a missing
        // module or no match.
        Pljhgnhb model = null;
        if (!StringUtil.isNullBlank(ModuleGuid) && !StringUtil.isNullBlank(jhgnid)) {
            Pljhgnhb group = getModuleList(ModuleGuid);
            List<Pljhgnhb> list = group != null ? group.getChildPljhgnhb() : null;
            if (list != null) {
                for (Pljhgnhb item : list) {
                    if (jhgnid.equals(item.getJhgnid())) {
                        model = item;
                        break;
                    }
                }
            }
        }
        return model;
    }

    /**
     * 获取字典数据
     *
     * @param itemType
     * @param itemCode
     * @return
     */
    public static SystemDict getSystemDict(String itemType, String itemCode) {
        // Scans the type's list in order and returns the first item whose code equals itemCode, or
        // null when either argument is blank or nothing matches.
        SystemDict dict = null;
        if (!StringUtil.isNullBlank(itemType) && !StringUtil.isNullBlank(itemCode)) {
            if (systemDictMap.containsKey(itemType)) {
                List<SystemDict> syDicts = systemDictMap.get(itemType);
                if (syDicts != null && !syDicts.isEmpty()) {
                    for (SystemDict sysDict : syDicts) {
                        if (itemCode.equals(sysDict.getItemCode())) {
                            dict = sysDict;
                            break;
                        }
                    }
                }
            }
        }
        return dict;
    }


    /**
     * 根据字典类型获取字典列表
     *
     * @param itemType 字典类型
     * @return
     */
    public static List<SystemDict> getSystemDictMapByItemType(String itemType) {
        // May return the cached list itself, or null when the type is blank or unknown.
        List<SystemDict> list = null;
        if (!StringUtil.isNullBlank(itemType)) {
            if (systemDictMap.containsKey(itemType)) {
                list = systemDictMap.get(itemType);
            }
        }
        return list;
    }

    /**
     * 获取切换值
     *
     * @param switchId
     * @return
     */
    public static String getSwitchContent(String switchId) {
        // Returns "" when the switch is missing, its flag is not "Y", or its content is null; a
        // switch with flag N and content 1 therefore yields "".
        boolean isOpen = getSwitchFlag(switchId);
        String switchContent = "";

        if (isOpen) {
            // The flag check above has already confirmed the entry exists, so this lookup returns
            // a non-null switch.
            SwitchCfg switchCfg = getSwitchCfg(switchId);
            switchContent = switchCfg.getSwitchContent();
            if (switchContent == null) {
                switchContent = "";
            }
        }
        return switchContent;
    }

    /**
     * 切换值中是否包含字符串
     *
     * @param switchId     切换ID
     * @param containStr   包含的字符串
     * @param splitRegular 切换值分隔规则
     * @return
     */
    public static boolean isContainStr(String switchId, String containStr, String splitRegular) {
        // splitRegular is a regular expression passed to String.split, so a pipe separator must be
        // escaped; content "A,B" split by "," contains "B" but not "AB".
        String contnetStr = getSwitchContent(switchId);
        if (StringUtil.isNullBlank(contnetStr)) {
            return false;
        } else {
            List<String> strList = Arrays.asList(contnetStr.split(splitRegular));
            // Matches whole elements only, with no trimming, so "A, B" split by "," yields " B"
            // and does not contain "B".
            return strList.contains(containStr);
        }
    }

    /**
     * 获取切换配置
     *
     * @param switchId
     * @return
     */
    public static SwitchCfg getSwitchCfg(String switchId) {

        // Returns null for unknown IDs regardless of the switch flag.
        SwitchCfg switchCfg = null;
        if (switchCfgMap.containsKey(switchId)) {
            switchCfg = switchCfgMap.get(switchId);
        }
        return switchCfg;

    }

    /**
     * 电子病历获取切换
     */
    public static SwitchCfg getEMRSwitchCfg(String switchId) {
        SwitchCfg switchCfg = null;
        if (emrSwitchCfgMap.containsKey(switchId)) {
            switchCfg = emrSwitchCfgMap.get(switchId);
        }
        return switchCfg;
    }

    /**
     * 电子病历获取切换标志
     */
    public static Boolean getEMRSwitchFlag(String switchId) {
        // Only the exact string "Y" counts as on; "y", null or a missing switch give false.
        boolean flag = false;
        if (emrSwitchCfgMap.containsKey(switchId)) {
            SwitchCfg switchCfg = emrSwitchCfgMap.get(switchId);
            String switchFlag = switchCfg.getSwitchFlag();
            if ("Y".equals(switchFlag)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * EMR counterpart of getSwitchContent, returning "" unless the EMR switch exists, is flagged
     * "Y" and has non-null content.
     */
    public static String getEmrSwitchContent(String switchId) {
        boolean isOpen = getEMRSwitchFlag(switchId);
        String switchContent = "";

        if (isOpen) {
            SwitchCfg switchCfg = getEMRSwitchCfg(switchId);
            switchContent = switchCfg.getSwitchContent();
            if (switchContent == null) {
                switchContent = "";
            }
        }
        return switchContent;
    }


    /**
     * 获取切换标志
     *
     * @param switchId
     * @return
     */
    public static boolean getSwitchFlag(String switchId) {
        // Only an exact "Y" flag counts as on, and an unknown ID gives false.
        boolean flag = false;
        if (switchCfgMap.containsKey(switchId)) {
            SwitchCfg switchCfg = switchCfgMap.get(switchId);
            String switchFlag = switchCfg.getSwitchFlag();
            if ("Y".equals(switchFlag)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 判断皮试字典是否为空
     *
     * @return true ：存在   false ：不存在
     */
    public static boolean existSkinTestDict() {

        // The skin test dictionary is looked up under this fixed item type.
        String itemType = "SkinTestResult";
        List<SystemDict> skinTestDict = getSystemDictMapByItemType(itemType);

        // False both when the type was never cached and when it maps to a null or empty list.
        return skinTestDict != null && !skinTestDict.isEmpty();
    }

    /**
     * 是否是扫码
     */
    public static void setScanFlag(boolean flag) {
        isScanFlag = flag;
    }

    /**
     * Auto-unboxes the stored Boolean.
     */
    public static boolean getScanFlag() {
        return isScanFlag;
    }

    /**
     * 扫码按键 手动切换
     *
     * @return
     */
    public static Boolean getScanEnabled() {
        return scanEnabled;
    }


    public static void setScanEnabled(Boolean scanEnabled) {
        SystemParamManager.scanEnabled = scanEnabled;
    }

    /**
     * 输液查询配置 (长期/临时)
     *
     * @param orderQueryConfigs
     */
    public static void setOrderQueryConfigMap(List<OrderQueryConfig> orderQueryConfigs) {
        // Cleared first, so a null or empty list leaves no query settings; duplicate codes keep
        // the last entry.
        orderQueryConfigMap.clear();
        if (orderQueryConfigs != null && !orderQueryConfigs.isEmpty()) {
            for (OrderQueryConfig item : orderQueryConfigs) {
                String funcode = item.getFunCode();
                orderQueryConfigMap.put(funcode, item);
            }
        }
    }

    /**
     * 获取输液 查询条件
     *
     * @return
     */
    public static OrderQueryConfig getOrderQueryConfig(String funCode) {
        OrderQueryConfig result = null;
        if (orderQueryConfigMap.containsKey(funCode)) {
            result = orderQueryConfigMap.get(funCode);
        }
        return result;
    }

    /**
     * 输液 查询条件修改
     *
     * @param config
     */
    public static void setOrderQueryConfig(OrderQueryConfig config) {
        // Adds or replaces a single entry without clearing the others; a null config or blank code
        // is ignored.
        if (config != null && !StringUtil.isNullBlank(config.getFunCode())) {
            orderQueryConfigMap.put(config.getFunCode(), config);
        }
    }

    /**
     * 输液清除查询条件
     *
     * @param funCode
     */
    public static void removeOrderQueryConfig(String funCode) {
        // A blank code is ignored; removing an unknown code changes nothing.
        if (!StringUtil.isNullBlank(funCode)) {
            orderQueryConfigMap.remove(funCode);
        }
    }

    /**
     * 获取班次
     *
     * @param dutyId
     * @return
     */
    public static DutyModel getDuty(String dutyId) {
        // Expects a duty name, matching how setDutyMap keys the map; returns null on a miss.
        DutyModel duty = null;
        if (dutyMap.containsKey(dutyId)) {
            duty = dutyMap.get(dutyId);
        }
        return duty;
    }

    public static void setDutyMap(List<DutyModel> dutyList) {
        // Cleared first, so null or empty input leaves no duties; names repeated in the list keep
        // the last entry.
        dutyMap.clear();
        if (dutyList != null && !dutyList.isEmpty()) {
            for (DutyModel dutyModel : dutyList) {
                String dutyName = dutyModel.getDutyName();
                dutyMap.put(dutyName, dutyModel);
            }
        }
    }

    public static void setOrderCofigDetailMap(List<OrderConfigDetailModel> configDtails) {
        // Cleared first, so null or empty input leaves no detail entries cached.
        orderConfigDetailMap.clear();
        if (configDtails != null && !configDtails.isEmpty()) {
            for (OrderConfigDetailModel configDetail : configDtails) {

                // Duplicate item IDs keep the last entry, and a null ID is stored under the
                // HashMap's null key.
                orderConfigDetailMap.put(configDetail.getItemID(), configDetail);
            }
        }
    }


    public static OrderConfigDetailModel getOrderConfigDetail(String itemID) {
        OrderConfigDetailModel configDetail = null;
        // Returns null for an unknown item ID.
        if (orderConfigDetailMap.containsKey(itemID)) {
            configDetail = orderConfigDetailMap.get(itemID);
        }
        return configDetail;
    }


}
