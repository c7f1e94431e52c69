/*
 * Shows a FunXParam's default value on a form control: "select" controls get text from either a
 * string resource or a system dictionary entry, and "switch" controls are checked when the value
 * is 1. The helpers cast the Context to Activity to reach resources, so they need an Activity and
 * throw ClassCastException otherwise.
 */
package com.dorravan.mpt.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorravan.mpt.model.SystemDict;
import com.dorravan.mpt.nurse.cache.SystemParamManager;
import com.dorravan.mpt.nurse.model.FunXParam;
import com.dorravan.mpt.util.StringUtil;

/**
 * @ClassName: ParamConfigUtil
 * @Description: 参数配置工具
 * 支持控件类型：select,switch
 * 依赖值类型：
 *      1、系统字典 sourceFlag!='Y'。
 *      2、硬编码 sourceFlag='Y'。
 */

public class ParamConfigUtil {


    public static void setParamConfigValueOfView(Context context, View View, FunXParam funXParam) {
        if (View == null || funXParam == null)
            return;

        String ctrlType = funXParam.getCtrlType();
        String paramSource = funXParam.getParamSource();
        String paramDefValue = funXParam.getParamDefValue();

        // Only the exact flag "Y" means hard-coded; null or any other value goes through the
        // dictionary.
        boolean isHardCode = "Y".equals(funXParam.getParamSourceFlag());


        // A null ctrlType throws NullPointerException here, since switching on a String calls its
        // hashCode; unknown types leave the view untouched.
        switch (ctrlType) {
            case "select":
                String viewText = getParamConfigShowContent(context, isHardCode, paramSource, paramDefValue);
                // A null or blank result leaves the view's current text in place.
                if (StringUtil.isNotNullBlank(viewText)) {
                    ((TextView) View).setText(viewText);
                }
                break;
            case "switch":
                try {
                    // "1" checks the box and any other integer unchecks it; a non-numeric or null
                    // value, or a view that is not a CheckBox, is caught and the box keeps its
                    // state.
                    int switchFlag = Integer.parseInt(paramDefValue);
                    boolean isOpen = switchFlag == 1 ? true : false;
                    ((CheckBox) View).setChecked(isOpen);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取选项显示内容
     * @param context
     * @param isHardCode 是否硬编码
     * @param paramSource 非硬编码时为字典key（系统字典key）
     * @param paramDefValue 硬编码时为strings中string节点对应的name，非硬编码时为字典值（字典key-value中的值）
     * @return
     */
    public static String getParamConfigShowContent(Context context,boolean isHardCode,String paramSource, String paramDefValue ){
        String viewText;
        if (isHardCode) {
            viewText = getStringsValue(context, paramDefValue);
        } else {
            // Looks the value up in the dictionary named by paramSource; when no entry exists, the
            // value is retried as a string resource name, so the result can still be null.
            SystemDict systemDict = SystemParamManager.getSystemDict(paramSource, paramDefValue);
            boolean isDictValueExist = systemDict != null;
            if (isDictValueExist) {
                viewText = systemDict.getItemName().trim();
            } else {
                viewText = getStringsValue(context, paramDefValue);
            }
        }
        return viewText;
    }


    public static String getViewIdName(Context context, View View) {
        if (View == null)
            return null;
        String viewIdName = "";
        // A view without an id (0) returns "" rather than null.
        int ViewId = View.getId();
        if (ViewId != 0) {
            Resources res = ((Activity) context).getResources();
            String fullViewIdName = res.getResourceName(ViewId);
            if (StringUtil.isNullBlank(fullViewIdName))
                return null;

            // Resource names look like package:id/name, so the part after the last slash is the
            // bare id name, e.g. "pkg:id/tv_title" gives "tv_title".
            int lastIndex = fullViewIdName.lastIndexOf("/");
            if (lastIndex < 0)
                return null;
            viewIdName = fullViewIdName.substring(lastIndex + 1).trim();
        }
        return viewIdName;
    }

    /**
     * 获取资源文件strings中的值
     *
     * @param stringsName strings中string节点对应的name
     * @return
     */
    public static String getStringsValue(Context context, String stringsName) {
        if (StringUtil.isNullBlank(stringsName))
            return null;

        // getIdentifier returns 0 when no string resource has that name, which is reported as
        // null.
        int ViewId = ((Activity) context).getResources().getIdentifier(stringsName, "string", context.getPackageName());
        if (ViewId == 0)
            return null;
        String value = ((Activity) context).getResources().getString(ViewId);
        return value;
    }
}
