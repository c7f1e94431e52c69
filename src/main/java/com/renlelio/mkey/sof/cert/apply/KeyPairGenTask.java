/*
 * Generates a key pair in the manager's container on an AsyncTask background thread and then, on
 * the main thread, routes the result code to the manager step named by the operation string.
 * doInBackground calls genKeyPair, which picks RSA or SM2 generation and records the algorithm
 * type in the shared owner.algType; onPostExecute hands the code to handleKeyPairResult with
 * keyBuffer and keyBufferLength. The setters only store callbacks, so they must be called before
 * execute for the handler to see them.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.os.AsyncTask;

import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;

class KeyPairGenTask extends AsyncTask {
    final CertApplyManager owner;
    /**
     * keyBufferLength starts at 300, the capacity of keyBuffer. The device call writes the number
     * of key bytes into it, and the handlers receive that length.
     */
    byte[] keyBuffer = new byte[300];
    Integer keyBufferLength = 300;
    private String operation;
    private String algorithm;
    private String tag;
    private String certProfile;
    private String containerName;
    private String extra;
    private UpdateCertCallBack updateCertCallback;
    private ApplyEnterpriseCertCallBack enterpriseApplyCallback;
    private ApplyUserCertCallBack userApplyCallback;
    private GenEnterpriseCSRCallBack genEnterpriseCsrCallback;
    private GenUserCSRCallBack genUserCsrCallback;

    protected Integer genKeyPair(Void... params) {
        // -1 is returned unchanged when the algorithm is neither "RSA" nor "SM2"; the comparison
        // is case-sensitive.
        int result = -1;
        if ("RSA".equals(algorithm)) {
            owner.algType = 1;
            // RSA uses the key length held in owner.algkeyLen; the SM2 call takes no length
            // argument.
            result = owner.certExporter.genRsaKeyPair(owner.containerHandle, this.containerName, owner.algkeyLen,  this.keyBuffer, this.keyBufferLength);
        } else if ("SM2".equals(algorithm)) {
            owner.algType = 2;
            result = owner.certExporter.genSm2KeyPair(owner.containerHandle, this.containerName,  this.keyBuffer, this.keyBufferLength);
            LogHelper.error("---genKeyPair0-->>", "密钥对：" + result);
            LogHelper.error("---genKeyPair1-->>", "密钥对：" + owner.containerHandle);
            LogHelper.error("---genKeyPair2-->>", "密钥对：" + containerName);
            LogHelper.error("---genKeyPair3-->>", "密钥对：" + keyBuffer);
            LogHelper.error("---genKeyPair4-->>", "密钥对：" + keyBufferLength);
        }
        return result;
    }

    public KeyPairGenTask(CertApplyManager owner, String operation, String algorithm, String containerName, String certProfile, String tag, String extra) {

        this.owner = owner;
        this.operation = operation;
        this.algorithm = algorithm;
        this.containerName = containerName;
        this.certProfile = certProfile;
        this.tag = tag;
        this.extra = extra;
    }

    public void setApplyCallBacks(ApplyEnterpriseCertCallBack enterpriseCallback, ApplyUserCertCallBack userCallback) {
        enterpriseApplyCallback = enterpriseCallback;
        userApplyCallback = userCallback;
    }

    public void setGenCsrCallBacks(GenEnterpriseCSRCallBack enterpriseCallback, GenUserCSRCallBack userCallback) {
        genEnterpriseCsrCallback = enterpriseCallback;
        genUserCsrCallback = userCallback;
    }

    public void setUpdateCallBack(UpdateCertCallBack callback) {
        updateCertCallback = callback;
    }

    /**
     * Operations other than APPLY_CERT, GEN_CSR and UPDATE_CERT are ignored, so no callback fires.
     * The result code is passed on as is, even -1, since this method does not inspect it.
     */
    protected void handleKeyPairResult(Integer result) {
        if ("APPLY_CERT".equals(operation)) {
            owner.handleApplyCertResult(result, containerName, certProfile, keyBuffer, keyBufferLength, extra, enterpriseApplyCallback, userApplyCallback);
        } else if ("GEN_CSR".equals(operation)) {
            // For GEN_CSR the tag is passed with an empty string, and the user CSR callback
            // precedes the enterprise one in the argument list.
            owner.genCsrRequest(result, tag, containerName, certProfile, "", keyBuffer, keyBufferLength, genUserCsrCallback, genEnterpriseCsrCallback);
        } else if ("UPDATE_CERT".equals(operation)) {
            owner.sendUpdateCertRequest(result, containerName, certProfile, keyBuffer, keyBufferLength, updateCertCallback);
        }
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return genKeyPair();
    }

    @Override
    protected void onPostExecute(Object obj) {
        // The cast holds because doInBackground returns genKeyPair's Integer.
        handleKeyPairResult((Integer) obj);
    }
}
