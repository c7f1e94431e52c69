/*
 * Wraps the server's form-post endpoints for the nursing app. Each request method builds a list of
 * name/value pairs and posts it through HttpRest.postRestStr to a base address from NetCfgContants
 * plus an endpoint path. It then either returns the raw reply text or parses it into model
 * objects. The session values sent with requests (token, user id and code, ward code) and the main
 * base address are read once, in the constructor, and reused by every call on the instance.
 * Parsing methods accept a reply only when its "statusCode" matches StatusEnum.SUCCESS, take
 * arrays from its "data" object and convert them with Gson; a few also fill the shared caches in
 * SystemParamManager, PatientManager and SaveCache. The static helpers near the end use a
 * RequestHandler's enabled flag as a one-shot gate, so only the first caller goes on.
 */
package com.dorravan.mpt.nurse.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorravan.mpt.store.UserInfoSp;
import com.dorravan.mpt.config.NetCfgContants;
import com.dorravan.mpt.model.NurseDutyBean;
import com.dorravan.mpt.model.OrderQueryConfig;
import com.dorravan.mpt.model.SystemDict;
import com.dorravan.mpt.nurse.adt.model.RoomPatrolModel;
import com.dorravan.mpt.nurse.cache.CleanCache;
import com.dorravan.mpt.nurse.cache.PatientManager;
import com.dorravan.mpt.nurse.cache.SaveCache;
import com.dorravan.mpt.nurse.cache.SystemParamManager;
import com.dorravan.mpt.nurse.doc.model.SpecialBillConfig;
import com.dorravan.mpt.nurse.model.HelpQuestionModel;
import com.dorravan.mpt.nurse.model.HelpQuestionTypeModel;
import com.dorravan.mpt.nurse.model.InpCheckInOutModel;
import com.dorravan.mpt.nurse.model.InpatientModel;
import com.dorravan.mpt.nurse.model.PatrolModel;
import com.dorravan.mpt.nurse.model.RequestResultModel;
import com.dorravan.mpt.nurse.model.RoomDict;
import com.dorravan.mpt.nurse.model.SysUserParam;
import com.dorravan.mpt.nurse.model.UserLoginModel;
import com.dorravan.mpt.nurse.order.model.DocAdviceListGroupModel;
import com.dorravan.mpt.nurse.order.model.DocAdviceModel;
import com.dorravan.mpt.nurse.order.model.DocAdviceOrderGroupModel;
import com.dorravan.mpt.nurse.order.model.OperationInfoModel;
import com.dorravan.mpt.nurse.order.model.OrderExeDetailGroup;
import com.dorravan.mpt.nurse.order.model.SecondSignModel;
import com.dorravan.mpt.service.HttpRest;
import com.dorravan.mpt.store.StatusEnum;
import com.dorravan.mpt.temper.model.TemperItemGroup;
import com.dorravan.mpt.temper.model.VitalSignData;
import com.dorravan.mpt.util.DateUtil;
import com.dorravan.mpt.util.HostUtil;
import com.dorravan.mpt.util.JsonUtil;
import com.dorravan.mpt.util.StringUtil;
import com.galnoto.exceptions.FrontException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session fields are set only by the constructors. An instance made before the stored token,
 * user or ward changes keeps sending the old values, so callers needing current session data must
 * build a new instance.
 */
public class HttpRequestService {

    /**
     * Used only by the two JSON-to-model helpers, as the log tag when a Gson conversion fails.
     */
    private static final String TAG = HttpRequestService.class.getCanonicalName();
    /**
     * Page size for the paged queries: they send "first" as the start index and "last" as start +
     * count. A start of 40 sends first "40" and last "60". getCheckCheckList, getInspectList,
     * getVitalSignTemperList and getPublishMsgList all page this way.
     */
    public static final int count = 20;

    /**
     * Kept so userLogin can read device identifiers through HostUtil; the other requests do not
     * use it.
     */
    private Context context;
    /**
     * Base address read from NetCfgContants when the instance is built; most endpoint paths are
     * appended to it. A few methods read a base address at call time instead, or use a different
     * one.
     */
    private String ip;
    /**
     * Sent as the "token" field by most requests. Methods that take a token parameter send that
     * value instead.
     */
    private String token;
    /**
     * Sent as "userId" by the ward and patient queries, such as getOperativePaitents and
     * getPatientList.
     */
    private String userId;// 用户id
    /**
     * Sent under the field name "userId" by userLoginOut, checkLoginSingle and getUsersDuty, so
     * those endpoints get the login code, not the id.
     */
    private String userCode;// 用户登录ID
    private String userName;// 用户真实姓名
    /**
     * Read from the "user_ward_id" key. Sent as the ward by the methods that take no ward
     * parameter: getChildTemperEleItems, getSignTaskData, getNewPatient and getSignTaskTime.
     */
    private String wardCode;
    private String wardName;
    private UserLoginModel user;


    /**
     * Fills the session fields from UserInfoSp; a key that is not stored yields "". This
     * constructor leaves requestHandler null, so any method that passes the field on hands
     * HttpRest a null handler.
     */
    public HttpRequestService(Context context) {
        super();
        this.context = context;
        this.wardCode = UserInfoSp.getInstatce(context).getString(
                "user_ward_id", "");
        this.wardName = UserInfoSp.getInstatce(context).getString(
                "user_ward_name", "");
        this.token = UserInfoSp.getInstatce(context).getString(
                "user_token", "");
        this.userId = UserInfoSp.getInstatce(context).getString("user_id", "");// 用户id
        this.userCode = UserInfoSp.getInstatce(context).getString("user_code", "");// 用户登录ID
        this.userName = UserInfoSp.getInstatce(context).getString("user_real_name", "");// 用户真实姓名
        // Builds a UserLoginModel from the same stored values, so the model matches the separate
        // fields at construction time.
        user = new UserLoginModel();
        user.setUserId(userId);
        user.setUserCode(userCode);
        user.setUserRealName(userName);
        user.setWardCode(wardCode);
        user.setWardName(wardName);
        // The base address is captured once. Changing the configured address later does not affect
        // requests built from ip on an existing instance.
        this.ip = NetCfgContants.getBaseIp();
    }

    /**
     * Handler passed to HttpRest.postRestStr by most requests. It is null when the one-argument
     * constructor was used. Methods with their own Handler parameter pass that one instead.
     */
    private Handler requestHandler;

    /**
     * Same setup as the one-argument constructor, but the preferences object is fetched once into
     * a local and the given handler is kept for later requests.
     */
    public HttpRequestService(Context context, Handler requestHandler) {
        super();
        this.context = context;
        this.requestHandler = requestHandler;
        UserInfoSp appCfg = UserInfoSp.getInstatce(context);
        this.wardCode = appCfg.getString("user_ward_id", "");
        this.wardName = appCfg.getString("user_ward_name", "");
        this.token = appCfg.getString("user_token", "");
        this.userId = appCfg.getString("user_id", "");// 用户id
        this.userCode = appCfg.getString("user_code", "");// 用户登录ID
        this.userName = appCfg.getString("user_real_name", "");// 用户真实姓名
        user = new UserLoginModel();
        user.setUserId(userId);
        user.setUserCode(userCode);
        user.setUserRealName(userName);
        user.setWardCode(wardCode);
        user.setWardName(wardName);
        this.ip = NetCfgContants.getBaseIp();
    }

    /**
     * Asks the update endpoint with fixed appId and clientType values. No token or user field is
     * sent, so it can be called before login.
     */
    public String getSysAppUpdate() {
        String result = null;
        String url = ip + "/GetSysAppUpdate";
        NameValuePair p_appId = new BasicNameValuePair("appId", "01");
        NameValuePair p_clientType = new BasicNameValuePair("clientType", "2");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_appId);
        params.add(p_clientType);

        // Any exception from the post is dropped, and the method returns null; callers cannot tell
        // a failed request from an empty reply.
        try {
            result = HttpRest.postRestStr(url, params);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Posts the login form with the password in two encoded forms plus device identity fields. It
     * uses the handler passed in, not the instance's requestHandler. Unlike most methods here, a
     * failure is rethrown wrapped in FrontException rather than turned into null.
     */
    public String userLogin(String userCode, String pwd, Handler handler) {
        String result = null;
        String url = ip + "/UserLogin";
        // The password goes out twice: as StringUtil.md5 under "pwd" and as StringUtil.convertMD5
        // under "decryp". The server receives both fields in the same request.
        String md5Pwd = StringUtil.md5(pwd);
        String base64Pwd = StringUtil.convertMD5(pwd);
        NameValuePair p_userCode = new BasicNameValuePair("userCode", userCode);
        NameValuePair p_pwd = new BasicNameValuePair("pwd", md5Pwd);
        // Device identity is collected at call time from HostUtil: Android id, phone IP, IMEI and
        // MAC address, plus the current time from DateUtil as the login time.
        NameValuePair deviceId1 = new BasicNameValuePair("deviceId", HostUtil.getAndroidId(context));
        NameValuePair deviceId2 = new BasicNameValuePair("ip", HostUtil.getPhoneIp());
        NameValuePair pIMEI = new BasicNameValuePair("IMEI", HostUtil.getIMEI(context));
        NameValuePair macAdd = new BasicNameValuePair("macAdd", HostUtil.getMacAddress(context));
        NameValuePair userLoginTime = new BasicNameValuePair("userLoginTime", DateUtil.getDateTime());
        NameValuePair deviceType = new BasicNameValuePair("deviceType", "PDA");
        NameValuePair isEncryption = new BasicNameValuePair("isEncryption", "1");
        NameValuePair param = new BasicNameValuePair("decryp", base64Pwd);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userCode);
        params.add(p_pwd);
        params.add(deviceId1);
        params.add(deviceId2);
        params.add(pIMEI);
        params.add(macAdd);
        params.add(userLoginTime);
        params.add(deviceType);
        params.add(isEncryption);
        params.add(param);
        try {
            result = HttpRest.postRestStr(url, params, handler);
        } catch (Exception e) {

            // Wrapping keeps the original exception as the cause, so callers catching
            // FrontException can still inspect what failed.
            throw new FrontException(e);
        }
        return result;
    }

    /**
     * Logs out the stored session by sending the stored login code and token. An exception leaves
     * the result null.
     */
    public String userLoginOut() {
        String result = null;
        String url = ip + "/UserLoginOut";
        NameValuePair p_userId = new BasicNameValuePair("userId", userCode);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_deviceType = new BasicNameValuePair("deviceType", "1");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userId);
        params.add(p_token);
        params.add(p_deviceType);
        // Logs the login code at error level each time logout is called.
        Log.e("/userLoginOut","userId="+userCode);
        try {
            result = HttpRest.postRestStr(url, params);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Checks the stored session with the login code, token and a fixed device type. Unlike most
     * methods, a failure returns the exception's message rather than null. Callers should
     * therefore check the reply's content, not only test it for null.
     */
    public String checkLoginSingle() {
        String result = null;
        String url = ip + "/CheckLoginSingle";
        NameValuePair p_userId = new BasicNameValuePair("userId", userCode);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair deviceType = new BasicNameValuePair("deviceType", "1");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userId);
        params.add(p_token);
        params.add(deviceType);

        try {
            result = HttpRest.postRestStr(url, params);
        } catch (Exception e) {
            // The message may itself be null, so a failure can still come back as null.
            result = e.getMessage();
        }
        return result;
    }

    /**
     * The userCode parameter shadows the field, so the caller chooses which user is checked. The
     * token still comes from the instance. Failure handling matches checkLoginSingle: the
     * exception message is returned.
     */
    public String checkEarlyWarning(String wardId, String userCode) {
        String result = null;
        String url = ip + "/GetEarlyWarnings";
        NameValuePair p_userId = new BasicNameValuePair("userId", userCode);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair deviceType = new BasicNameValuePair("deviceType", "1");
        NameValuePair ward_id = new BasicNameValuePair("wardId", wardId);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userId);
        params.add(p_token);
        params.add(deviceType);
        params.add(ward_id);

        try {
            result = HttpRest.postRestStr(url, params);
        } catch (Exception e) {
            result = e.getMessage();
        }
        return result;
    }

    /**
     * Builds exactly the same request as checkLoginSingle, with the same endpoint and fields. It
     * returns that reply text, or the exception message on failure.
     */
    public String getUsersDuty() {
        String result = null;
        String url = ip + "/CheckLoginSingle";
        NameValuePair p_userId = new BasicNameValuePair("userId", userCode);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair deviceType = new BasicNameValuePair("deviceType", "1");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userId);
        params.add(p_token);
        params.add(deviceType);

        try {
            result = HttpRest.postRestStr(url, params);
        } catch (Exception e) {
            result = e.getMessage();
        }
        return result;
    }

    /**
     * 第二次校验用户ID
     *
     * @param userCode 用户登录ID
     * @param barCode  条码
     * @return 返回String类型对象
     */
    public String checkUserById(String userCode, String barCode, String isSkinCheck) {
        // There is no try block here, so any exception from the post reaches the caller. The reply
        // is returned as raw text for the caller to parse.
        String url = ip + "/SecondCheckUserById";
        NameValuePair p_userId = new BasicNameValuePair("userCode", userCode);
        NameValuePair p_barCode = new BasicNameValuePair("barcode", barCode);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_isSkinCheck = new BasicNameValuePair("isSkinCheck", isSkinCheck);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userId);
        params.add(p_barCode);
        params.add(p_token);
        params.add(p_isSkinCheck);
        // isSkinCheck is sent even when empty, so the server always receives the field.
        return HttpRest.postRestStr(url, params);
    }

    /**
     * Delegates with an empty isSkinCheck, so both overloads send the same four fields.
     */
    public String checkUserById(String userCode, String barCode) {
        return checkUserById(userCode, barCode, "");
    }

    /**
     * 修改用户登录密码
     *
     * @param pwd    当前密码
     * @param newPwd 新密码
     * @return 结果
     */
    public String changePwd(String userCode, String pwd, String newPwd) {
        // The current and new passwords are sent exactly as passed in; this method applies no
        // hashing, unlike userLogin. Uses the instance's requestHandler, and any exception yields
        // null.
        String result = null;
        String url = ip + "/ChangePwd";
        NameValuePair p_userId = new BasicNameValuePair("userId", userCode);
        NameValuePair p_pwd = new BasicNameValuePair("pwd", pwd);
        NameValuePair p_newPwd = new BasicNameValuePair("newPwd", newPwd);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userId);
        params.add(p_pwd);
        params.add(p_newPwd);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 重置密码
     */
    public String resetPwd(String userCode, String code, String pwd) {
        // Sends no token, so it works without a session. The code parameter goes out under the
        // field name "smsCode".
        String result = null;
        String url = ip + "/ResetPwd";

        NameValuePair p_userCode = new BasicNameValuePair("userCode", userCode);
        NameValuePair p_code = new BasicNameValuePair("smsCode", code);
        NameValuePair p_pwd = new BasicNameValuePair("pwd", pwd);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userCode);
        params.add(p_code);
        params.add(p_pwd);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取短信验证码
     */
    public String getSmsCode(String userCode, Handler requestHandler) {
        // The Handler parameter shadows the instance field, so the caller's handler is used for
        // this request only. Only the user code is sent.
        String result = null;
        String url = ip + "/SendYzm";

        NameValuePair p_userCode = new BasicNameValuePair("userCode", userCode);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userCode);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 重新获取用户信息
     *
     * @param mContext
     * @param userId
     * @param token
     * @param requestHandler
     * @return
     */
    public String getUserInfo(Context mContext, String userId, String token, Handler requestHandler) {
        // Fetches the user record, and on a reply converts data.user with Gson and replaces the
        // cached user info. The mContext, token and handler parameters are used instead of the
        // instance's own. Any failure while parsing or caching makes the method return null, even
        // though the server did reply.
        String result = null;
        String url = ip + "/GetUserInfo";

        NameValuePair p_userId = new BasicNameValuePair("userId", userId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(p_userId);
        params.add(p_token);
        UserLoginModel mModel;
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            // A null reply skips parsing and is returned as null.
            if (result != null) {
                JSONObject object = new JSONObject(result);
                JSONObject data = object.optJSONObject("data");
                // If "data" is missing, this throws before CleanCache runs, so the stored user
                // info is left untouched and the catch returns null.
                JSONObject objJO = data.optJSONObject("user");
                Gson gson = new Gson();
                mModel = gson.fromJson(objJO.toString(), UserLoginModel.class);
                // The old cached user info is cleared before the new model is saved. If saving
                // then fails, the catch returns null with the cache already cleared.
                CleanCache.cleanUserInfo(mContext);
                SaveCache.setUserInfo(mContext, mModel);
            }
        } catch (Exception e) {
            result = null;
        }

        return result;

    }

    /**
     * 根据结构体中ID查找有手术安排的病人列表
     * 返回病人信息及病人所在病区的医嘱查询结构配置信息
     *
     * @param wardId
     * @return
     */
    public Map<String, Object> getOperativePaitents(String wardId) {
        // Returns a map that holds "patientList" and "inpCheckList" only when the reply carries
        // those arrays. As a side effect it pushes the ward's order query configuration into
        // SystemParamManager.
        String url = ip + "/GetOperativePatients";
        NameValuePair p_userId = new BasicNameValuePair("userId", userId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userId);
        params.add(p_token);
        params.add(p_wardId);


        // This post is outside any try block, so exceptions it throws reach the caller.
        String result = HttpRest.postRestStr(url, params, requestHandler);
        // result为null或者statusCode不为成功时为错误,否则为返回数据
        Map<String, Object> map = new HashMap<>();
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                // optString gives "" when "statusCode" is absent, so a reply without a status
                // counts as failure and the map stays empty.
                if (object != null && StatusEnum.SUCCESS.getCode().toString().equals(object.optString("statusCode"))) {
                    Gson gson = new Gson();
                    JSONObject data = object.optJSONObject("data");
                    // A missing "data" becomes an empty object so the lookups below return null
                    // and simply add nothing.
                    if (data == null) {
                        data = new JSONObject();
                    }
                    JSONArray patientArray = data.optJSONArray("patientList");
                    if (patientArray != null) {
                        // Gson's parse errors are not JSONException, so a malformed array escapes
                        // the catch below and reaches the caller.
                        List<InpatientModel> patientList = gson.fromJson(patientArray.toString(),
                                new TypeToken<ArrayList<InpatientModel>>() {
                                }.getType());
                        map.put("patientList", patientList);
                    }
                    JSONArray queryCfgArray = data.optJSONArray("orderQueryCongfig");
                    if (queryCfgArray != null) {
                        List<OrderQueryConfig> orderQueryConfigs = gson.fromJson(queryCfgArray.toString(),
                                new TypeToken<ArrayList<OrderQueryConfig>>() {
                                }.getType());
                        // The configuration is sent to the cache instead of into the returned map;
                        // callers read it from SystemParamManager.
                        SystemParamManager.setOrderQueryConfigMap(orderQueryConfigs);
                    }
                    JSONArray inCheckArray = data.optJSONArray("inpCheckList");
                    if (inCheckArray != null) {
                        List<InpCheckInOutModel> inpCheckList = gson.fromJson(inCheckArray.toString(),
                                new TypeToken<ArrayList<InpCheckInOutModel>>() {
                                }.getType());
                        map.put("inpCheckList", inpCheckList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The map is empty on a null reply, a non-success status or a JSONException; callers must
        // check for each key.
        return map;
    }


    /**
     * 病人入院登记，同时返回病区内所有入院登记病人列表
     *
     * @param userId
     * @param wardId
     * @param ipid
     * @return
     */
    public Map<String, Object> checkInPaitent(String userId, String wardId, String ipid) {
        // Registers a patient's admission to the ward, then returns what the reply carries. It
        // holds up to three entries: "patientList", "inpCheckList", and the single record just
        // created under "inpCheck". Keys are present only when the matching reply field exists.
        String url = ip + "/CheckInPatient";
        NameValuePair p_userId = new BasicNameValuePair("userId", userId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_ipid = new BasicNameValuePair("ipid", ipid);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userId);
        params.add(p_token);
        params.add(p_wardId);
        params.add(p_ipid);
        Map<String, Object> map = new HashMap<>();
        // Not wrapped in try, so network exceptions propagate; only JSON parsing errors are caught
        // below.
        String result = HttpRest.postRestStr(url, params, requestHandler);
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object != null && StatusEnum.SUCCESS.getCode().toString().equals(object.optString("statusCode"))) {
                    Gson gson = new Gson();
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    JSONArray array = data.optJSONArray("patientList");
                    if (array != null) {
                        List<InpatientModel> patientList = gson.fromJson(array.toString(),
                                new TypeToken<ArrayList<InpatientModel>>() {
                                }.getType());
                        map.put("patientList", patientList);
                    }
                    JSONArray inCheckArray = data.optJSONArray("inpCheckList");
                    if (inCheckArray != null) {
                        List<InpCheckInOutModel> inpCheckList = gson.fromJson(inCheckArray.toString(),
                                new TypeToken<ArrayList<InpCheckInOutModel>>() {
                                }.getType());
                        map.put("inpCheckList", inpCheckList);
                    }
                    // Unlike the two lists, "inpCheck" is one object, so it is converted to a
                    // single InpCheckInOutModel, not a list.
                    JSONObject inCheckObj = data.optJSONObject("inpCheck");
                    if (inCheckObj != null) {
                        InpCheckInOutModel inpCheck = gson.fromJson(inCheckObj.toString(),
                                new TypeToken<InpCheckInOutModel>() {
                                }.getType());
                        map.put("inpCheck", inpCheck);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 病人出院登记，同时返回病区内所有在院病人、以及已出院病人
     *
     * @param userId
     * @param wardId
     * @param ipid
     * @return
     */
    public Map<String, Object> checkOutPaitent(String inOutSN, String userId, String wardId, String ipid) {
        // Registers a patient's discharge using the in/out serial number and returns the refreshed
        // lists. The result map has "patientList" and "inpCheckList" when the reply has them.
        String url = ip + "/CheckOutPatient";
        NameValuePair p_userId = new BasicNameValuePair("userId", userId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_inOutSN = new BasicNameValuePair("inOutSN", inOutSN);
        NameValuePair p_ipid = new BasicNameValuePair("ipid", ipid);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userId);
        params.add(p_token);
        params.add(p_wardId);
        params.add(p_inOutSN);
        params.add(p_ipid);
        Map<String, Object> map = new HashMap<>();
        String result = HttpRest.postRestStr(url, params, requestHandler);
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object != null && StatusEnum.SUCCESS.getCode().toString().equals(object.optString("statusCode"))) {
                    Gson gson = new Gson();
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    // The "patientList" array is held in inCheckArray and "inpCheckList" in
                    // inpCheckArray.
                    JSONArray inCheckArray = data.optJSONArray("patientList");
                    JSONArray inpCheckArray = data.optJSONArray("inpCheckList");
                    if (inCheckArray != null) {
                        List<InpatientModel> patientList = gson.fromJson(inCheckArray.toString(),
                                new TypeToken<ArrayList<InpatientModel>>() {
                                }.getType());
                        map.put("patientList", patientList);
                    }
                    if (inpCheckArray != null) {
                        List<InpCheckInOutModel> inpCheckList = gson.fromJson(inpCheckArray.toString(),
                                new TypeToken<ArrayList<InpCheckInOutModel>>() {
                                }.getType());
                        map.put("inpCheckList", inpCheckList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * 查询用户病区下的所有病人
     *
     * @param wardId
     * @return
     */
    public ArrayList<InpatientModel> getPatientList(String wardId) {
        // Loads the ward's patients and returns them; an empty list is returned on any failure.
        // The same reply also feeds caches: room dictionary entries go to PatientManager, and
        // order query settings go to SystemParamManager.
        String url = ip + "/GetPatientList";
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_userId = new BasicNameValuePair("userId", userId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_wardId);
        params.add(p_userId);
        params.add(p_token);
        ArrayList<InpatientModel> mList = new ArrayList<InpatientModel>();
        List<RoomDict> roomList = new ArrayList<RoomDict>();
        // A null reply skips parsing, and the empty list made above is returned.
        String result = HttpRest.postRestStr(url, params, requestHandler);
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object != null && StatusEnum.SUCCESS.getCode().toString().equals(object.optString("statusCode"))) {
                    Gson gson = new Gson();
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    JSONArray array = data.optJSONArray("patient");
                    JSONArray roomArray = data.optJSONArray("room");
                    if (array != null) {
                        mList = gson.fromJson(array.toString(), new TypeToken<ArrayList<InpatientModel>>() {
                        }.getType());
                    }
                    if (roomArray != null) {
                        roomList = gson.fromJson(roomArray.toString(), new TypeToken<ArrayList<RoomDict>>() {
                        }.getType());
                        // The room cache setter runs only when the reply has a "room" array;
                        // otherwise it is not called at all.
                        PatientManager.setWardRoomDictList(roomList);
                    }
                    JSONArray queryCfgArray = data.optJSONArray("orderQueryCongfig");
                    if (queryCfgArray != null) {
                        List<OrderQueryConfig> orderQueryConfigs = gson.fromJson(queryCfgArray.toString(),
                                new TypeToken<ArrayList<OrderQueryConfig>>() {
                                }.getType());
                        SystemParamManager.setOrderQueryConfigMap(orderQueryConfigs);
                    }
                    // queryCfgArray is reused for "orderExeCensusList", which is also converted to
                    // OrderQueryConfig and passed to the same setter. It runs after the
                    // "orderQueryCongfig" call, never before it.
                    queryCfgArray = data.optJSONArray("orderExeCensusList");
                    if (queryCfgArray != null) {
                        List<OrderQueryConfig> orderQueryConfigs = gson.fromJson(queryCfgArray.toString(),
                                new TypeToken<ArrayList<OrderQueryConfig>>() {
                                }.getType());
                        SystemParamManager.setOrderQueryConfigMap(orderQueryConfigs);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mList;
    }

    /**
     * 获取病区医嘱查询的配置
     *
     * @param wardId
     * @return
     */
    public List<OrderQueryConfig> getOrderQueryCongiList(String wardId) {
        // Fetches the ward's order query settings and returns them without touching
        // SystemParamManager. That differs from getPatientList and getOperativePaitents, which
        // cache the same array.
        String url = ip + "/GetOrderQueryConfig";
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_userId = new BasicNameValuePair("userId", userId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_wardId);
        params.add(p_userId);
        params.add(p_token);


        // Uses the overload without a handler, so the instance's requestHandler is not involved
        // here.
        String result = HttpRest.postRestStr(url, params);
        List<OrderQueryConfig> configList = new ArrayList<OrderQueryConfig>();
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object != null && StatusEnum.SUCCESS.getCode().toString().equals(object.optString("statusCode"))) {
                    Gson gson = new Gson();
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    JSONArray queryCfgArray = data.optJSONArray("orderQueryCongfig");
                    if (queryCfgArray != null) {
                        configList = gson.fromJson(queryCfgArray.toString(),
                                new TypeToken<ArrayList<OrderQueryConfig>>() {
                                }.getType());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return configList;
    }


    /**
     * Sends one configuration entry to a separate web base address rather than ip. On a success
     * status it returns the same config object passed in; otherwise it returns null. Any other
     * failure, such as a null reply or unparseable JSON, also yields null.
     */
    public OrderQueryConfig saveOrderQueryCongfig(OrderQueryConfig config, String wardId, boolean isAdd) {
        String url = NetCfgContants.getBaseIpWeb() + "/config/UpdateOrderQueryConfig";
        NameValuePair p_userId = new BasicNameValuePair("userId", userId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_funCode = new BasicNameValuePair("funCode", config.getFunCode());
        NameValuePair p_wardId = new BasicNameValuePair("wardCode", wardId);
        Gson gson = new Gson();
        // The whole config is serialised with Gson into one field. isAdd goes through Gson too, so
        // it arrives as the text "true" or "false".
        NameValuePair p_config = new BasicNameValuePair("config", gson.toJson(config));
        NameValuePair p_isAdd = new BasicNameValuePair("isAdd", gson.toJson(isAdd));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userId);
        params.add(p_token);
        params.add(p_funCode);
        params.add(p_wardId);
        params.add(p_config);
        params.add(p_isAdd);


        String result = HttpRest.postRestStr(url, params);
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object != null && StatusEnum.SUCCESS.getCode().toString().equals(object.optString("statusCode"))) {
                    // Nothing from the reply body is read back; success returns the caller's own
                    // object unchanged.
                    return config;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 获取病人信息
     *
     * @param inpatientId
     * @return
     */
    public String getPatientInfo(String inpatientId) {
        // Returns the raw patient record text, or null on any exception.
        String result = null;
        String url = ip + "/GetPatientInfo";
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inpatientId);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 根据问题类型获取帮助问题集合
     *
     * @param questioinType
     * @return
     */
    public Map<String, Object> getHelpQuestionList(String questioinType) {
        // Builds a map with up to three entries from one reply. "hotQuestion" and "questionType"
        // become lists. "allQuestion" becomes a map from string keys to question lists. Note the
        // request field name is "qestionType".
        String url = ip + "/GetHelpQuestionList";
        NameValuePair p_questionType = new BasicNameValuePair("qestionType", questioinType);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_questionType);
        params.add(p_token);
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, List<HelpQuestionModel>> questionMap = new HashMap<String, List<HelpQuestionModel>>();
        String result = HttpRest.postRestStr(url, params, requestHandler);
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object != null && StatusEnum.SUCCESS.getCode().toString().equals(object.optString("statusCode"))) {
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    // Each part is read with optString, which turns a nested array or object into
                    // JSON text for Gson to parse. optString yields "" rather than null for a
                    // missing key, so these null checks do not skip absent entries.
                    String array = data.optString("hotQuestion");
                    Gson gson = new Gson();
                    if (array != null) {
                        List<Object> questionList = gson.fromJson(array,
                                new TypeToken<ArrayList<HelpQuestionModel>>() {
                                }.getType());
                        map.put("hotQuestion", questionList);
                    }
                    String questionType = data.optString("questionType");
                    if (questionType != null) {
                        List<Object> questionTypeList = gson.fromJson(questionType,
                                new TypeToken<ArrayList<HelpQuestionTypeModel>>() {
                                }.getType());
                        map.put("questionType", questionTypeList);
                    }
                    String allQuestion = data.optString("allQuestion");
                    // allQuestion is parsed as a map of string keys to question lists and stored
                    // as a whole under "allQuestion".
                    questionMap = gson.fromJson(allQuestion,
                            new TypeToken<HashMap<String, ArrayList<HelpQuestionModel>>>() {
                            }.getType());
                    map.put("allQuestion", questionMap);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * 根据住院号获取检查报告列表
     *
     * @param inpatientId
     * @param startIndex
     * @return
     */
    public String getCheckCheckList(String inpatientId, int startIndex) {
        // Paged fetch of a patient's check report list. A startIndex of 0 asks for first "0" and
        // last "20". Returns raw reply text, or null on any exception.
        String result = null;
        String url = ip + "/GetCheckReportList";
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_first = new BasicNameValuePair("first", String.valueOf(startIndex));
        NameValuePair p_last = new BasicNameValuePair("last", String.valueOf(startIndex + count));
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inpatientId);
        params.add(p_first);
        params.add(p_last);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 根据住院号获取检验报告列表
     *
     * @param inpatientId
     * @param startIndex
     * @return
     */
    public String getInspectList(String inpatientId, int startIndex) {
        // Same paging rule as getCheckCheckList, but for inspection reports; the start index 20
        // requests first "20" and last "40".
        String result = null;
        String url = ip + "/GetInspectList";
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_first = new BasicNameValuePair("first", String.valueOf(startIndex));
        NameValuePair p_last = new BasicNameValuePair("last", String.valueOf(startIndex + count));
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inpatientId);
        params.add(p_first);
        params.add(p_last);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 根据检验单号获取检验项列表
     *
     * @param inspectId
     * @param inspectType
     * @return
     */
    public String getInspectItemList(String inspectId, String inspectType) {
        // The inspection type is sent under the field name "type".
        String result = null;
        String url = ip + "/GetInspectItemList";
        NameValuePair p_inspectId = new BasicNameValuePair("inspectId", inspectId);
        NameValuePair p_inspectType = new BasicNameValuePair("type", inspectType);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inspectId);
        params.add(p_inspectType);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 获取体温图
     *
     * @param paitentId
     * @param firstDay
     * @param length
     * @return
     */
    public String getVitalSignTemperChart(String paitentId, String firstDay, int length) {
        // Sends the patient id under "paitentID" and the day count as its decimal text, so a
        // length of 7 is sent as "7".
        String result = null;
        String url = ip + "/GetTemperChart";
        NameValuePair p_userId = new BasicNameValuePair("paitentID", paitentId);
        NameValuePair p_firstDay = new BasicNameValuePair("firstDay", firstDay);
        NameValuePair p_length = new BasicNameValuePair("length", length + "");
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userId);
        params.add(p_firstDay);
        params.add(p_length);
        params.add(p_token);

        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 获取体温列表
     *
     * @param inpatientId
     * @param index
     * @return
     */
    public String getVitalSignTemperList(String inpatientId, String type, String dayStart, String dayStop, int index, String token, Handler requestHandler) {
        // Paged temperature list for a date range. The token and Handler parameters shadow the
        // instance fields, so the caller supplies both. With index 40 the request asks for first
        // "40" and last "60".
        String result = null;
        String url = ip + "/GetTemperList";
        NameValuePair p_inpatientId = new BasicNameValuePair("paitentID", inpatientId);
        NameValuePair p_dayStart = new BasicNameValuePair("dayStart", dayStart);
        NameValuePair p_dayStop = new BasicNameValuePair("dayStop", dayStop);
        NameValuePair p_first = new BasicNameValuePair("first", String.valueOf(index));
        NameValuePair p_last = new BasicNameValuePair("last", String.valueOf(index + count));
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inpatientId);
        params.add(p_dayStart);
        params.add(p_dayStop);
        params.add(p_first);
        params.add(p_last);
        params.add(p_token);
        // "dataType" is sent only when type is not null; an empty string is still sent.
        if (type != null) {
            NameValuePair p_type = new BasicNameValuePair("dataType", type);
            params.add(p_type);
        }
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 获取病房病人巡视记录列表
     *
     * @param wardID
     * @param ipid
     * @param patrolDate
     * @param hour
     * @param searchCountSet
     * @param isAllPatient
     * @return
     */
    public String getPatrolRecordList(String wardID, String ipid, String patrolDate, String hour, String searchCountSet, String isAllPatient) {
        // Sends every filter as given, including hour, search count and the all-patients flag, and
        // returns the raw reply or null on exception.
        String result = null;
        String url = ip + "/GetPatrolRecordList";
        NameValuePair p_wardID = new BasicNameValuePair("wardID", wardID);
        NameValuePair p_patrolDate = new BasicNameValuePair("patrolDate", patrolDate);
        NameValuePair p_hour = new BasicNameValuePair("hour", hour);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_searchCountSet = new BasicNameValuePair("searchCountSet", searchCountSet);
        NameValuePair p_ipid = new BasicNameValuePair("ipid", ipid);
        NameValuePair p_isAllPatient = new BasicNameValuePair("isAllPatient", isAllPatient);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_wardID);
        params.add(p_patrolDate);
        params.add(p_hour);
        params.add(p_token);
        params.add(p_searchCountSet);
        params.add(p_ipid);
        params.add(p_isAllPatient);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取病区指定时间的巡视任务列表
     *
     * @param userId
     * @param listType
     * @param wardID
     * @param taskDate
     * @return
     */
    public String getPatrolTaskList(String userId, String listType, String wardID, String taskDate) {
        // The task date is sent under the field name "time", not "taskDate".
        String result = null;
        String url = ip + "/GetPatorlTaskList";
        NameValuePair p_userId = new BasicNameValuePair("userId", userId);
        NameValuePair p_listType = new BasicNameValuePair("listType", listType);
        NameValuePair p_wardID = new BasicNameValuePair("wardID", wardID);
        NameValuePair p_taskDate = new BasicNameValuePair("time", taskDate);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userId);
        params.add(p_listType);
        params.add(p_wardID);
        params.add(p_taskDate);
        params.add(p_token);

        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 查询病区值班排班表
     *
     * @param wardId
     * @param token
     * @return
     */
    public String getNurseDutyList(String wardId, String token, Handler requestHandler) {
        // Uses the caller's token and handler instead of the instance's. The ward goes out under
        // "wardID".
        String result = null;
        String url = ip + "/GetNurseDutyList";
        NameValuePair p_wardId = new BasicNameValuePair("wardID", wardId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_wardId);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 指定年月值班排班表保存
     *
     * @param wardId
     * @param saver
     * @param date
     * @param nurseDutyList
     * @param token
     * @return
     */
    public String saveNurseDutyList(String wardId, String saver, String date, ArrayList<NurseDutyBean> nurseDutyList, String token, Handler requestHandler) {
        // The duty list is serialised by Gson into one JSON array field, and the month is sent
        // under the field name "dat". Token and handler come from the caller.
        String result = null;
        String url = ip + "/SaveNurseDutyList";

        NameValuePair p_waradId = new BasicNameValuePair("wardID", wardId);
        NameValuePair p_saver = new BasicNameValuePair("saver", saver);
        NameValuePair p_date = new BasicNameValuePair("dat", date);
        Gson gson = new Gson();
        NameValuePair p_nurseDutyList = new BasicNameValuePair("nurseDutyList", gson.toJson(nurseDutyList));
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_waradId);
        params.add(p_saver);
        params.add(p_date);
        params.add(p_nurseDutyList);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 查询病区所有床位
     *
     * @param wardId
     * @param token
     * @return
     */
    public String getAllBedList(String wardId, String token, Handler requestHandler) {
        // Fetches every bed in the ward with the caller's token and handler; returns raw text or
        // null.
        String result = null;
        String url = ip + "/GetAllBedList";

        NameValuePair p_wardID = new BasicNameValuePair("wardID", wardId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_wardID);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 病房病人巡视记录保存
     *
     * @param patrolInfo
     * @return
     */
    public String savePatrolInfo(PatrolModel patrolInfo) {
        // The whole PatrolModel is serialised by Gson into the single "patrolInfo" field, so the
        // server sees the model's field names as JSON keys.
        String result = null;
        String url = ip + "/SavePatrolInfo";
        Gson gson = new Gson();
        NameValuePair p_patrolInfo = new BasicNameValuePair("patrolInfo", gson.toJson(patrolInfo));
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_patrolInfo);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 病人病区巡视记录修改
     *
     * @param patrolInfo
     * @return
     */
    public String modfiyPatrolRecord(PatrolModel patrolInfo) {
        // Sends the edited model in the same "patrolInfo" form as savePatrolInfo, but to the
        // modify endpoint.
        String result = null;
        String url = ip + "/ModfiyPatrolRecord";
        Gson gson = new Gson();
        NameValuePair p_patrolInfo = new BasicNameValuePair("patrolInfo", gson.toJson(patrolInfo));
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_patrolInfo);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 病人病区巡视记录删除
     *
     * @param patrolCode
     * @return
     */
    public String deletePatrolRecord(String patrolCode) {
        // Deletes by patrol code alone; the Gson instance created here is not used for the
        // request.
        String result = null;
        String url = ip + "/DeletePatrolRecord";
        Gson gson = new Gson();
        NameValuePair p_patrolCode = new BasicNameValuePair("patrolCode", patrolCode);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_patrolCode);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 根据类型和住院号获取生活能力状态（或营养风险筛查）记录
     *
     * @param inpatientId
     * @param typeStr
     * @return
     */
    public String getEnrRypgInfo(String inpatientId, String typeStr) {
        // Looks up a patient's record by inpatient id and a type string sent as "typeStr",
        // returning raw text.
        String result = null;
        String url = ip + "/GetEnrRypgInfo";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_type = new BasicNameValuePair("typeStr", typeStr);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_inpatientId);
        params.add(p_type);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 保存生活能力状态（或营养风险筛查）记录
     *
     * @param enrRypg
     * @return
     */
    public String saveEnrRypgInfo(HashMap<String, String> enrRypg) {
        // The token is added first, then one form field per map entry, with the map key as the
        // field name. HashMap iteration order is unspecified, so field order can vary between
        // calls. If the map also has a "token" key, both token fields are sent.
        String result = null;
        String url = ip + "/SaveEnrRypgInfo";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_token);
        for (String key : enrRypg.keySet()) {
            NameValuePair pair = new BasicNameValuePair(key, enrRypg.get(key));
            params.add(pair);
        }
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取病区所有的待审核病人
     *
     * @param wardId
     * @param token
     * @param requestHandler
     * @return
     */
    public String getEnrJG01List(String wardId, String token, Handler requestHandler) {
        // Lists the ward's records awaiting review, using the caller's token and handler rather
        // than the instance's.
        String result = null;
        String url = ip + "/GetEnrJG01List";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_wardId);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取待审核病人的记录信息
     *
     * @param wardId
     * @param inpatientId
     * @param jgbh
     * @return
     */
    public String getEnrJG01Info(String wardId, String inpatientId, String jgbh) {
        // Fetches one pending record, identified by ward, inpatient id and the "jgbh" value, and
        // returns the raw reply.
        String result = null;
        String url = ip + "/GetEnrJG01Info";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_jgbh = new BasicNameValuePair("jgbh", jgbh);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_wardId);
        params.add(p_inpatientId);
        params.add(p_jgbh);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 回单记录
     *
     * @param enrJL01Json
     * @param token
     * @param requestHandler
     * @return
     */
    public String saveEnrJL01Info(String enrJL01Json, String token, Handler requestHandler) {
        // The record arrives already serialised by the caller and is forwarded unchanged in
        // "enrJL01Json".
        String result = null;
        String url = ip + "/SaveEnrJL01Info";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_enrJL01Json = new BasicNameValuePair("enrJL01Json", enrJL01Json);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_enrJL01Json);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 根据住院号获取所有最后的评估评价
     *
     * @param zyh
     * @return
     */
    public String getAllLastEnr(String zyh) {
        // Sends the patient id under "zyh" and returns the raw reply, or null on failure.
        String result = null;
        String url = ip + "/GetAllLastEnr";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_zyh = new BasicNameValuePair("zyh", zyh);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_zyh);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 根据住院号获取最后的体温评估评价
     *
     * @param inpatientId
     * @return
     */
    public String getLastTemper(String inpatientId) {
        // Unlike its neighbours, which send "zyh", this sends the patient id under "inpatientId".
        String result = null;
        String url = ip + "/GetLastTemper";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_zyh = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_zyh);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 根据住院号获取最后的一条日常生活活动能力评估
     *
     * @param zyh
     * @return
     */
    public String getLastEnrAdl(String zyh) {
        // Fetches the latest ADL assessment for the patient sent under "zyh".
        String result = null;
        String url = ip + "/GetLastEnrAdl";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_zyh = new BasicNameValuePair("zyh", zyh);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_zyh);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 保存日常生活活动能力评估
     *
     * @param enrAdl
     * @return
     */
    public String saveEnrAdlInfo(HashMap<String, String> enrAdl) {
        // Same form-building rule as saveEnrRypgInfo: token first, then each map entry as a field
        // in HashMap order.
        String result = null;
        String url = ip + "/SaveEnrAdlInfo";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_token);
        for (String key : enrAdl.keySet()) {
            NameValuePair pair = new BasicNameValuePair(key, enrAdl.get(key));
            params.add(pair);
        }
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 根据住院号获取最后的一条压疮风险评估
     *
     * @param zyh
     * @return
     */
    public String getLastEnrBarden(String zyh) {
        // The reply is logged at error level before being returned. Any exception in the post or
        // the logging call makes the method return null.
        String result = null;
        String url = ip + "/GetLastEnrBarden";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_zyh = new BasicNameValuePair("zyh", zyh);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_zyh);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("GetLastEnrBarden", result);
        } catch (Exception e) {
            result = null;
        }
        return result;

    }


    /**
     * 保存压疮风险评估
     *
     * @param enrBarden
     * @return
     */
    public String saveEnrBardenInfo(HashMap<String, String> enrBarden) {
        // Token first, then each map entry as a field. The reply is logged, and any exception
        // yields null.
        String result = null;
        String url = ip + "/SaveEnrBardenInfo";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_token);
        for (String key : enrBarden.keySet()) {
            NameValuePair pair = new BasicNameValuePair(key, enrBarden.get(key));
            params.add(pair);
        }
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("SaveEnrBardenInfo", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 获取多导生理参数
     *
     * @param zyh
     * @return
     */
    public String getLastEnrDdsb(String zyh) {
        // Fetches the latest record for the patient sent under "zyh"; logs the reply and returns
        // null on any exception.
        String result = null;
        String url = ip + "/GetLastEnrDdsb";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_zyh = new BasicNameValuePair("zyh", zyh);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_zyh);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("GetLastEnrDdsb", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 保存多导生理参数
     *
     * @param enrDdsb
     * @return
     */
    public String saveEnrDdsbInfo(HashMap<String, String> enrDdsb) {
        // Token first, then each map entry as a field in HashMap order. The reply is logged and
        // returned, or null on failure.
        String result = null;
        String url = ip + "/SaveEnrDdsbInfo";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_token);
        for (String key : enrDdsb.keySet()) {
            NameValuePair pair = new BasicNameValuePair(key, enrDdsb.get(key));
            params.add(pair);
        }
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("SaveEnrDdsbInfo", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 获取药敏试验
     *
     * @param zyh
     * @return
     */
    public String getLastEnrYsd(String zyh) {
        // Fetches the latest drug sensitivity test for the patient sent under "zyh"; any exception
        // yields null.
        String result = null;
        String url = ip + "/GetLastEnrYsd";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_zyh = new BasicNameValuePair("zyh", zyh);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_zyh);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("GetLastEnrYsd", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 保存药敏试验
     *
     * @param enrYsd
     * @return
     */
    public String saveEnrYsdInfo(HashMap<String, String> enrYsd) {
        // Same map-to-fields rule as the other save methods; the reply is logged under
        // "SaveEnrYsdInfo".
        String result = null;
        String url = ip + "/SaveEnrYsdInfo";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair p_token = new BasicNameValuePair("token", token);
        params.add(p_token);
        for (String key : enrYsd.keySet()) {
            NameValuePair pair = new BasicNameValuePair(key, enrYsd.get(key));
            params.add(pair);
        }
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("SaveEnrYsdInfo", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 获取病人医嘱执行明细列表
     *
     * @param wardId
     * @param inpatientId
     * @param planDate
     * @return
     */
    public String getOrderCheckList(String wardId, String inpatientId, String planDate) {
        // Queries the order execution detail endpoint for one patient, ward and plan date. It logs
        // the reply under the tag "dataList" and returns it raw.
        String result = null;
        String url = ip + "/GetOrderExeDetailList";
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_planDate = new BasicNameValuePair("planDate", planDate);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_wardId);
        params.add(p_inpatientId);
        params.add(p_planDate);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("dataList", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 保存医嘱执行核对标记
     *
     * @param inpatientId
     * @param barcode
     * @return
     */
    public String saveOrderCheckFlag(String inpatientId, String barcode) {
        // The scanned barcode is sent under "barCode" with a capital C, together with the
        // inpatient id.
        String result = null;
        String url = ip + "/SaveOrderExeCheck";
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_barcode = new BasicNameValuePair("barCode", barcode);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inpatientId);
        params.add(p_barcode);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("dataList", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 获取病人体征标注项列表
     *
     * @param ipid
     * @param wardId
     * @param measureDate
     * @return
     */
    public String getVitalSignTagList(String ipid, String wardId, String measureDate) {
        // Asks the vital sign list endpoint for three marked item types, passed together as one
        // "itemType" value with quote-comma-quote between the names.
        String result = null;
        String url = ip + "/GetVitalSignList";
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_ipid = new BasicNameValuePair("ipid", ipid);
        NameValuePair p_measureDate = new BasicNameValuePair("measureDate", measureDate);
        NameValuePair p_itemType = new BasicNameValuePair("itemType", "upMemo','downMemo','StoolTimesDesc");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_wardId);
        params.add(p_token);
        params.add(p_ipid);
        params.add(p_measureDate);
        params.add(p_itemType);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("GetVitalSignList", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
    /**
     * 获取体温单元素条目相关数据
     *
     * @param ipid
     * @param wardId
     * @param measureDate
     * @param admissionDay
     * @return
     */
    public String getTemperEleItems(String ipid, String wardId, String measureDate, String admissionDay) {
        // Same endpoint as getVitalSignTagList, but with no "itemType" filter and with
        // "admissionDay" added.
        String result = null;
        String url = ip + "/GetVitalSignList";
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_ipid = new BasicNameValuePair("ipid", ipid);
        NameValuePair p_admissionDay = new BasicNameValuePair("admissionDay", admissionDay);
        NameValuePair p_measureDate = new BasicNameValuePair("measureDate", measureDate);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_wardId);
        params.add(p_token);
        params.add(p_ipid);
        params.add(p_measureDate);
        params.add(p_admissionDay);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("GetVitalSignList", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 获取体温单元素条目相关数据
     * @param ipid
     * @param childIpid
     * @param measureDate
     * @param admissionDay
     * @return
     */
    public String getChildTemperEleItems(String ipid,String childIpid, String measureDate, String admissionDay) {
        // The ward is not a parameter here. It comes from the stored wardCode, so the request uses
        // the ward of the session the instance was built with.
        String result = null;
        String url = ip + "/GetChildVitalSignList";
        NameValuePair p_ipid = new BasicNameValuePair("ipid", ipid);
        NameValuePair p_childIpid = new BasicNameValuePair("inpChildId", childIpid);
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardCode);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_admissionDay = new BasicNameValuePair("admissionDay", admissionDay);
        NameValuePair p_measureDate = new BasicNameValuePair("measureDate", measureDate);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_childIpid);
        params.add(p_token);
        params.add(p_ipid);
        params.add(p_measureDate);
        params.add(p_admissionDay);
        params.add(p_wardId);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 获取体温项
     *
     * @param wardId
     * @param ipid
     * @param measureDate
     * @return
     */
    public String getTemperatureItemList(String wardId, String ipid, String measureDate, String measureTime, Handler handler) {
        // Same endpoint again, this time with the patient sent as "inPatientId" plus a measure
        // time. The Handler parameter is used instead of the instance's requestHandler.
        String result = null;
        String url = ip + "/GetVitalSignList";
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_ipid = new BasicNameValuePair("inPatientId", ipid);
        NameValuePair p_measureDate = new BasicNameValuePair("measureDate", measureDate);
        NameValuePair p_measureTime = new BasicNameValuePair("measureTime", measureTime);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_wardId);
        params.add(p_token);
        params.add(p_ipid);
        params.add(p_measureDate);
        params.add(p_measureTime);
        try {
            result = HttpRest.postRestStr(url, params, handler);
            Log.e("GetVitalSignList", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 获取任务病人列表
     *
     * @param userId
     * @param wardId
     * @param listType
     * @param taskDate
     * @param taskType
     * @return
     */
    public String getTaskInpatientList(String userId, String wardId, String listType, String taskDate, String hour, String taskType) {
        // Sends the task filters: user, ward as "wardID", list type, date, hour and task type. The
        // reply is logged and returned raw, or null on failure.
        String result = null;
        String url = ip + "/GetTaskInpatientList";
        NameValuePair p_userId = new BasicNameValuePair("userId", userId);
        NameValuePair p_wardId = new BasicNameValuePair("wardID", wardId);
        NameValuePair p_listType = new BasicNameValuePair("listType", listType);
        NameValuePair p_taskDate = new BasicNameValuePair("taskDate", taskDate);
        NameValuePair p_hour = new BasicNameValuePair("hour", hour);
        NameValuePair p_taskType = new BasicNameValuePair("taskType", taskType);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userId);
        params.add(p_wardId);
        params.add(p_listType);
        params.add(p_taskDate);
        params.add(p_hour);
        params.add(p_taskType);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("GetTaskInpatientList", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 保存体温项
     *
     * @param inpatientId
     * @param nurseLevel
     * @param patientName
     * @param dataList
     * @return
     */
    public String saveVitalSignList(String inpatientId, String nurseLevel, String patientName, ArrayList<VitalSignData> dataList) {
        // The measurements are serialised by Gson into one JSON array field, "list_VitalSignDto";
        // the other fields are sent as plain values.
        String result = null;
        String url = ip + "/SaveVitalSign";
        Gson gson = new Gson();
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_nurseLevel = new BasicNameValuePair("nurseLevel", nurseLevel);
        NameValuePair p_patientName = new BasicNameValuePair("patientName", patientName);
        NameValuePair p_list_Sign = new BasicNameValuePair("list_VitalSignDto", gson.toJson(dataList));
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inpatientId);
        params.add(p_nurseLevel);
        params.add(p_patientName);
        params.add(p_list_Sign);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("SaveVitalSign", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 保存体温项
     *
     * @param wardId
     * @param patientId
     * @param nurseLevel
     * @param patientName
     * @param meatureTime
     * @param dataList
     * @param temperDto
     * @return
     */
    public String saveTemperature(String wardId, String patientId, String nurseLevel, String patientName, String meatureTime, ArrayList<VitalSignData> dataList, TemperItemGroup temperDto) {
        // Two serialisers are used: Gson for the vital sign list and JsonUtil.toJSONString for the
        // temperature item group. Each ends up as one text field in the form.
        String result = null;
        String url = ip + "/SaveTemperature";
        Gson gson = new Gson();
        NameValuePair p_patientId = new BasicNameValuePair("inpatientId", patientId);
        NameValuePair p_nurseLevel = new BasicNameValuePair("nurseLevel", nurseLevel);
        NameValuePair p_patientName = new BasicNameValuePair("patientName", patientName);
        NameValuePair p_meatureTime = new BasicNameValuePair("meatureTime", meatureTime);
        NameValuePair p_list_Sign = new BasicNameValuePair("list_VitalSignDto", gson.toJson(dataList));
        NameValuePair p_list_temper = new BasicNameValuePair("list_TemperEleItem", JsonUtil.toJSONString(temperDto));
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_patientId);
        params.add(p_nurseLevel);
        params.add(p_patientName);
        params.add(p_meatureTime);
        params.add(p_list_Sign);
        params.add(p_list_temper);
        params.add(p_wardId);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("SaveTemperature", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 保存新生儿体温项
     *
     * @param motherIpid
     * @param inpatientId
     * @param nurseLevel
     * @param patientName
     * @param meatureTime
     * @param dataList
     * @param mTemper
     * @return
     */
    public String saveChildTemperature(String motherIpid, String inpatientId, String nurseLevel, String patientName, String meatureTime, ArrayList<VitalSignData> dataList, TemperItemGroup mTemper) {
        // For a newborn the mother's id is sent as "ipid" and the child's as "inpChildId". Unlike
        // saveTemperature, no ward field is sent.
        String result = null;
        String url = ip + "/SaveChildTemperature";
        Gson gson = new Gson();
        NameValuePair p_motherIpid = new BasicNameValuePair("ipid", motherIpid);
        NameValuePair p_patientName = new BasicNameValuePair("patientName", patientName);
        NameValuePair p_patientId = new BasicNameValuePair("inpChildId", inpatientId);
        NameValuePair p_nurseLevel = new BasicNameValuePair("nurseLevel", nurseLevel);
        NameValuePair p_meatureTime = new BasicNameValuePair("meatureTime", meatureTime);
        NameValuePair p_list_Sign = new BasicNameValuePair("list_VitalSignDto", gson.toJson(dataList));
        NameValuePair p_list_temper = new BasicNameValuePair("list_TemperEleItem", JsonUtil.toJSONString(mTemper));
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_motherIpid);
        params.add(p_patientId);
        params.add(p_nurseLevel);
        params.add(p_patientName);
        params.add(p_meatureTime);
        params.add(p_list_Sign);
        params.add(p_list_temper);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("SaveTemperature", result);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 获取生命体征结果及体温元素
     *
     * @param inpatientId
     * @param meatureDate
     * @param measureTime
     * @return
     */
    public String getTemperature(String inpatientId, String meatureDate, String measureTime) {
        // The date parameter is sent under "measureDate" and the time under "measureTime"; the
        // reply is logged and returned raw.
        String result = null;
        String url = ip + "/GetTemperature";
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_meatureDate = new BasicNameValuePair("measureDate", meatureDate);
        NameValuePair p_measureTime = new BasicNameValuePair("measureTime", measureTime);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inpatientId);
        params.add(p_meatureDate);
        params.add(p_measureTime);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
            Log.e("GetTemperature", result);
        } catch (Exception e) {
            result = null;
        }
        return result;

    }

    /**
     * 获取新生儿的生命体征结果及体温元素
     *
     * @param motherIpid
     * @param inpatientId
     * @param meatureDate
     * @param measureTime
     * @return
     */
    public String getChildTemperature(String motherIpid, String inpatientId, String meatureDate, String measureTime) {
        // Sends the mother's id as "ipid" and the child's as "inpChildId", mirroring
        // saveChildTemperature. Any exception yields null.
        String result = null;
        String url = ip + "/GetChildTemperature";
        NameValuePair p_motherIpid = new BasicNameValuePair("ipid", motherIpid);
        NameValuePair p_inpatientId = new BasicNameValuePair("inpChildId", inpatientId);
        NameValuePair p_measureDate = new BasicNameValuePair("measureDate", meatureDate);
        NameValuePair p_measureTime = new BasicNameValuePair("measureTime", measureTime);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_motherIpid);
        params.add(p_inpatientId);
        params.add(p_measureDate);
        params.add(p_measureTime);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;

    }

    /**
     * 获取选中病人医嘱
     *
     * @param inpatientId
     * @param type
     * @return
     */
    public String getDocAdviceJson(String inpatientId, String type, String token, Handler requestHandler) {
        // Raw-text form of getDocAdvice: the type parameter is sent under "ordeDate", and the
        // caller supplies both token and handler.
        String result = null;
        String url = ip + "/GetDocAdvice";
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_type = new BasicNameValuePair("ordeDate", type);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inpatientId);
        params.add(p_type);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取选中病人医嘱
     *
     * @param inpatientId
     * @param type
     * @return
     */
    public RequestResultModel<DocAdviceModel> getDocAdvice(String inpatientId, String type, String token, Handler requestHandler) {
        // Sends the same request as getDocAdviceJson but builds a RequestResultModel. The reply's
        // status code and message are copied onto both the wrapper and the inner DocAdviceModel.
        // Returns null when the reply is null or when any step throws, such as a reply without
        // "data" or a group without "list_Order".
        String url = ip + "/GetDocAdvice";
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_type = new BasicNameValuePair("ordeDate", type);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inpatientId);
        params.add(p_type);
        params.add(p_token);
        try {
            String result = HttpRest.postRestStr(url, params, requestHandler);
            if (result == null)
                return null;
            DocAdviceModel mModel = new DocAdviceModel();
            DocAdviceOrderGroupModel mDocAdviceOrderGroupModel = new DocAdviceOrderGroupModel();
            RequestResultModel<DocAdviceModel> model = new RequestResultModel<>();
            JSONObject obj = new JSONObject(result);
            model.setStatusCode(obj.optString("statusCode"));
            model.setMessage(obj.optString("message"));
            mModel.setMessage(obj.optString("message"));
            mModel.setStatusCode(obj.optString("statusCode"));

            JSONObject objData = obj.optJSONObject("data");
            // A missing "data" object makes this line throw, which sends the method to the catch
            // and a null return.
            JSONArray arrOrderGroup = objData.optJSONArray("orderGroup");
            if (arrOrderGroup != null) {
                ArrayList<DocAdviceOrderGroupModel> listOrderGroup = new ArrayList<>();
                ArrayList<DocAdviceListGroupModel> listListGroup = new ArrayList<>();
                int arrOrderGroupLen = arrOrderGroup.length();
                for (int i = 0; i < arrOrderGroupLen; i++) {
                    JSONObject objArrOrderGroup = arrOrderGroup.optJSONObject(i);
                    // A group that fails to convert is added as null, so listOrderGroup can hold
                    // null entries.
                    DocAdviceOrderGroupModel orderGroupModel = getDocAdviceOrderGroupModel(objArrOrderGroup);
                    listOrderGroup.add(orderGroupModel);
                    JSONArray arrList_Order = objArrOrderGroup.optJSONArray("list_Order");
                    // list_Order entries from every group are appended to the same listListGroup.
                    // After the loop it therefore holds the entries of all groups, in order.
                    int arrList_OrderLen = arrList_Order.length();
                    for (int j = 0; j < arrList_OrderLen; j++) {
                        JSONObject objArrListGroup = arrList_Order.optJSONObject(j);
                        DocAdviceListGroupModel listGroupModel = getDocAdviceListGroupModel(objArrListGroup);
                        listListGroup.add(listGroupModel);
                    }
                    mDocAdviceOrderGroupModel.setList_Order(listListGroup);
                }
                // The converted groups are attached only when "orderGroup" exists; otherwise the
                // inner model carries just the status and message.
                mModel.setListDocAdviceOrderGroup(listOrderGroup);
            }
            model.setData(mModel);
            return model;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Converts one JSON object to a DocAdviceOrderGroupModel with Gson. It returns null for a null
     * object or when conversion throws, and logs the stack trace under TAG.
     */
    protected DocAdviceOrderGroupModel getDocAdviceOrderGroupModel(JSONObject obj) {
        if (obj != null) {
            try {
                Gson gson = new Gson();
                DocAdviceOrderGroupModel infoModel = gson.fromJson(obj.toString(), DocAdviceOrderGroupModel.class);
                return infoModel;
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return null;
    }

    /**
     * Converts one list_Order entry the same way, returning null and logging under TAG when
     * conversion fails.
     */
    protected DocAdviceListGroupModel getDocAdviceListGroupModel(JSONObject obj) {
        if (obj != null) {
            try {
                Gson gson = new Gson();
                DocAdviceListGroupModel infoModel = gson.fromJson(obj.toString(), DocAdviceListGroupModel.class);
                return infoModel;
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return null;
    }


    /**
     * 修改病人管数等标记
     *
     * @param inpatientId
     * @param wardId
     * @param userId
     * @param patientTag
     * @param type
     * @return
     */
    public String updatePatientSign(String inpatientId, String wardId, String userId, String patientTag, String type) {
        // Updates one patient flag: patientTag is sent as "patientFlag" together with a type value
        // chosen by the caller.
        String result = null;
        String url = ip + "/UpdatePatientSign";
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_userId = new BasicNameValuePair("userId", userId);
        NameValuePair p_parientTag = new BasicNameValuePair("patientFlag", patientTag);
        NameValuePair p_type = new BasicNameValuePair("type", type);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inpatientId);
        params.add(p_wardId);
        params.add(p_userId);
        params.add(p_parientTag);
        params.add(p_type);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取消息列表
     * toUser：接收用户ID
     * isRead：已读未读
     * tempID：消息模板ID
     * startDate：开始日期
     * endDate：截止日期
     * first：当次开始索引，结束索引为 first + count
     */
    public String getPublishMsgList(String toUser, String isRead, String tempID, String startDate, String endDate, int first) {
        // With first 20 this sends first "20" and last "40". Empty filters are still sent as empty
        // fields.
        String result = null;
        String url = ip + "/GetPublishMsgList";
        NameValuePair p_toUser = new BasicNameValuePair("toUser", toUser);
        NameValuePair p_isRead = new BasicNameValuePair("isRead", isRead);
        NameValuePair p_tempID = new BasicNameValuePair("tempID", tempID);
        NameValuePair p_startDate = new BasicNameValuePair("startDate", startDate);
        NameValuePair p_endDate = new BasicNameValuePair("endDate", endDate);
        NameValuePair p_first = new BasicNameValuePair("first", String.valueOf(first));
        NameValuePair p_last = new BasicNameValuePair("last", String.valueOf(first + count));
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_toUser);
        params.add(p_isRead);
        params.add(p_tempID);
        params.add(p_startDate);
        params.add(p_endDate);
        params.add(p_first);
        params.add(p_last);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 根据住院号获取新生儿核查记录
     *
     * @param inpatientId
     * @return
     */
    public String getBabyCheckInfo(String inpatientId) {
        // Returns the raw newborn check record for one inpatient id, or null on exception.
        String result = null;
        String url = ip + "/GetBabyCheckInfo";
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inpatientId);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 更新用户参数
     *
     * @param list
     * @return
     */
    public String updateSysUserParam(ArrayList<SysUserParam> list) {
        // The whole parameter list is serialised by Gson into the single field
        // "list_SysUserParam".
        String result = null;
        String url = ip + "/UpdateSysUserParam";
        Gson gson = new Gson();
        NameValuePair p_list_SysUserParam = new BasicNameValuePair("list_SysUserParam", gson.toJson(list));
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_list_SysUserParam);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 获取用户参数
     *
     * @param appId
     * @param userId
     * @return
     */
    public String getSysUserParam(String appId, String userId, String code, String paramType) {
        // paramType is added only when TextUtils.isEmpty is false, so null and "" both leave the
        // field out. The other fields are always sent.
        String result = null;
        String url = ip + "/GetSysUserParam";
        NameValuePair p_appId = new BasicNameValuePair("appId", appId);
        NameValuePair p_userId = new BasicNameValuePair("userId", userId);
        NameValuePair p_code = new BasicNameValuePair("code", code);
        NameValuePair p_paramType = new BasicNameValuePair("paramType", paramType);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_appId);
        params.add(p_userId);
        params.add(p_code);
        if (!TextUtils.isEmpty(paramType)) {
            params.add(p_paramType);
        }
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取皮试列表
     *
     * @param wardId
     * @param startTime
     * @param endTime
     * @param status
     * @return
     */
    public String getSkinTestListForWard(String wardId, String startTime, String endTime, String status) {
        // No try block: exceptions from the post reach the caller, and the raw reply is returned
        // unparsed.
        String url = ip + "/getSkinTestList";
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_startTime = new BasicNameValuePair("startTime", startTime);
        NameValuePair p_endTime = new BasicNameValuePair("endTime", endTime);
        NameValuePair p_status = new BasicNameValuePair("status", status);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_token);
        params.add(p_wardId);
        params.add(p_startTime);
        params.add(p_endTime);
        params.add(p_status);
        return HttpRest.postRestStr(url, params, requestHandler);
    }

    /**
     * 查询医嘱详情
     *
     * @param ipid
     * @param orderSN
     * @param parentOrderSN
     * @return
     */
    public String getOrderDetil(String ipid, String orderSN, String parentOrderSN) {
        // Posts the order and parent order serial numbers for one patient and returns the raw
        // detail text; exceptions propagate.
        String url = ip + "/getOrderDetail";
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_ipid = new BasicNameValuePair("ipid", ipid);
        NameValuePair p_orderSN = new BasicNameValuePair("orderSN", orderSN);
        NameValuePair p_parentOrderSN = new BasicNameValuePair("parentOrderSN", parentOrderSN);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_token);
        params.add(p_ipid);
        params.add(p_orderSN);
        params.add(p_parentOrderSN);
        return HttpRest.postRestStr(url, params, requestHandler);
    }

    /**
     * 签名任务
     *
     * @param date
     * @param time
     * @return
     */
    public String getSignTaskData(String date, String time) {
        // The ward comes from the stored wardCode, sent as "wardCode", while the date and time go
        // out as "measureDate" and "measureTime".
        String url = ip + "/SignTask";
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_wardCode = new BasicNameValuePair("wardCode", wardCode);
        NameValuePair p_date = new BasicNameValuePair("measureDate", date);
        NameValuePair p_time = new BasicNameValuePair("measureTime", time);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_token);
        params.add(p_wardCode);
        params.add(p_date);
        params.add(p_time);
        return HttpRest.postRestStr(url, params, requestHandler);
    }

    /**
     * 动态获取新入院患者列表 getNewPatients
     *
     * @return
     */
    public String getNewPatient(String preTime, String now) {
        // The ward comes from the stored wardCode, sent as "wardId". The caller gives the window
        // ends as preTime and nowTime. It uses the overload without a handler.
        String url = ip + "/getNewPatients";
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_wardCode = new BasicNameValuePair("wardId", wardCode);
        NameValuePair p_preTime = new BasicNameValuePair("preTime", preTime);
        NameValuePair p_nowTime = new BasicNameValuePair("nowTime", now);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_token);
        params.add(p_wardCode);
        params.add(p_preTime);
        params.add(p_nowTime);
        return HttpRest.postRestStr(url, params);
    }

    /**
     * 签名任务时间列表
     *
     * @return
     */
    public String getSignTaskTime() {
        // Sends only the stored ward code and token; returns the raw time list text.
        String url = ip + "/SignTaskTime";
        NameValuePair p_wardCode = new BasicNameValuePair("wardCode", wardCode);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_wardCode);
        params.add(p_token);
        return HttpRest.postRestStr(url, params, requestHandler);
    }

    /**
     * 获取体温示图数据
     *
     * @return
     */
    public String getTemperaViewData(String wardId, String ipid, String date) {
        // The date goes out as "dateStr"; exceptions from the post propagate to the caller.
        String url = ip + "/getTemperatureData";
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_ipid = new BasicNameValuePair("ipid", ipid);
        NameValuePair p_date = new BasicNameValuePair("dateStr", date);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_token);
        params.add(p_ipid);
        params.add(p_date);
        params.add(p_wardId);
        return HttpRest.postRestStr(url, params, requestHandler);
    }

    /**
     * 根据筛选文本获取数据
     *
     * @param selectText
     * @return
     */
    public String getDestTimeText(String selectText, String ipid) {
        // Sends the caller's filter text and patient id and returns the server's raw reply.
        String url = ip + "/GetDestTimeText";
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_selectText = new BasicNameValuePair("selectText", selectText);
        NameValuePair p_ipid = new BasicNameValuePair("ipid", ipid);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_token);
        params.add(p_selectText);
        params.add(p_ipid);

        return HttpRest.postRestStr(url, params, requestHandler);
    }

    /**
     * Clears the execution flag when the handler is a RequestHandler; any other handler, including
     * null, is ignored.
     */
    public static void setRetDisable(Handler handler) {
        try {
            if (handler instanceof RequestHandler) {
                Log.e("setRetDisable", "setRetDisable");
                RequestHandler requestHandler = (RequestHandler) handler;
                requestHandler.setExecEnabled(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the execution flag again, which lets the next isInterrupt or isContinue call on this
     * handler pass.
     */
    public static void setRetEnable(Handler handler) {
        try {
            if (handler instanceof RequestHandler) {
                Log.e("setRetEnable", "setRetEnable");
                RequestHandler requestHandler = (RequestHandler) handler;
                requestHandler.setExecEnabled(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false for a null handler or one that is not a RequestHandler, so such handlers
     * always look disabled.
     */
    public static boolean isRetEnabled(Handler handler) {
        try {
            if (handler instanceof RequestHandler) {
                RequestHandler requestHandler = (RequestHandler) handler;
                return requestHandler.isExecEnabled();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * One-shot gate. If the flag is set, it is cleared and false is returned, meaning the caller
     * may go on. Otherwise true is returned. With an enabled handler, the first call gets false
     * and a second call gets true until setRetEnable runs again.
     */
    public static boolean isInterrupt(Handler handler) {
        boolean isInterrupt = true;
        if (isRetEnabled(handler)) {
            setRetDisable(handler);
            isInterrupt = false;
        }
        return isInterrupt;
    }

    /**
     * Inverse of isInterrupt, and it consumes the flag the same way. The first call on an enabled
     * handler returns true, and later calls return false.
     */
    public static boolean isContinue(Handler handler) {
        return !isInterrupt(handler);
    }


    /**
     * 二次核对获取用户信息
     *
     * @param userCode
     * @param pwd
     * @return
     */

    public String checkUserForSecondSign(String userCode, String pwd, String token, Handler requestHandler) {

        // Verifies a second user for a double signature. The password goes through
        // StringUtil.encodeBase64 and is sent only as "decryp", with no "pwd" field. Token and
        // handler come from the caller, and any exception yields null.
        String result = null;
        String url = ip + "/SecondBloodCheckUser";
        String md5Pwd = StringUtil.encodeBase64(pwd);
        NameValuePair p_userCode = new BasicNameValuePair("userCode", userCode);
        NameValuePair p_pwd = new BasicNameValuePair("decryp", md5Pwd);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_userCode);
        params.add(p_pwd);
        params.add(p_token);
        try {
            result = HttpRest.postRestStr(url, params, requestHandler);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Sends the patient list as one Gson JSON field with the ward and user name. Nothing is
     * caught, so exceptions reach the caller.
     */
    public String SaveInpatient(List<InpatientModel> inpList, String wardId, String userName) {
        String url = ip + "/SaveInpatient";

        Gson gson = new Gson();

        NameValuePair p_inpList = new BasicNameValuePair("inpList", gson.toJson(inpList));
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_userName = new BasicNameValuePair("userName", userName);


        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inpList);
        params.add(p_wardId);
        params.add(p_userName);

        String result = HttpRest.postRestStr(url, params, requestHandler);
        return result;
    }

    /**
     * 检索医嘱执行列表
     *
     * @param ipid
     * @param exeClass
     * @param date
     * @return
     */
    public String requestCureOrderGroupList(String ipid, String exeClass, String date) {
        // Posts the execution class and date for one patient and returns the raw list text;
        // exceptions propagate.
        String url = ip + "/SearchOrderExecuteList";
        NameValuePair p_ipid = new BasicNameValuePair("inpatientId", ipid);
        NameValuePair p_exeClass = new BasicNameValuePair("exeClass", exeClass);
        NameValuePair p_date = new BasicNameValuePair("date", date);
        NameValuePair p_token = new BasicNameValuePair("token", token);


        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_ipid);
        params.add(p_exeClass);
        params.add(p_date);
        params.add(p_token);

        String result = HttpRest.postRestStr(url, params, requestHandler);
        return result;
    }

    /**
     * 查询指定的病人医嘱集合
     *
     * @param inpatientId
     * @param adviceChoiceType
     * @param startDT
     * @param endDT
     * @param orderType
     * @return
     */
    public ArrayList<DocAdviceOrderGroupModel> getMedicalOrderList(String inpatientId, String adviceChoiceType, String startDT, String endDT, String orderType) {
        // Shares the GetDocAdvice endpoint with getDocAdvice but filters by choice type, date
        // range and order type. It converts "data.orderGroup" straight into a list with Gson. On a
        // null reply, a non-success status or a JSON error, the empty list is returned.
        String url = ip + "/GetDocAdvice";
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_adviceChoiceType = new BasicNameValuePair("adviceChoiceType", adviceChoiceType);
        NameValuePair p_startDT = new BasicNameValuePair("startDT", startDT);
        NameValuePair p_endDT = new BasicNameValuePair("endDT", endDT);
        NameValuePair p_orderType = new BasicNameValuePair("orderType", orderType);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_inpatientId);
        params.add(p_adviceChoiceType);
        params.add(p_startDT);
        params.add(p_endDT);
        params.add(p_orderType);
        ArrayList<DocAdviceOrderGroupModel> mList = new ArrayList<DocAdviceOrderGroupModel>();

        String request = HttpRest.postRestStr(url, params, requestHandler);
        if (request != null) {
            try {
                JSONObject object = new JSONObject(request);
                if (object != null && StatusEnum.SUCCESS.getCode().toString().equals(object.optString("statusCode"))) {
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    JSONArray array = data.optJSONArray("orderGroup");
                    if (array != null) {
                        Gson gson = new Gson();
                        mList = gson.fromJson(array.toString(), new TypeToken<ArrayList<DocAdviceOrderGroupModel>>() {
                        }.getType());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mList;
    }


    /**
     * 获取手术安排列表
     *
     * @param inpatientId
     * @return
     */
    public ArrayList<OperationInfoModel> getOperationInfoList(String inpatientId, String adviceChoiceType, String startDT, String endDT, String orderType) {
        // Fetches a patient's operations and adds a combined display name and a converted time to
        // each item. The inpatient id is sent twice, as "patientId" and "inpatientId". The dates
        // go out as "startDate" and "endDate".
        String url = ip + "/getOperationInfoList";
        NameValuePair p_patientId = new BasicNameValuePair("patientId", inpatientId);
        NameValuePair p_inpatientId = new BasicNameValuePair("inpatientId", inpatientId);
        NameValuePair p_startDate = new BasicNameValuePair("startDate", startDT);
        NameValuePair p_endDate = new BasicNameValuePair("endDate", endDT);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_patientId);
        params.add(p_inpatientId);
        params.add(p_startDate);
        params.add(p_endDate);
        ArrayList<OperationInfoModel> mList = new ArrayList<OperationInfoModel>();

        String request = HttpRest.postRestStr(url, params, requestHandler);
        if (request != null) {
            try {
                JSONObject object = new JSONObject(request);
                if (object != null && StatusEnum.SUCCESS.getCode().toString().equals(object.optString("statusCode"))) {
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    JSONArray array = data.optJSONArray("OperationInfoList");
                    if (array != null) {
                        Gson gson = new Gson();
                        mList = gson.fromJson(array.toString(), new TypeToken<ArrayList<OperationInfoModel>>() {
                        }.getType());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Builds the full name from comma lists. Example: part "A,B,C", aid names "X,Y", name N.
        // Aid X takes part B, giving "[B.X] ", and aid Y takes part C, giving "[C.Y] ". The full
        // name is "[A.N] [B.X] [C.Y] ". Aid j takes part j+1 only when part j is non-empty and a
        // part j+1 exists; otherwise the aid appears bare.
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                String operationPart = mList.get(i).getOperationPart();
                String operationName = mList.get(i).getOperationName();
                String aidName = mList.get(i).getOperationAidName();
                String operationAid = "";
                String operationFull = "";

                String[] operaPartStr = null;
                if (operationPart != null) {
                    operaPartStr = operationPart.split(",");
                }
                // With no aid names, operationAid stays "", so only the second or third full-name
                // rule below can apply.
                if (aidName != null) {
                    String[] aidNameStr = aidName.split(",");
                    for (int j = 0; j < aidNameStr.length; j++) {
                        //判断是否存在下标为j的值
                        if (aidNameStr.length >= 0 && j < (aidNameStr.length - 1) && !"".equals(aidNameStr[j])) {
                            //部位是否包含下标为j+1的值
                            if (operaPartStr != null && operaPartStr.length > 0 && j < (operaPartStr.length - 1) && !"".equals(operaPartStr[j])) {
                                // An aid that is not last gets a trailing space after its bracket,
                                // such as "[B.X] ".
                                operationAid = operationAid + "[" + operaPartStr[j + 1] + "." + aidNameStr[j] + "] ";
                            } else {
                                operationAid = operationAid + "[" + aidNameStr[j] + "] ";
                            }
                        } else {
                            //部位是否包含下标为j+1的值
                            if (operaPartStr != null && operaPartStr.length > 0 && j < (operaPartStr.length - 1) && !"".equals(operaPartStr[j])) {
                                operationAid = operationAid + "[" + operaPartStr[j + 1] + "." + aidNameStr[j] + "] ";
                            } else {
                                // The last aid, shown without a part, is the only bracket written
                                // with no trailing space.
                                operationAid = operationAid + "[" + aidNameStr[j] + "]";
                            }
                        }
                    }
                }

                //组成最终字段
                if (!"".equals(operationAid) && operaPartStr != null && operaPartStr.length >= 0 && !"".equals(operaPartStr[0])) {
                    // Full name rules: aids present and first part non-empty gives "[part0.name] "
                    // followed by the aids. No aids and first part non-empty gives "[part0.name]".
                    // No aids and no part string gives "[name]". Any other case, such as aids
                    // without a part string or an empty first part, leaves the full name as "".
                    operationFull = "[" + operaPartStr[0] + "." + operationName + "] " + operationAid;
                } else if ("".equals(operationAid) && operaPartStr != null && operaPartStr.length >= 0 && !"".equals(operaPartStr[0])) {
                    operationFull = "[" + operaPartStr[0] + "." + operationName + "]";
                } else if ("".equals(operationAid) && operaPartStr == null) {
                    operationFull = "[" + operationName + "]";
                }

                // The full name is written on every item, even when it is "". The operation time
                // is then replaced with DateUtil.parseNineteen's result.
                mList.get(i).setOperationFullName(operationFull);
                //日期格式转换
                mList.get(i).setOperationTime(DateUtil.parseNineteen(mList.get(i).getOperationTime()));
            }
        }
        return mList;
    }


    /**
     * 查询病区特殊单据配置
     *
     * @return
     */
    public ArrayList<SpecialBillConfig> searchSpecialBillConfig(String wardId) {
        // Sends the ward under "wardCode" and converts "data.specialBillConfig" to a list; an
        // empty list is returned on any handled failure.
        String url = ip + "/getBloodSpecialConfig";

        NameValuePair p_wardId = new BasicNameValuePair("wardCode", wardId);
        NameValuePair p_token = new BasicNameValuePair("token", token);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_wardId);
        params.add(p_token);
        ArrayList<SpecialBillConfig> mList = new ArrayList<SpecialBillConfig>();

        String request = HttpRest.postRestStr(url, params, requestHandler);
        if (request != null) {
            try {
                JSONObject object = new JSONObject(request);
                if (object != null && StatusEnum.SUCCESS.getCode().toString().equals(object.optString("statusCode"))) {
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    JSONArray array = data.optJSONArray("specialBillConfig");
                    if (array != null) {
                        Gson gson = new Gson();
                        mList = gson.fromJson(array.toString(), new TypeToken<ArrayList<SpecialBillConfig>>() {
                        }.getType());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mList;
    }

    /**
     * 根据执行类型获取带分组信息的执行项目
     *
     * @param exeClass
     * @return
     */
    public List<SystemDict> getExecuteConfigOrderTypeDictList(String exeClass) {
        // Uses the web page base address with an "/admin/config" prefix instead of ip. The final
        // URL is that base followed by "/admin/config/GetExecuteConfigOrderTypeDictList".
        String methodName = "/GetExecuteConfigOrderTypeDictList";
        String url = NetCfgContants.getBaseIpWebPage() + "/admin/config" + methodName;
        NameValuePair p_exeClass = new BasicNameValuePair("exeClass", exeClass);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_exeClass);
        params.add(p_token);
        List<SystemDict> mList = new ArrayList<>();

        String request = HttpRest.postRestStr(url, params, requestHandler);
        if (request != null) {
            try {
                JSONObject object = new JSONObject(request);
                if (object != null && StatusEnum.SUCCESS.getCode().toString().equals(object.optString("statusCode"))) {
                    JSONObject data = object.optJSONObject("data");
                    // There is no guard for a missing "data" here. The broader catch below turns
                    // that case into an empty list instead.
                    JSONArray array = data.optJSONArray("orderTypeDictList");
                    if (array != null) {
                        Gson gson = new Gson();
                        mList = gson.fromJson(array.toString(), new TypeToken<ArrayList<SystemDict>>() {
                        }.getType());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mList;
    }

    /**
     * 查询病房巡视记录
     *
     * @param wardId
     * @param roomId
     * @param startDT
     * @param endDT
     * @param userId
     * @return
     */
    public List<RoomPatrolModel> getRoomPatrolRecordList(String wardId, String roomId, String startDT, String endDT, String sortType, String userId) {
        // Sends all six filters plus the token and converts "data.roomPatrol" into a list. The
        // empty list is returned on a null reply, a non-success status or a JSON error.
        String url = ip + "/getRoomPatrolRecordList";
        NameValuePair p_wardId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_roomId = new BasicNameValuePair("roomId", roomId);
        NameValuePair p_startDT = new BasicNameValuePair("startDT", startDT);
        NameValuePair p_endDT = new BasicNameValuePair("endDT", endDT);
        NameValuePair p_sortType = new BasicNameValuePair("sortType", sortType);
        NameValuePair p_userId = new BasicNameValuePair("userId", userId);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_wardId);
        params.add(p_roomId);
        params.add(p_startDT);
        params.add(p_endDT);
        params.add(p_sortType);
        params.add(p_userId);
        params.add(p_token);
        List<RoomPatrolModel> mList = new ArrayList<RoomPatrolModel>();
        String request = HttpRest.postRestStr(url, params, requestHandler);
        if (request != null) {
            try {
                JSONObject object = new JSONObject(request);
                if (object != null && StatusEnum.SUCCESS.getCode().toString().equals(object.optString("statusCode"))) {
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    JSONArray array = data.optJSONArray("roomPatrol");
                    if (array != null) {
                        Gson gson = new Gson();
                        mList = gson.fromJson(array.toString(), new TypeToken<ArrayList<RoomPatrolModel>>() {
                        }.getType());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mList;
    }


    /**
     * 更新病房巡视记录，返回巡视记录列表
     *
     * @param roomPatrol
     * @param startDT
     * @param endDT
     * @return
     */
    public List<RoomPatrolModel> updateRoomPatrolRecord(RoomPatrolModel roomPatrol, String startDT, String endDT, String sortType) {
        // Sends the edited record as Gson JSON together with the list filters, so one call both
        // saves and returns the refreshed "roomPatrol" list.
        String url = ip + "/updateRoomPatrolRecord";
        Gson gson = new Gson();
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_roomPatrol = new BasicNameValuePair("roomPatrolRecord", gson.toJson(roomPatrol));
        NameValuePair p_startDT = new BasicNameValuePair("startDT", startDT);
        NameValuePair p_endDT = new BasicNameValuePair("endDT", endDT);
        NameValuePair p_sortType = new BasicNameValuePair("sortType", sortType);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_token);
        params.add(p_roomPatrol);
        params.add(p_startDT);
        params.add(p_endDT);
        params.add(p_sortType);
        List<RoomPatrolModel> mList = new ArrayList<RoomPatrolModel>();
        String request = HttpRest.postRestStr(url, params, requestHandler);
        if (request != null) {
            try {
                JSONObject object = new JSONObject(request);
                if (object != null && StatusEnum.SUCCESS.getCode().toString().equals(object.optString("statusCode"))) {
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    JSONArray array = data.optJSONArray("roomPatrol");
                    if (array != null) {
                        // The same Gson instance that serialised the request is reused to read the
                        // reply.
                        mList = gson.fromJson(array.toString(), new TypeToken<ArrayList<RoomPatrolModel>>() {
                        }.getType());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mList;
    }

    /**
     * 执行二次签名
     *
     * @param dataList
     * @param token
     * @param handler
     * @return
     */
    public String updateOrderExecuteForSecondSign(ArrayList<SecondSignModel> dataList, String token, Handler handler) {
        // Reads the base address from NetCfgContants at call time, not from the cached ip field.
        // Sends the signature list as one Gson JSON field, logs the reply and returns it raw, or
        // null on failure.
        String url = NetCfgContants.getBaseIp() + "/UpdateOrderExecuteForSecondSign";
        Gson gson = new Gson();
        NameValuePair p_list_secondSign = new BasicNameValuePair("list_secondSign", gson.toJson(dataList));
        NameValuePair p_token = new BasicNameValuePair("token", token);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_list_secondSign);
        params.add(p_token);

        OrderExeDetailGroup mOrderGroup = new OrderExeDetailGroup();
        ArrayList<OrderExeDetailGroup> arrayList = new ArrayList<>();
        String result = null;
        try {
            result = HttpRest.postRestStr(url, params, handler);
            Log.e("UpdateOrderExecuteForSecondSign", result);
        } catch (Exception e) {
            result = null;
        }

        return result;
    }
    /**
     * 查询二次签名的医嘱执行状态列表
     * @param wardId
     * @param date
     * @param userId
     * @param secondeSign
     * @param token
     * @param handler
     * @return
     */
    public ArrayList<OrderExeDetailGroup> SearchOrderExecuteStateListForSecondSign(String wardId, String date, String userId, String secondeSign, String token,Handler handler){
        // Returns an empty list when the reply is null. It returns null when any later step
        // throws, such as a reply without "data" or without "orderExeDetailGroup", so callers must
        // handle both cases. The base address is read at call time.
        String url = NetCfgContants.getBaseIp() + "/SearchOrderExecuteStateListForSecondSign";
        NameValuePair p_waradId = new BasicNameValuePair("wardId", wardId);
        NameValuePair p_userId = new BasicNameValuePair("userId", userId);
        NameValuePair p_date = new BasicNameValuePair("date", date);
        NameValuePair p_token = new BasicNameValuePair("token", token);
        NameValuePair p_secondeSign = new BasicNameValuePair("secondeSign", secondeSign);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(p_waradId);
        params.add(p_userId);
        params.add(p_date);
        params.add(p_token);
        params.add(p_secondeSign);

        OrderExeDetailGroup mOrderGroup = new OrderExeDetailGroup();
        ArrayList<OrderExeDetailGroup> arrayList = new ArrayList<>();
        String result = null;
        try {
            result = HttpRest.postRestStr(url, params, handler);
            if (result==null){
                return arrayList;
            }else {
                Log.e("SearchOrderExecuteStateListForSecondSign",result);
                JSONObject obj = new JSONObject(result);
                JSONObject objData = obj.optJSONObject("data");
                JSONArray arrOrderExeDetailGroup = objData.optJSONArray("orderExeDetailGroup");
                // Each group is converted separately with a new Gson instance and appended in
                // reply order.
                for (int i = 0;i<arrOrderExeDetailGroup.length();i++){
                    JSONObject objArrGroup = arrOrderExeDetailGroup.optJSONObject(i);
                    mOrderGroup = new Gson().fromJson(objArrGroup.toString(),OrderExeDetailGroup.class);
                    arrayList.add(mOrderGroup);
                }
                return arrayList;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
