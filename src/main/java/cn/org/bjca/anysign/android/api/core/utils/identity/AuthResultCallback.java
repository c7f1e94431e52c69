/*
 * Turns the reply of the first auth request, posted by IdentityAuthFlow.start, into the flow's
 * next step. A status of 200 sends MSG_START_IDENTIFY with data.authResultInfo, and any other
 * reply or JSON error sends MSG_FAILURE.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import org.json.JSONObject;

class AuthResultCallback implements ResultCallback {
    final IdentityAuthFlow flow;

    AuthResultCallback(IdentityAuthFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onFailure(String errorMessage) {
        // The transport's own error text is dropped, and the flow reports its fixed network error
        // message instead.
        String msg = flow.networkErrorMsg;
        flow.sendMessage(IdentityAuthFlow.MSG_FAILURE, msg);
    }


    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getInt("status") == 200) {

                JSONObject data = response.getJSONObject("data");

                flow.sendMessage(IdentityAuthFlow.MSG_START_IDENTIFY, data.getString("authResultInfo"));
            } else {
                flow.sendMessage(IdentityAuthFlow.MSG_FAILURE, response.getString("message"));
            }


        } catch (Exception e) {
            e.printStackTrace();
            flow.sendMessage(IdentityAuthFlow.MSG_FAILURE, e.getMessage());
        }
    }
}
