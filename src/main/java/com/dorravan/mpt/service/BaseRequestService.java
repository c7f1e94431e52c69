/*
 * Holds the state each request service shares. The constructor reads the base URL, and the cached
 * user's id, name and token. Subclasses fill a private parameter list through the addRequestParam
 * overloads and send it with postRequest, which passes URL, parameters and requestHandler to
 * ClientRequest. requestHandler is not assigned in this class, so a subclass must set it for
 * ClientRequest to report failures.
 */
package com.dorravan.mpt.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.dorravan.mpt.store.NetCfgInfo;
import com.dorravan.mpt.store.UserCache;
import com.dorravan.mpt.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 基础数据请求服务(基类)
 * 
 * 说明：获取http请求，addRequestParam方法使用
 */
public class BaseRequestService {
    
    protected String requestBaseUrl; //请求基础地址
    
    protected Context mContext; //上下文
    
    protected Handler requestHandler; //请求消息传递Handler
    
    protected String userId;      //用户ID
    protected String userName;    //用户名称
    protected String token;       //用户令牌(身份标识)
    
    /* 请求参数 */
    private List<NameValuePair> params = new ArrayList<NameValuePair>();


    public BaseRequestService(Context mContext) {
        this.mContext = mContext;
        //初始化请求基础地址
        initRequestHanderUrl();
        
        //初始化关键的用户信息
        initBisnessParams();
    }
        
    /**************************************************************************
     * 初始化请求基础地址，便于后续步骤使用
     **************************************************************************/
    private void initRequestHanderUrl() {
        //仅当上下文为Activity时读取基础地址
        if (mContext instanceof Activity) {
            // For any non-Activity context requestBaseUrl stays null, so subclasses that read it
            // need an Activity.
            requestBaseUrl = NetCfgInfo.getBaseIp(mContext);
        }
    }
    
    
   /**************************************************************************
    * 初始化关键的用户信息
    * 1、用户userId
    * 2、用户名称userName
    * 3、用户身份标识token
    **************************************************************************/
    private void initBisnessParams() {
        UserCache userInfo = UserCache.getInstance(mContext);
        // With no cached user, userId, userName and token all remain null.
        if (userInfo != null) {
            userId = userInfo.getUserId();
            userName = userInfo.getUserRealName();
            token = userInfo.getUserToken();
        }
    }

    /**************************************************************************
     * 请求附加参数(子类可以有选择性调用)
     **************************************************************************/
    //添加请求附加参数(可以多次添加)
    protected void addRequestParam(String paramName, String paramVal) {
        // A blank name throws NullPointerException, while a null value is accepted and added as
        // given.
        if (StringUtil.isNullBlank(paramName)) {
            throw new NullPointerException("the name of NameValuePair is null or blank");
        }
        NameValuePair nvp = new BasicNameValuePair(paramName, paramVal);
        params.add(nvp);
    }
    
    //添加请求附加参数(可以多次添加)
    protected void addRequestParam(NameValuePair nvp) {
        if (nvp == null) {
            throw new NullPointerException("the NameValuePair object is null");
        }
        
        // Unlike the varargs overload, a single null pair throws instead of being skipped.
        params.add(nvp);
    }
    
    //添加请求附加参数(可以多次添加)
    protected void addRequestParam(NameValuePair... nvps) {
        if (nvps == null) {
            throw new NullPointerException("the list of NameValuePair object is null");
        }
        
        // Null entries are skipped; only a null array throws.
        for (NameValuePair nvp : nvps) {
            if (nvp != null) {
                params.add(nvp);
            }
        }
    }
    //添加请求附加参数(可以多次添加)
    protected void addRequestParam(List<NameValuePair> target, NameValuePair... nvps) {
        // Replaces the list rather than appending: the caller's target list is modified by adding
        // the non-null pairs, then params is rebuilt from it, dropping anything added earlier.
        if (target == null) {
            throw new NullPointerException("the tatget object of NameValue list is null");
        }
        
        if (nvps == null) {
            throw new NullPointerException("the list of NameValuePair object is null");
        }
        
        //把nvps中的非空参数放到target中
        for (NameValuePair nvp : nvps) {
            if (nvp != null) {
                target.add(nvp);
            }
        }
        
        //清空原先的params并把targe中的数据添加到params
        params.clear();
        // params gets its own copy of the entries, so later changes to target do not reach it.
        params.addAll(target);
    }
    
    //清空附加请求参数
    protected void clearRequestParams() {
        // params lives as long as the instance, so clear it before building a second request on
        // the same service.
        params.clear();
    }
    
    
    /**************************************************************************
     * 网络请求(子类可以有选择性调用)
     **************************************************************************/
    //Post方式，使用基类中已有附加参数
    protected String postRequest(String url) {        
        // Sends whatever has been added through addRequestParam so far.
        return ClientRequest.postRequest(url, params, requestHandler);
    }    
    //Post方式，使用指定参数
    protected String postRequest(String url, List<NameValuePair> params) {    
        // Uses only the given list; the accumulated params are ignored.
        return ClientRequest.postRequest(url, params, requestHandler);
    }
}
