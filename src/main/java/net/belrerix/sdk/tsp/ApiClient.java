/*
 * Base client that posts a request body through OkHttpManager, parses the JSON reply into an
 * ApiResponse of the caller's Type, and returns respresult. A missing response or a code other
 * than Contant.SERVER_CODE_SUCCESS becomes a BelrerixOnSiteSigningSDKException that carries
 * respmsg or a default message.
 */
package net.belrerix.sdk.tsp;

import android.text.TextUtils;

import java.lang.reflect.Type;

import net.belrerix.sdk.common.Contant;
import net.belrerix.sdk.exception.BelrerixOnSiteSigningSDKException;
import net.belrerix.sdk.network.OkHttpManager;
import net.belrerix.sdk.util.GsonUtils;

import okhttp3.RequestBody;

public class ApiClient {

    OkHttpManager mHttpManager = new OkHttpManager();

    /**
     * A null response, meaning parsing produced nothing, and an error code with an empty message
     * both give the same default text.
     */
    private void checkResponse(ApiResponse response) throws BelrerixOnSiteSigningSDKException {
        if (response == null) {
            throw new BelrerixOnSiteSigningSDKException("请求无内容或格式错误");
        }

        int respcode =response.getRespcode();
        String respmsg = response.getRespmsg();
        if(respcode != Contant.SERVER_CODE_SUCCESS) {
            if (TextUtils.isEmpty(respmsg)) {
                throw new BelrerixOnSiteSigningSDKException("请求无内容或格式错误");
            } else {
                throw new BelrerixOnSiteSigningSDKException(respmsg);
            }
        }
    }

    private void checkResponseString(String responseString) throws BelrerixOnSiteSigningSDKException {
        //不对响应字符串做校验
    }

    protected  <S> S postMultipartFormData(String uri, RequestBody requestBody, Type type) throws BelrerixOnSiteSigningSDKException {
        String responseString = mHttpManager.post(uri, requestBody);
        checkResponseString(responseString);
        ApiResponse response = GsonUtils.fromJson(responseString, type);
        checkResponse(response);
        // The cast is unchecked, so the type passed in must be ApiResponse of the same class as S,
        // as TspClient does.
        return (S) response.getRespresult();
    }

}
