package com.dorravan.mpt.service;

/**
 * 请求服务接口(定义同步请求接口)
 * 注意事项：onReuslt函数是运行在异步线程的,使用runOnUiThread将结果返回至MainUI线程
 * @param <T>
 */

public interface RequestService<T> {

    /**
     * 执行请求操作
     * run in thread
     * @return 请求结果
     */
    public T request();

    /**
     * 请求结果通知
     * run in thread
     * @param resultInfo
     */
    public void onReuslt(T resultInfo);
}
