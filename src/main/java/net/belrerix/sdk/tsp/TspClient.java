/*
 * Singleton ApiClient for two server endpoints. It builds an HTTPS base URL from the ip and port
 * in PenSettings and posts a request body to one servlet that returns SignDataResult and to
 * another that returns TspVerifyResult.
 */
package net.belrerix.sdk.tsp;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.belrerix.sdk.exception.BelrerixOnSiteSigningSDKException;
import net.belrerix.sdk.tsp.model.SignDataResult;
import net.belrerix.sdk.tsp.model.TspVerifyResult;
import net.belrerix.sdk.util.PenSettings;

import okhttp3.RequestBody;

public class TspClient extends ApiClient {


    private final static String SERVER_API_DO_TSP = "/evidencemgr/intf/doTsp.servlet";
    private final static String SERVER_API_DO_TSP_VERIFY = "/evidencemgr/intf/doTspVerify.servlet";


    private static TspClient mInstance;

    private String getBaseUrl() throws BelrerixOnSiteSigningSDKException {
        String ip = PenSettings.getInstance().getIp();
        if (TextUtils.isEmpty(ip)) {
            throw new BelrerixOnSiteSigningSDKException("未设置知情书系统IP");
        }
        int port = PenSettings.getInstance().getPort();
        if (port == -1) {
            throw new BelrerixOnSiteSigningSDKException("未设置知情书系统端口号");
        }
        String baseUrl = "https://" + ip + ":" + port;
        return baseUrl;
    }

    public static TspClient getInstance() {
        if (mInstance == null) {
            mInstance = new TspClient();
        }
        return mInstance;
    }


    public SignDataResult requestDoTsp(RequestBody requestBody) throws BelrerixOnSiteSigningSDKException {
        // The anonymous TypeToken keeps the full generic type, so the parser builds respresult as
        // a SignDataResult and not as a plain map.
        final Type type = new TypeToken<ApiResponse<SignDataResult>>() {
        }.getType();
        String requestUrl = getBaseUrl() + SERVER_API_DO_TSP;
        return postMultipartFormData(requestUrl, requestBody, type);
    }

    public TspVerifyResult responseDoTspVerify(RequestBody requestBody) throws BelrerixOnSiteSigningSDKException {
        final Type type = new TypeToken<ApiResponse<TspVerifyResult>>() {
        }.getType();
        String requestUrl = getBaseUrl() + SERVER_API_DO_TSP_VERIFY;
        return postMultipartFormData(requestUrl, requestBody, type);
    }

}
