/*
 * Robolectric tests for the SignatureAPI signing flow, with decryption helpers that open the
 * upload package. patientApi builds a fully configured API with one signature object at index 1
 * and a listener that collects results. find and stroke locate and drive views. The main test
 * draws on the pad, confirms, then opens the genSignRequest output: it unwraps the session key
 * with a private key from test resources, Triple-DES decrypts the form and checks the CRC32
 * digest. Other tests cover readiness codes, title-span refusal, replacing an object after a batch
 * and removing video evidence.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.OriginalContentType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignatureAPITest {

    /** Set up as BJCAV2Patient.signatureDialog does. */
    static SignatureAPI patientApi(Activity host, List<SignResult> results) {
        // Static build settings are written before the API is created. The RSA choice matches the
        // key type rsaDecrypt uses to open the package.
        AnySignBuild.Default_Cert_EncAlg = "RSA";
        AnySignBuild.privacyTold = true;
        SignatureAPI api = new SignatureAPI(host);
        assertEquals(0, api.setChannel("999999"));
        byte[] template = "<html><body>知情同意书 张三</body></html>".getBytes();
        assertEquals(0, api.setOrigialContent(new OriginalContent(OriginalContentType.CONTENT_TYPE_HTML, template, "REC-1")));
        // A default-constructed OCR capture is started, and its result is not checked.
        BJCAAnySignOCRCapture ocr = new BJCAAnySignOCRCapture();
        api.startOCR(ocr);
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
        rule.setXYZRule(new SignRule.XYZRule(84, 523, 200, 411, 0, "dp"));
        SignatureObj obj = new SignatureObj(1, rule, new Signer("张三", "11010519491231002X", Signer.SignerCardType.TYPE_IDENTITY_CARD));
        obj.single_height = 1500;
        obj.single_width = 1500;
        obj.title = "请张三签字";
        obj.titleSpanFromOffset = 1;
        // Span 1 to 3 over the five-character title. Tests below cause a refusal by changing only
        // titleSpanToOffset to 5.
        obj.titleSpanToOffset = 3;
        obj.bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;
        obj.openCamera = false;
        obj.penColor = Color.BLACK;
        assertEquals(0, api.addSignatureObj(obj));
        // The template bytes double as face-photo evidence.
        api.addEvidence(0, 0, template, BioType.FACE_PHOTO_OF_SIGNER, DataType.IMAGE_JPEG);
        api.setOnSignatureResultListener(new OnSignatureResultListener() {
            @Override
            public void onSignResult(SignResult signResult) {
                results.add(signResult);
            }

            @Override
            public void onCancel(int index, SignatureType signatureType) {
            }

            @Override
            public void onDismiss(int index, SignatureType signatureType) {
            }
        });
        // The listener appends each result to the caller's list, so callers assert on its size
        // after driving the pad.
        return api;
    }

    /**
     * Depth-first search that returns the first view of the given type, checking root first and
     * then children in order. It returns null when there is none, which callers catch with
     * assertNotNull.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Replays the points as one gesture: a down at the first point, a move 16 ms apart for each
     * later point, then an up at the last point. With three points the down is at t, the moves at
     * t+16 and t+32, and the up at t+48. An empty array throws on points[0].
     */
    static void stroke(View view, float[][] points) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (int i = 1; i < points.length; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
        float[] last = points[points.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + points.length * 16, MotionEvent.ACTION_UP, last[0], last[1], 0));
    }

    @Test
    public void signaturePadReturnsDrawnSignatureAndPackage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<SignResult> results = new ArrayList<>();
        SignatureAPI api = patientApi(host, results);
        assertEquals(0, api.showSignatureDialog(1));

        // With privacyTold set, showing the pad first raises an AlertDialog. Its positive button
        // must be clicked before SignatureActivity is started.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), started.getComponent().getClassName());

        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, started).setup().get();
        View content = pad.getWindow().getDecorView();
        BJCAAnySignCmd526TouchViewForApi touch = find(content, BJCAAnySignCmd526TouchViewForApi.class);
        assertNotNull(touch);
        stroke(touch, new float[][]{{40, 40}, {80, 60}, {120, 90}, {160, 120}, {200, 100}});
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms through the activity's singleInputApi; the looper is idled afterwards so the
        // result reaches the listener.
        pad.singleInputApi.confirm();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        SignResult result = results.get(0);
        assertEquals(1, result.signIndex);
        assertEquals(0, result.resultCode);
        Bitmap signature = result.signature;
        assertTrue(signature.getWidth() > 0);

        // The upload package: the form encrypted with a session key that the server certificate
        // wraps, with a CRC32 of the encrypted text.
        assertEquals(0, api.setKeyword("知情同意书"));
        String datagram = (String) api.genSignRequest();
        JsonObject root = JsonParser.parseString(datagram).getAsJsonObject();
        // EncKey is Base64 of the RSA-encrypted session key. 24 bytes is the length of a three-key
        // DESede key.
        byte[] sessionKey = rsaDecrypt(Base64.getDecoder().decode(root.get("EncKey").getAsString()));
        assertEquals(24, sessionKey.length);
        String encData = root.get("EncData").getAsString();
        CRC32 crc = new CRC32();
        // The digest covers the Base64 text of EncData as sent, not the decoded ciphertext.
        crc.update(encData.getBytes());
        assertEquals(Long.toString(crc.getValue()), root.getAsJsonObject("Digest").get("Value").getAsString());
        // Decrypting with the unwrapped key and parsing as UTF-8 JSON yields a form whose fields
        // echo the content id and channel set in patientApi.
        JsonObject form = JsonParser.parseString(new String(des3Decrypt(Base64.getDecoder().decode(encData), sessionKey), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("REC-1", form.get("WONo").getAsString());
        assertEquals("999999", form.get("Channel").getAsString());
        JsonObject signed = form.getAsJsonArray("USignArray").get(0).getAsJsonObject();
        // The signature added as index 1 appears with Cid 201.
        assertEquals(201, signed.get("Cid").getAsInt());
        // Image holds Base64 image bytes that must decode to a bitmap.
        byte[] png = Base64.getDecoder().decode(signed.get("Image").getAsString());
        assertNotNull(android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length));
    }

    @Test
    public void packageWaitsForKeywordAndSignature() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignatureAPI api = patientApi(host, new ArrayList<SignResult>());
        // Before a keyword is set, readiness fails with one code. "consent" does not occur in the
        // template and is refused, while the word that does occur is accepted. Readiness then
        // fails with a different code, since nothing has been signed, and genSignRequest returns
        // null.
        assertEquals(31000202, api.isReadyToGen());
        assertEquals(31000201, api.setKeyword("consent"));
        assertEquals(0, api.setKeyword("知情同意书"));
        assertEquals(31000602, api.isReadyToGen());
        assertNull(api.genSignRequest());
        // A title span past the title's end is refused before the pad opens.
        AnySignMemcache.getInstance().getSignatureObjs().get(0).titleSpanToOffset = 5;
        assertEquals(31000411, api.showSignatureDialog(1));
    }

    @Test
    public void canvasWithoutTitleOpensAfterAnotherWasRefused() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignatureAPI api = patientApi(host, new ArrayList<SignResult>());
        // Object 1 is made invalid, and an untitled object 2 is added. Alternating calls show that
        // refusing 1 does not block 2, and that opening 2 does not make 1 valid.
        AnySignMemcache.getInstance().getSignatureObjs().get(0).titleSpanToOffset = 5;
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
        rule.setXYZRule(new SignRule.XYZRule(84, 523, 200, 411, 0, "dp"));
        SignatureObj untitled = new SignatureObj(2, rule, new Signer("李四", "11010519491231002X", Signer.SignerCardType.TYPE_IDENTITY_CARD));
        untitled.title = null;
        assertEquals(0, api.addSignatureObj(untitled));
        assertEquals(31000411, api.showSignatureDialog(1));
        // Each show call is spaced just over one second after the previous one.
        Thread.sleep(1001);
        assertEquals(0, api.showSignatureDialog(2, false, false, false));
        Thread.sleep(1001);
        assertEquals(31000411, api.showSignatureDialog(1));
        Thread.sleep(1001);
        assertEquals(0, api.showSignatureDialog(2));
    }

    @Test
    public void signatureAddedAfterBatchCanBeReplaced() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignatureAPI api = patientApi(host, new ArrayList<SignResult>());
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
        rule.setXYZRule(new SignRule.XYZRule(84, 523, 200, 411, 0, "dp"));
        ArrayList<SignRule> rules = new ArrayList<>();
        rules.add(rule);
        Signer signer = new Signer("张三", "11010519491231002X", Signer.SignerCardType.TYPE_IDENTITY_CARD);
        // Adds a batch at index 2 with one rule, then index 3 twice. Both adds of index 3 are
        // accepted, and the count of three identity records shows the repeat did not add another.
        assertEquals(0, api.addBatchSignature(new BatchSignatureObj(2, rules, signer)));
        assertEquals(0, api.addSignatureObj(new SignatureObj(3, rule, signer)));
        assertEquals(0, api.addSignatureObj(new SignatureObj(3, rule, signer)));
        assertEquals(3, AnySignMemcache.getInstance().getIdenfityObjs().size());
    }

    @Test
    public void videoEvidenceIsRemovedByItsIndex() {
        // Built with a null signer and no API; the object is passed to its own evidence methods.
        SignatureObj obj = new SignatureObj(1, SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ), null);
        assertEquals(0, obj.addEvidence(obj, 7, "AAAA", BioType.OTHER_TYPES_OF_EVIDENCE, DataType.MEDIA_MP4));
        // Removal matches index 7 and the MP4 type used when adding, which leaves VideoArray
        // empty.
        obj.removeEvidence(obj, 7, DataType.MEDIA_MP4);
        assertTrue(obj.Points.CertOID.BioFeature.VideoArray.isEmpty());
    }

    /**
     * Reads a Base64 PKCS#8 RSA private key from the test classpath, trimming surrounding
     * whitespace, and decrypts with PKCS#1 v1.5 padding. The key must pair with the certificate
     * the package was encrypted to, or doFinal throws.
     */
    static byte[] rsaDecrypt(byte[] data) throws Exception {
        InputStream in = SignatureAPITest.class.getResourceAsStream("/anysign/server_key.b64");
        byte[] der = Base64.getDecoder().decode(new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim());
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * Decrypts in ECB mode with PKCS5 padding. A key that is not the matching 24-byte session key
     * makes doFinal throw or yields unreadable bytes.
     */
    static byte[] des3Decrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return cipher.doFinal(data);
    }
}
