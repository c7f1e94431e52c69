/*
 * Handles the reply of the auth result request sent on MSG_REQUEST_AUTH. A status of 200 with
 * data.result equal to SUCCESS becomes an AuthResult sent as MSG_AUTH_SUCCESS; every other reply,
 * JSON error or network failure becomes MSG_FAILURE.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import org.json.JSONException;
import org.json.JSONObject;

class TransResultCallback implements ResultCallback {

    final IdentityHandler handler;

    TransResultCallback(IdentityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(String errorMessage) {
        String msg = handler.flow.networkErrorMsg;
        handler.flow.sendMessage(IdentityAuthFlow.MSG_FAILURE, msg);
    }


    @Override
    public void onResponse(JSONObject response) {
        try {

            // Dismissed first, so the dialog closes whatever the reply holds. A network failure
            // skips this step and leaves dismissing to the MSG_FAILURE case.
            if (handler.flow.loadingDialog != null) {
                handler.flow.loadingDialog.dismiss();
            }

            if (response.getInt("status") == 200) {
                // getString returns data as text whether it is a JSON string or a nested object,
                // and that text is parsed into its own object.
                JSONObject object = new JSONObject(response.getString("data"));

                if (object.getString("result").equals("SUCCESS")) {

                    IdentityAuthFlow.AuthResult identityResult = handler.flow.new AuthResult();
                    identityResult.setResult(object.getString("result"));
                    identityResult.setResultMessage(object.getString("resultMessage"));
                    // A missing resultMessage or transId throws here, and the catch below turns
                    // the successful check into MSG_FAILURE.
                    identityResult.setTransId(object.getString("transId"));
                    handler.flow.sendResult(IdentityAuthFlow.MSG_AUTH_SUCCESS, identityResult);
                } else {
                    handler.flow.sendMessage(IdentityAuthFlow.MSG_FAILURE, object.getString("resultMessage"));
                }
            } else {
                handler.flow.sendMessage(IdentityAuthFlow.MSG_FAILURE, response.getString("message"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
            handler.flow.sendMessage(IdentityAuthFlow.MSG_FAILURE, e.getMessage());
        }
    }
}
