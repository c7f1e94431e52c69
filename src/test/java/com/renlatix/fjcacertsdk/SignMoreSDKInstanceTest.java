/*
 * Exercises SignMoreSDKInstance's hash, SM4 encryption, PKCS#7 and data-signing calls, each
 * answering through the holder activity's queue read by next(). The signing test first applies a
 * certificate and sets CertHolderActivity.signer so the initialize callback reaches this signer.
 */
package com.renlatix.fjcacertsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 7: on-device crypto. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignMoreSDKInstanceTest extends CertTestBase {

    private SignMoreSDKInstance signer() {
        // Built with the same user/no/key/apply values the base class passes to
        // CertMoreSDKInstance.
        return SignMoreSDKInstance.getInstance(activity, "user", "no", "key", "apply");
    }

    @Test
    public void hashAndSm4RoundTrip() throws Exception {
        SignMoreSDKInstance signer = signer();
        signer.hashData(activity, Contents.KTSGD_SM3, "abc");
        // The whole queued string is compared, so both the code 0000 and the exact Base64 digest
        // of "abc" must match.
        assertEquals("hash 0000 Zsfw9GLu7dnR8tRr3BDk4kFnxIdc8veiKX2gK49LqOA=", next());

        signer.encryptData(activity, Contents.KTSGD_SM4_ECB, "1234567890abcdef", "病历原文");
        String encrypted = next();
        assertTrue(encrypted, encrypted.startsWith("encrypt 0000 "));
        // The ciphertext is cut from the queued result by the prefix length and decrypted with the
        // same 16-character key, so the round trip must give back the original text.
        signer.decryptData(activity, Contents.KTSGD_SM4_ECB, "1234567890abcdef", encrypted.substring("encrypt 0000 ".length()));
        assertEquals("decrypt 0000 病历原文", next());

        // "short" has 5 characters, not 16, so encryptData answers with code 0001 and its
        // key-length message instead of encrypting.
        signer.encryptData(activity, Contents.KTSGD_SM4_ECB, "short", "病历原文");
        assertEquals("encrypt 0001 密钥必须为16字节", next());
    }

    /** Text that is no PKCS#7 signature gives no information, and both SDKs say so. */
    @Test
    public void pkcs7InfoOfNoSignatureFails() throws Exception {
        signer().PKCS7Info(activity, "5aSE5pa55Y2VMDAx", Contents.PKCS7Type1);
        assertEquals("p7info 0001 获取PKCS7签名信息失败", next());
        // The single-user SignSDKInstance gets the same text and must fail with the same message.
        SignSDKInstance.getInstance(activity, "user", "no", "key", "apply").PKCS7Info(activity, "5aSE5pa55Y2VMDAx", Contents.PKCS7Type1);
        assertEquals("p7info 0001 获取PKCS7签名信息失败", next());
    }

    @Test
    public void pkcs7SignVerifyInfoAndDataSign() throws Exception {
        applyCert();
        SignMoreSDKInstance signer = signer();
        // Without this, CertHolderActivity would route the initialize callback to sdk instead of
        // this signer.
        CertHolderActivity.signer = signer;

        signer.PKCS7Sign(activity, ID_CARD, false, "处方单001", PIN);
        String signed = next();
        assertTrue(signed, signed.startsWith("p7sign 0000 "));
        String p7 = signed.substring("p7sign 0000 ".length());

        signer.PKCS7Verify(activity, p7, "处方单001");
        assertTrue(next().startsWith("p7verify 0000"));
        // Verifying against different text must fail with 0001, which shows the signature is bound
        // to its content.
        signer.PKCS7Verify(activity, p7, "处方单002");
        assertTrue(next().startsWith("p7verify 0001"));
        signer.PKCS7Info(activity, p7, Contents.PKCS7Type1);
        assertEquals("p7info 0000 处方单001", next());

        // With true the signature is detached: it still verifies against the text passed in, but
        // PKCS7Info finds no embedded content and fails.
        signer.PKCS7Sign(activity, ID_CARD, true, "处方单001", PIN);
        String detached = next().substring("p7sign 0000 ".length());
        signer.PKCS7Verify(activity, detached, "处方单001");
        assertTrue(next().startsWith("p7verify 0000"));
        signer.PKCS7Info(activity, detached, Contents.PKCS7Type1);
        assertEquals("p7info 0001 获取PKCS7签名信息失败", next());

        // A wrong PIN makes signing answer 0001.
        signer.PKCS7Sign(activity, ID_CARD, false, "处方单001", "wrong999");
        assertTrue(next().startsWith("p7sign 0001"));

        signer.dataSign(activity, ID_CARD, "处方单001", PIN);
        String data = next();
        assertTrue(data, data.startsWith("datasign 0000 "));
        // The datasign result carries JSON whose "str" field holds the signed text.
        JSONObject json = new JSONObject(data.substring("datasign 0000 ".length()));
        assertEquals("处方单001", json.getString("str"));
    }
}
