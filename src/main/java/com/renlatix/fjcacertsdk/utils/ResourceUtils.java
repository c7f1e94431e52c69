package com.renlatix.fjcacertsdk.utils;

import android.content.Context;

public class ResourceUtils {
    /**
     * @param context 上下文对象
     * @param name    资源名字
     * @param key     资源类型
     * @return 返回id号
     */
    public static int getDrawableId(Context context, String name, String key) {
        return context.getResources().getIdentifier(name, key, context.getPackageName());

    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getColor(context.getResources().getIdentifier(name, "color", context.getPackageName()));
    }
}
