/*
 * Splash screen that fades the welcome layout in, fetches app-update and mobile-configuration data
 * from the server, writes the returned settings into several preference files, and then opens the
 * gesture-lock, pad login or phone login screen. The fade's start launches GetUpdateFileTask; its
 * end starts a runnable that polls the redirect flag in down every 500 ms and calls redirectTo()
 * once the flag is true. jungleUpdate runs only after the configuration has been written, so
 * isForceUpdate holds the new value. Each PreferenceUtils.init call selects the file that the
 * reads and commits after it use.
 */
package com.soldevik.doctor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alibaba.fastjson.JSONObject;
import com.brivibex.model.AppUpdateModel;
import com.brivibex.model.MobileConfigModel;
import com.brivibex.util.AppUpdateDown;
import com.dorravan.doctor.model.JsonResult;
import com.dorravan.mpt.util.Log2FileUtil;
import com.dorravan.mpt.util.StringUtil;
import com.soldevik.constant.Constant;
import com.soldevik.util.ColorUtil;
import com.brivibex.util.HttpUtil;
import com.brivibex.util.JsonUtil;
import com.soldevik.util.MobileConfig;
import com.soldevik.util.NetConfig;
import com.brivibex.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public class WelcomeActivity extends Activity {
    private AlphaAnimation startAnima;
    private View mView;
    private android.os.Handler mHanlder;
    private AppUpdateDown down;
    /**
     * This holds the force-update value written by either updateConfigFile and is passed to
     * jungleUpdate; it starts as "F" and takes whatever the server sends, null included.
     */
    private String isForceUpdate = "F";
    private String mobileConfigResult;
    /**
     * This is the parsed session lifetime from the configuration response, committed as
     * sessionEffectTime.
     */
    private int effectTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColorUtil.setStatusBarStyle(this, 0);
        // When the activity is not the task root, a launcher ACTION_MAIN start means the app
        // already has a running task, and finishing returns the user to that task instead of
        // restarting the splash; other intents still show it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        mView = View.inflate(this, R.layout.welcome, null);
        setContentView(mView);
        initData();
    }

    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 is the only one handled. A grant restarts the update check, while a
        // denial or an empty result array goes straight to the login route.
        if (requestCode == 0) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                new GetUpdateFileTask().execute();       //开始获取升级文件
            } else {
                redirectTo();
            }
        }
    }

    private void initData() {
        // down must exist before the fade starts, because both tasks and the polling runnable read
        // or set its redirect flag.
        down = new AppUpdateDown(this);
        mHanlder = new android.os.Handler();
        // The view fades from 30% to full opacity over 2000 ms and stays opaque after the fade
        // ends instead of snapping back to 0.3.
        startAnima = new AlphaAnimation(0.3f, 1.0f);
        startAnima.setDuration(2000);  //动画的持续时间
        startAnima.setFillAfter(true);  //设置是否保留最后动画的状态,
        mView.startAnimation(startAnima);
        startAnima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The update request runs during the fade, so network time overlaps the 2000 ms
                // animation instead of being added to it.
                new GetUpdateFileTask().execute();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Polling begins only when the fade ends, so the splash stays up for at least the
                // length of the animation even if the redirect flag was set earlier.
                mHanlder.post(task);
            }
        });
    }

    //轮询down.getRedirectTo()是否为真，为真则认为可以页面跳转
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // While the flag is false, the runnable reposts itself with no retry limit until a
            // task sets the flag.
            if (down != null && down.getRedirectTo()) {
                redirectTo();
            } else {
                mHanlder.postDelayed(this, 500);  //500ms检测一次
            }
        }
    };

    //页面转向
    public void redirectTo() {
        // 设置跳转标识
        down.setRedirectTo(false);

        //查看是否设置过手势
        PreferenceUtils.init(this, "gestureCfg");
        // gestureStatus is read from gestureCfg; the init call that follows switches the next
        // three reads to userCfg.
        boolean gestureStatus = PreferenceUtils.getBoolean("gestureStatus", false);
        //查看曾经登录状态
        PreferenceUtils.init(this, "userCfg");
        boolean loginStatus = PreferenceUtils.getBoolean("loginStatus", false);
        String loginType = PreferenceUtils.getString("loginType", "password");

        // Gesture lock is chosen when a gesture is set and either no login is recorded, or a login
        // exists and was verified less than effectiveTime minutes ago.
        boolean gestureFlag = false;
        if (gestureStatus && loginStatus) {
            // Example: with effectiveTime 480 and a verification 100 minutes ago, the deadline
            // lies 380 minutes ahead, so now.before(verified) is true. With verifiedTime 0, the
            // deadline is 480 minutes after the epoch, so gesture login is skipped.
            // Calendar.before compares instants, so the GMT+8 zone does not change the result.
            Integer effectiveTime = PreferenceUtils.getInt("effectiveTime", 480);
            Long verifiedTime = PreferenceUtils.getLong("verifiedTime", 0L);
            Calendar verified = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            verified.setTimeInMillis(verifiedTime);
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            verified.add(Calendar.MINUTE, effectiveTime);
            if (now.before(verified)) {
                gestureFlag = true;
            }
        } else if (gestureStatus && !loginStatus) {
            gestureFlag = true;
        }
        // This first choice is kept when net_device_code holds a value other than 0, PAD or PHONE.
        Intent intent = null;
        if (gestureFlag) {
            intent = new Intent(getApplicationContext(), GestureLockActivity.class);
            intent.putExtra("type", "login");
        } else {
            if (NetConfig.isPAD(this)) {
                intent = new Intent(getApplicationContext(), PadLoginActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("type", loginType);
            }
        }
        //按照设备类型配置选择登录页面
        PreferenceUtils.init(this, "doctor_netconfig.cfg");
        // net_device_code overrides the screen picked above unless gesture login was chosen. A
        // value of 0 means none is stored, so the device type is detected again and passed on as
        // the deviceCode extra.
        final int deviceCode = PreferenceUtils.getInt("net_device_code", 0);
        if (gestureFlag) {
            // 手势登录不受设备类型影响
        } else if (deviceCode == 0) {
            if (NetConfig.isPAD(this)) {
                intent = new Intent(getApplicationContext(), PadLoginActivity.class);
                intent.putExtra("deviceCode", Constant.Types.PAD);
            } else {
                intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("type", loginType);
                intent.putExtra("deviceCode", Constant.Types.PHONE);
            }
        } else if (deviceCode == Constant.Types.PAD) {
            intent = new Intent(getApplicationContext(), PadLoginActivity.class);
        } else if (deviceCode == Constant.Types.PHONE) {
            intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.putExtra("type", loginType);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back does not return to
        // it.
        finish();
    }

    /**
     * This task posts to the mobile-config URL and applies the returned settings.
     * GetUpdateFileTask fills updateModel before it starts the task, so the update check runs
     * after the configuration is stored.
     */
    protected class GetMobileConfigTask extends AsyncTask<String, Integer, Boolean> {//获取配置
        private MobileConfig mobileConfig = MobileConfig.getInstance(WelcomeActivity.this);
        /**
         * This is assigned by GetUpdateFileTask before execute(); while it is null, onPostExecute
         * skips the update check.
         */
        private AppUpdateModel updateModel;
        private String result;

        protected Boolean doInBackground(String... params) {
            String mobileConfigUrl = mobileConfig.getMobileConfigUrl();
            Boolean isSuccess = true;
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                HttpClient httpClient = HttpUtil.getNewHttpClient(WelcomeActivity.this);
                //初始化过程中连接时间设置为2秒
                httpClient.getParams().setParameter("http.connection.timeout", 2000);
                // Both the connect and the read timeout are 2000 ms, so an unreachable server
                // quickly ends in the failure branch instead of holding the splash.
                httpClient.getParams().setParameter("http.socket.timeout", 2000);
                HttpPost httpPost = new HttpPost(mobileConfigUrl);
                // execute() with no arguments passes an empty varargs array, not null, so an empty
                // URL-encoded form body is attached.
                if (params != null) {
                    HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                    httpPost.setEntity(entity);
                }
                HttpResponse httpResp = httpClient.execute(httpPost);
                // Only HTTP 200 keeps the body; any other status, or an exception, leaves result
                // unassigned and returns false.
                if (httpResp.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
                } else {
                    Log.i("HttpPost", "HttpPost方式请求失败");
                    isSuccess = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
                Log2FileUtil.saveLog2File(e);
            }
            return isSuccess;
        }

        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // On failure the QR-code login switch is turned off before parsing is attempted.
            if (!isSuccess) {
                PreferenceUtils.init(WelcomeActivity.this, "apk_shell.cfg");
                PreferenceUtils.commitBoolean("caQrCodeLogin", false);
                Log.i("获取配置文件失败", "获取服务器配置文件失败");
            }
            try {
                // Any parse or cast failure below is caught and logged, and the update check that
                // follows still runs.
                JsonResult jsonResult = JsonUtil.parseObject(result, JsonResult.class);
                if (jsonResult != null) {
                    mobileConfigResult = result;
                    // The data field is cast to JSONObject, serialised again, and parsed into
                    // MobileConfigModel.
                    JSONObject jsonObject = (JSONObject) jsonResult.getData();
                    MobileConfigModel mobileConfigModel = JsonUtil.parseObject(jsonObject.toJSONString(), MobileConfigModel.class);
                    // Anything other than exactly "T", null included, becomes "F".
                    if (!("T").equals(mobileConfigModel.getIsSecret()))
                        mobileConfigModel.setIsSecret("F");
                    Log.i("mobileConfigModel = ", mobileConfigModel.toString());
                    updateConfigFile(mobileConfigModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A true result from jungleUpdate sets the redirect flag; otherwise the flag stays as
            // it was and the polling runnable keeps waiting.
            if (updateModel != null) {
                try {
                    boolean updateFlag = down.jungleUpdate(updateModel, isForceUpdate, WelcomeActivity.this);
                    if (updateFlag)
                        down.setRedirectTo(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The server address is replaced only when changeAddress is exactly "T"; the secret,
         * separation, session, login-mode and login-type settings are written every time.
         */
        private void updateConfigFile(MobileConfigModel model) {
            //更新本地配置服务器地址配置及防切换配置
            if (model != null) {
                // Stored in the activity field so the jungleUpdate call in onPostExecute uses the
                // server's force-update value.
                isForceUpdate = model.getIsForceUpdate();
                String changeAddress = model.getChangeAddress();
                if ("T".equals(changeAddress)) {
                    String newAddress = model.getNewAddress();
                    String newPort = model.getNewPort();
                    String newProtocol = model.getNewProtocol();
                    PreferenceUtils.init(WelcomeActivity.this, "doctor_netconfig.cfg");
                    PreferenceUtils.commitString("dnetcfg_host", newAddress);
                    PreferenceUtils.commitString("dnetcfg_port", newPort);

                    // The protocol match ignores case: "https" or "Https" turns HTTPS on, while
                    // null or any other value turns it off.
                    if (newProtocol != null && "HTTPS".equals(newProtocol.toUpperCase()))
                        PreferenceUtils.commitBoolean("dnetcfg_https", true);
                    else
                        PreferenceUtils.commitBoolean("dnetcfg_https", false);
                }

                String isSecret = model.getIsSecret();
                PreferenceUtils.init(WelcomeActivity.this, "web_secret.cfg");
                if ("T".equals(isSecret)) {
                    PreferenceUtils.commitString("secret_config", "T");
                } else {
                    PreferenceUtils.commitString("secret_config", "F");
                }
                //分立接口切换配置
                String isJumpSeparation = model.getIsJumpSeparation();
                // apk_shell.cfg stays selected for the sessionEffectTime commits that follow.
                PreferenceUtils.init(WelcomeActivity.this, "apk_shell.cfg");
                if ("T".equals(isJumpSeparation)) {
                    PreferenceUtils.commitString("isJumpSeparation", "T");
                } else {
                    PreferenceUtils.commitString("isJumpSeparation", "F");
                }
                // 会话有效时间
                String sessionEffectTime = model.getSessionEffectTime();
                // A null or blank value stores 0; a numeric string such as "30" stores 30.
                if (StringUtil.isNotNullBlank(sessionEffectTime)) {
                    try {
                        effectTime = Integer.parseInt(sessionEffectTime);
                    } catch (Exception e) {
                        PreferenceUtils.commitInt("sessionEffectTime", 0);
                        e.printStackTrace();
                    }
                    PreferenceUtils.commitInt("sessionEffectTime", effectTime);
                } else {
                    PreferenceUtils.commitInt("sessionEffectTime", 0);
                }

                //Debugging密码登录验证码登录配置(D:可以切换debugging模式;P:启用密码登录；C：启用验证码登录;Q:二维码扫码注册)
                String additionalMode = model.getAdditionalMode();

                // These are the defaults when additionalMode is null: debugging allowed and every
                // other option off.
                Boolean apkDebugging = true;
                Boolean apkPasswordDisable = false;
                Boolean apkCaptchaEnable = false;
                Boolean caQrCodeLogin = false;

                // Each letter may appear anywhere and in any case. For example, "dc" becomes "DC",
                // which gives debugging and captcha true and password-disable and QR login false.
                // Any non-null string without "D" turns debugging off.
                if (additionalMode != null) {
                    additionalMode = additionalMode.toUpperCase();
                    apkDebugging = additionalMode.indexOf("D") >= 0;
                    apkPasswordDisable = additionalMode.indexOf("P") >= 0;
                    apkCaptchaEnable = additionalMode.indexOf("C") >= 0;
                    caQrCodeLogin = additionalMode.indexOf("Q") >= 0;
                }
                //扫码注册页
                boolean scanQRCodePage = "Y".equals(model.getScanQRCodePage());

                // scanQRCodePage is true only for exactly "Y". All five switches go to
                // apk_shell.cfg, and passwordLogin receives the "P" flag.
                PreferenceUtils.init(WelcomeActivity.this, "apk_shell.cfg");
                PreferenceUtils.commitBoolean("debugging", apkDebugging);
                PreferenceUtils.commitBoolean("passwordLogin", apkPasswordDisable);
                PreferenceUtils.commitBoolean("captchaLogin", apkCaptchaEnable);
                PreferenceUtils.commitBoolean("caQrCodeLogin", caQrCodeLogin);
                PreferenceUtils.commitBoolean("scanQRCodePage", scanQRCodePage);

                //新增登录页面切换配置
                PreferenceUtils.init(WelcomeActivity.this, "doctor_netconfig.cfg");
                // userCfg is the file in effect for the read and the commits below.
                PreferenceUtils.init(WelcomeActivity.this, "userCfg");
                String lastLoginType = PreferenceUtils.getString("loginType", "");
                // "password" is kept when it was the last type and "P" is absent; otherwise
                // captcha is chosen if "C" is present, else password. Example: last type
                // "password" with mode "PC" becomes "captcha"; no last type with mode "P" gives
                // "password".
                if (StringUtil.isNotNullBlank(lastLoginType)) {
                    if (!apkPasswordDisable && lastLoginType.equals("password")) {
                        PreferenceUtils.commitString("loginType", "password");
                    } else if (apkCaptchaEnable) {
                        PreferenceUtils.commitString("loginType", "captcha");
                    } else {
                        PreferenceUtils.commitString("loginType", "password");
                    }
                } else {
                    if (apkCaptchaEnable) {
                        PreferenceUtils.commitString("loginType", "captcha");
                    } else {
                        PreferenceUtils.commitString("loginType", "password");
                    }
                }
            }
        }
    }

    /**
     * This task fetches the app-update descriptor with a GET, applies any configuration it carries
     * or hands off to GetMobileConfigTask, and ends in the update check.
     */
    protected class GetUpdateFileTask extends AsyncTask<String, Integer, Boolean> {
        private NetConfig netConfig = NetConfig.getInstance(WelcomeActivity.this);
        private String result;

        protected Boolean doInBackground(String... params) {
            String apkUpdateUrl = netConfig.getServerAppUpdateUrl();
            Boolean isSuccess = true;
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                HttpClient httpClient = HttpUtil.getNewHttpClient(WelcomeActivity.this);
                //初始化配置项下载过程中连接时间设置为2秒
                httpClient.getParams().setParameter("http.connection.timeout", 2000);
                // It uses the same 2000 ms connect and read timeouts as the config request.
                httpClient.getParams().setParameter("http.socket.timeout", 2000);
                HttpGet httpGet = new HttpGet(apkUpdateUrl);
                HttpResponse httpResp = httpClient.execute(httpGet);
                if (httpResp.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
                } else {
                    Log.i("HttpPost", "HttpPost方式请求失败");
                    isSuccess = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
                Log2FileUtil.saveLog2File(e);
            }
            return isSuccess;
        }

        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // A failed request sets the redirect flag at once, so the splash can move on as soon
            // as the fade has ended.
            if (!isSuccess) {
                PreferenceUtils.init(WelcomeActivity.this, "apk_shell.cfg");
                PreferenceUtils.commitBoolean("caQrCodeLogin", false);
                down.setRedirectTo(true);
            }
            AppUpdateModel model = JsonUtil.parseObject(result, AppUpdateModel.class);
            GetMobileConfigTask configTask = null;
            if (model != null) {
                // When none of these six configuration fields is present, the configuration is
                // fetched from the mobile-config endpoint; when any one is present, it is applied
                // from this response.
                if (model.getAdditionalMode() == null && model.getChangeAddress() == null &&
                        model.getNewProtocol() == null && model.getNewAddress() == null &&
                        model.getNewPort() == null && model.getIsSecret() == null) {
                    configTask = new GetMobileConfigTask();
                } else
                    updateConfigFile(model);
            } else {
                // Without a descriptor there is no update check: the redirect flag is set and the
                // task stops.
                down.setRedirectTo(true);
                return;
            }
            try {
                // The descriptor's download URL is appended to the server web root, and the app id
                // is set before the model reaches jungleUpdate.
                String downUrl = netConfig.getServerWeb() + model.getDownloadUrl();
                model.setDownloadUrl(downUrl);
                model.setAppId("Doctor");
                // When the configuration still has to be fetched, the finished model is handed
                // over and GetMobileConfigTask runs the update check after storing it, so
                // isForceUpdate comes from that response.
                if (configTask != null) {
                    configTask.updateModel = model;
                    configTask.execute();
                    return;
                }
                // This runs only when the configuration came from this response, where
                // updateConfigFile has already set isForceUpdate.
                boolean updateFlag = down.jungleUpdate(model, isForceUpdate, WelcomeActivity.this);
                if (updateFlag)
                    down.setRedirectTo(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Unlike the mobile-config version, this one always writes isJumpSeparation as "F", reads
         * no "Q" flag or session time, and leaves caQrCodeLogin and scanQRCodePage untouched.
         */
        private void updateConfigFile(AppUpdateModel model) {
            //更新本地配置服务器地址
            if (model != null) {
                isForceUpdate = model.getIsForceUpdate();
                String changeAddress = model.getChangeAddress();
                if ("T".equals(changeAddress)) {
                    String newAddress = model.getNewAddress();
                    String newPort = model.getNewPort();
                    String newProtocol = model.getNewProtocol();
                    PreferenceUtils.init(WelcomeActivity.this, "doctor_netconfig.cfg");
                    PreferenceUtils.commitString("dnetcfg_host", newAddress);
                    PreferenceUtils.commitString("dnetcfg_port", newPort);

                    if (newProtocol != null && "HTTPS".equals(newProtocol.toUpperCase()))
                        PreferenceUtils.commitBoolean("dnetcfg_https", true);
                    else
                        PreferenceUtils.commitBoolean("dnetcfg_https", false);
                }

                String isSecret = model.getIsSecret();
                PreferenceUtils.init(WelcomeActivity.this, "web_secret.cfg");
                if ("T".equals(isSecret)) {
                    PreferenceUtils.commitString("secret_config", "T");
                } else {
                    PreferenceUtils.commitString("secret_config", "F");
                }
                //分立接口切换配置
                PreferenceUtils.init(WelcomeActivity.this, "apk_shell.cfg");
                PreferenceUtils.commitString("isJumpSeparation", "F");

                //Debugging密码登录验证码登录配置(D:可以切换debugging模式;P:密码登录配置;C:启用验证码登录)
                String additionalMode = model.getAdditionalMode();
                Boolean apkDebugging = true;
                Boolean apkPasswordDisable = false;
                Boolean apkCaptchaEnable = false;

                // "D", "P" and "C" are matched the same way as in the config version, and a null
                // mode keeps debugging on and the other two flags off.
                if (additionalMode != null) {
                    additionalMode = additionalMode.toUpperCase();
                    apkDebugging = additionalMode.indexOf("D") >= 0;
                    apkPasswordDisable = additionalMode.indexOf("P") >= 0;
                    apkCaptchaEnable = additionalMode.indexOf("C") >= 0;
                }
                PreferenceUtils.init(WelcomeActivity.this, "apk_shell.cfg");
                PreferenceUtils.commitBoolean("debugging", apkDebugging);
                PreferenceUtils.commitBoolean("passwordLogin", apkPasswordDisable);
                PreferenceUtils.commitBoolean("captchaLogin", apkCaptchaEnable);

                //新增登录页面切换配置
                PreferenceUtils.init(WelcomeActivity.this, "doctor_netconfig.cfg");
                PreferenceUtils.init(WelcomeActivity.this, "userCfg");
                String lastLoginType = PreferenceUtils.getString("loginType", "");
                // This makes the same login-type choice as in GetMobileConfigTask, using only the
                // "P" and "C" flags from this descriptor.
                if (StringUtil.isNotNullBlank(lastLoginType)) {
                    if (!apkPasswordDisable && lastLoginType.equals("password")) {
                        PreferenceUtils.commitString("loginType", "password");
                    } else if (apkCaptchaEnable) {
                        PreferenceUtils.commitString("loginType", "captcha");
                    } else {
                        PreferenceUtils.commitString("loginType", "password");
                    }
                } else {
                    if (apkCaptchaEnable) {
                        PreferenceUtils.commitString("loginType", "captcha");
                    } else {
                        PreferenceUtils.commitString("loginType", "password");
                    }
                }
            }
        }
    }
}
