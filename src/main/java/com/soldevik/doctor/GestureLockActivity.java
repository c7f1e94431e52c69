/*
 * Unlocks the app with a saved gesture pattern, in one of two modes chosen by the intent's type
 * extra. In change mode a correct pattern opens SetGestureLockActivity with the stored user id and
 * name, forwarding its result to this screen's caller. In login mode it starts UserLoginTask,
 * which posts a gesture login to the configured server and, on statusCode 1, opens MainActivity
 * with the token and raw response. The pattern, user name and user id come from the gestureCfg
 * preference file, while the token and login type come from userCfg. Five wrong patterns wipe
 * gestureCfg and send the user to LoginActivity.
 */
package com.soldevik.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welridor.GestureLockLayout;
import com.galnoto.common.view.XProgressDialog;
import com.dorravan.mpt.MyApplication;
import com.dorravan.doctor.model.JsonResult;
import com.dorravan.mpt.view.util.ActivityUtil;
import com.brivibex.util.HttpUtil;
import com.brivibex.util.JsonUtil;
import com.soldevik.constant.Constant;
import com.soldevik.util.NetConfig;
import com.dorravan.mpt.util.ParameterSecretUtil;
import com.brivibex.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GestureLockActivity extends Activity implements View.OnClickListener{
	private GestureLockLayout mGestureLockLayout;

	private TextView hintTV,name;
	private Group group;
	/** 错误输入次数,允许5次机会*/
	private int mNumber = 5;
    private Context mContext;

    /**
     * Set by the first handled click and never cleared here, so only one link click is acted on
     * per screen instance.
     */
    private boolean clickFlag;

    /**
     * gestureLockPwd holds the saved pattern answer; loginResult keeps the raw JSON response that
     * is passed on to MainActivity.
     */
    private String userId,userName,type,gestureLockPwd,loginResult;

    private TextView forgetGesture,changeUser, backSetting;

    private JsonResult loginResultJson;


    private Boolean isFingerprint, isGesture;
    private Cipher cipher;
    private XProgressDialog loading;
    private NetConfig netConfig;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.addDestoryActivity( "GestureLockActivity",this);
		setContentView(R.layout.activity_gesture_lock);
		mGestureLockLayout = (GestureLockLayout) findViewById(R.id.gestureLock);
		hintTV = (TextView) findViewById(R.id.hintTV);
		name = (TextView) findViewById(R.id.name);
		group = (Group) findViewById(R.id.group);
		forgetGesture = (TextView) findViewById(R.id.gesture_forget);
		changeUser = (TextView) findViewById(R.id.change_user);
		backSetting = (TextView) findViewById(R.id.back_setting);
        netConfig = NetConfig.getInstance(this);

		initView();

	}
	protected void initView(){
        mContext = this;
        //设置ProgressDialog
        this.loading = new XProgressDialog(this, R.string.login_posting);

        // Only change and login are handled; any other value keeps the default labels, and a
        // correct pattern then does nothing but reset.
        type = getIntent().getStringExtra("type");


        PreferenceUtils.init(this, "gestureCfg");
        // Empty strings come back when gestureCfg holds nothing; setGestureListener then only
        // shows a toast and sets no answer.
        gestureLockPwd = PreferenceUtils.getString("gestureLock", "");
        userName = PreferenceUtils.getString("userName", "");
        userId = PreferenceUtils.getString("userId", "");

        group.setVisibility(View.VISIBLE);
		if("change".equals(type)) {
            backSetting.setVisibility(View.VISIBLE);
            backSetting.setOnClickListener(this);
			name.setText("请输入原手势密码");
			// In change mode only the back link is active; the other two links are hidden and get
			// no listener.
			changeUser.setVisibility(View.INVISIBLE);
			forgetGesture.setVisibility(View.INVISIBLE);
        }else if("login".equals(type)) {
            name.setText("尊敬的" + userName + "医生，你好");
            changeUser.setOnClickListener(this);
            // The change-user link gets a listener but stays invisible, so in login mode only
            // forget-gesture is reachable.
            changeUser.setVisibility(View.INVISIBLE);
            forgetGesture.setOnClickListener(this);
        }
        setGestureListener();
	}

	private void setGestureListener() {
		if (!TextUtils.isEmpty(gestureLockPwd)){
			mGestureLockLayout.setAnswer(gestureLockPwd);
		}else {
			Toast.makeText(this, "没有设置过手势密码", Toast.LENGTH_SHORT).show();
		}
		mGestureLockLayout.setDotCount(3);
		mGestureLockLayout.setMode(GestureLockLayout.VERIFY_MODE);
		// The layout's own limit of 5 tries matches mNumber's starting value; reaching it makes
		// onGestureTryTimesBoundary disable touch.
		mGestureLockLayout.setTryTimes(5);
		mGestureLockLayout.setOnLockVerifyListener(new GestureLockLayout.OnLockVerifyListener() {
			@Override
			public void onGestureSelected(int id) {
			}
			@Override
			public void onGestureFinished(boolean isMatched) {
				if (isMatched) {
					if ("change".equals(type)){

						Intent intent = new Intent(getApplicationContext(),SetGestureLockActivity.class);
						intent.putExtra("userId",userId).putExtra("userName", userName);
						// FLAG_ACTIVITY_FORWARD_RESULT hands SetGestureLockActivity's result to
						// whoever started this screen, since this one finishes right away.
						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						startActivity(intent);
                        finish();

					}else if ("login".equals(type)){
                        // A new task is started for each match; its onPreExecute shows the
                        // progress dialog while the request runs.
                        new UserLoginTask().execute();
                    }
				} else {
					hintTV.setVisibility(View.VISIBLE);
					// Pre-decrement: starting at 5, the first miss leaves 4 and the fifth reaches
					// 0, which clears the saved pattern and opens the login screen.
					if (--mNumber <= 0) {//机会已用完
						showToast("用户信息验证失败，请重新登录");
						PreferenceUtils.init(GestureLockActivity.this, "gestureCfg");
						PreferenceUtils.clear();
						Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
						startActivity(intent);
						finish();
					}
					hintTV.setText("你还有" + mNumber + "次机会");
					ActivityUtil.setVibrate(mContext);//手机震动
				}
				// Runs after matches and misses alike.
				resetGesture();
			}

			@Override
			public void onGestureTryTimesBoundary() {
				mGestureLockLayout.setTouchable(false);
			}
		});
	}

	private void resetGesture() {
		// Clears the drawn pattern 300 ms later rather than at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mGestureLockLayout.resetGesture();
			}
		}, 300);
	}

    @Override
    public void onClick(View v) {
        if(!clickFlag) {
            clickFlag = true;
            switch (v.getId()) {
                case R.id.back_setting:
                    setResult(RESULT_OK);
                    GestureLockActivity.this.finish();
                    break;
                case R.id.change_user:
                    // Change user clears userCfg and then falls through, so gestureCfg is cleared
                    // too and the loginType read below finds nothing and becomes password.
                    PreferenceUtils.init(GestureLockActivity.this, "userCfg");
                    PreferenceUtils.clear();
                    // falls through
                case R.id.gesture_forget:
                    PreferenceUtils.init(GestureLockActivity.this, "gestureCfg");
                    PreferenceUtils.clear();

                    //获取用户登录的方式
                    PreferenceUtils.init(this, "userCfg");
                    // For forget-gesture userCfg is still intact, so the stored login type is
                    // passed on to LoginActivity, defaulting to password.
                    String loginType = PreferenceUtils.getString("loginType", "password");

                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("type", loginType);
                    startActivity(intent);
                    GestureLockActivity.this.finish();
                    break;
            }
        }
    }


    private void showToast(String str) {
        Toast toast = Toast.makeText(this, str,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // login to Main view
    private void toMainView() {
        Intent intent = new Intent(this, MainActivity.class);

        // Expects data to be a JSON object holding user.userID, so the user id sent on comes from
        // the server response rather than from preferences.
        JSONObject dataJson = (JSONObject) this.loginResultJson.getData();
        String userId = dataJson.getJSONObject("user").getString("userID");

        intent.putExtra("token", this.loginResultJson.getToken());
        intent.putExtra("data", this.loginResult);
        intent.putExtra("userId", userId);

        // The device code is always PHONE here, matching the one sent in the login request.
        intent.putExtra("deviceCode", Constant.Types.PHONE);

        startActivityForResult(intent, 2);
    }

    /**
     * Used only in login mode; doInBackground always returns a JSON string, either the server body
     * or a locally built error with statusCode -1, and onPostExecute routes on it.
     */
    protected class UserLoginTask extends AsyncTask<String, String, String> {

        // request to login
        @Override
        protected String doInBackground(String... params) {

            String path = netConfig.getServerUrl();
            PreferenceUtils.init(GestureLockActivity.this, "userCfg");
            // The token comes from userCfg and is sent as a plain form parameter.
            String token = PreferenceUtils.getString("token", "");

            String result = "";
            try {
                String user = userId;

                List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

                NameValuePair userParam = new BasicNameValuePair("userId", user);
                NameValuePair psdParam = new BasicNameValuePair("decry", "gesture");
                NameValuePair loginTypeParam = new BasicNameValuePair("loginType", "gesture");
                NameValuePair deviceCodeParam = new BasicNameValuePair("deviceCode",
                        String.valueOf(Constant.Types.PHONE));

                requestParams.add(userParam);
                requestParams.add(psdParam);
                requestParams.add(loginTypeParam);
                requestParams.add(deviceCodeParam);

                // When web_secret.cfg holds secret_config T, the four login parameters are
                // replaced by ParameterSecretUtil's version; the token is added afterwards, so it
                // is never passed through it.
                PreferenceUtils.init(GestureLockActivity.this, "web_secret.cfg");
                String isSecret = PreferenceUtils.getString("secret_config", "F");
                if ("T".equals(isSecret)) {
                    requestParams = ParameterSecretUtil.getSecretParams(requestParams);
                }

                // 传递token值
                NameValuePair tokenParam = new BasicNameValuePair("token", token);
                requestParams.add(tokenParam);

                //创建HttpClient与URL的链接
                HttpClient httpClient = HttpUtil.getNewHttpClient(GestureLockActivity.this);
                // Connection and socket timeouts are both 10000 ms.
                httpClient.getParams().setParameter("http.connection.timeout", 10000);
                httpClient.getParams().setParameter("http.socket.timeout", 10000);
                HttpPost  httpPost    = new HttpPost(path);

                // execute() with no arguments passes an empty array, not null, so for this task
                // the form body is always set.
                if(params != null) {
                    //设置请求参数
                    HttpEntity entity = new UrlEncodedFormEntity(requestParams, "UTF-8");
                    httpPost.setEntity(entity);
                }

                //执行请求，获取响应
                HttpResponse httpResp   = httpClient.execute(httpPost);
                int         statusCode  = httpResp.getStatusLine().getStatusCode();
                // On any other status, result becomes error JSON with statusCode -1.
                if(statusCode == 200){
                    result				= EntityUtils.toString(httpResp.getEntity(), "UTF-8");
                    // A literal illegalRequest body is turned into error JSON, so onPostExecute
                    // handles it like any other failure.
                    if("illegalRequest".equals(result)){
                        result = "{\"errorCode\":-1,\"errorMessage\":\"非法访问\",\"statusCode\":-1}";
                    }
                } else {
                    Log.i("HttpPost", "HttpPost方式请求失败");
                    result = "{\"errorCode\":-1,\"errorMessage\":\"登录异常\",\"statusCode\":-1}";
                }

            } catch (Exception e) {
                // The exception message chooses the error text: refused, timed out, or a generic
                // login error, which a null message also gets.
                String message = e.getMessage();
                if (message != null && message.indexOf("refused") > 0) {
                    result = "{\"errorCode\":-1,\"errorMessage\":\"服务器拒绝，请检查配置或服务器状态\",\"statusCode\":-1}";
                } else if (message != null && message.indexOf("timed out") > 0) {
                    result = "{\"errorCode\":-1,\"errorMessage\":\"连接超时，请检查配置或服务器状态\",\"statusCode\":-1}";
                } else {
                    result = "{\"errorCode\":-1,\"errorMessage\":\"登录异常\",\"statusCode\":-1}";
                }
                e.printStackTrace();
            }

            return result;
        }

        // handle the login result
        @Override
        protected void onPostExecute(String result) {
            loading.dismiss();
            // If parsing yields null, only the dialog is dismissed and the user sees no message.
            JsonResult jsonResult = JsonUtil.parseObject(result, JsonResult.class);
            if (jsonResult != null) {
                // Stored on the activity because toMainView reads both the raw text and the parsed
                // object.
                loginResult = result;
                loginResultJson = jsonResult;
                int statuCode = jsonResult.getStatusCode();

                switch (statuCode){
                    case 1:
                        toMainView();break;
                    default:
                        // errorMessage is preferred over message; locally built errors always
                        // carry errorMessage.
                        String message = jsonResult.getErrorMessage() == null ? jsonResult.getMessage() : jsonResult.getErrorMessage();
                        showToast(message);
                        break;
                }

            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.show();
        }

    }


}
