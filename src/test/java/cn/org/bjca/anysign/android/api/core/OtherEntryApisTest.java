/*
 * Robolectric tests for entry points other than SignatureAPI: the R3 API, the stand-alone pad API,
 * and AnySignMiniCore seal signing with and without a comment. A SignatureActivity started with an
 * unsupported type is also covered. Most tests call the entry point and take the intent the host
 * recorded. They then build the target activity from it and look for the touch view or a finishing
 * state. View search, strokes and taps come from SignatureAPITest and CommentDialogTest.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.core.UI.SignPanelView;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;

import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureAPI;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureActivity;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OtherEntryApisTest {

    /**
     * Takes the next started intent, checks its target class and builds that activity through full
     * setup. It returns the first BJCAAnySignCmd526TouchViewForApi in the activity's window, or
     * null if there is none. Any name other than SignatureActivity's is built as
     * BJCAAnySignSignatureActivity, so callers pass one of those two.
     */
    private static View openedBoard(Activity host, String activityClass) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(activityClass, started.getComponent().getClassName());
        Class<? extends Activity> cls = activityClass.equals(SignatureActivity.class.getName())
                ? SignatureActivity.class : BJCAAnySignSignatureActivity.class;
        Activity board = Robolectric.buildActivity(cls, started).setup().get();
        return SignatureAPITest.find(board.getWindow().getDecorView(), BJCAAnySignCmd526TouchViewForApi.class);
    }

    @Test
    public void r3ApiOpensTheSignatureBoard() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // privacyTold is static; setting it here keeps the outcome independent of tests that set
        // it true.
        AnySignBuild.privacyTold = false;
        cn.org.bjca.anysign.android.R3.api.SignatureAPI api = new cn.org.bjca.anysign.android.R3.api.SignatureAPI(host, "doctor", "999999");
        api.setTemplate(10, "<html>同意书</html>".getBytes("UTF-8"), "BIZ-1");
        cn.org.bjca.anysign.android.R3.api.SignRule rule = cn.org.bjca.anysign.android.R3.api.SignRule.getInstance(
                cn.org.bjca.anysign.android.R3.api.SignRule.SignRuleType.TYPE_KEY_WORD);
        rule.setKWRule(new cn.org.bjca.anysign.android.R3.api.SignRule.KWRule("签名", 0, 0, 1, 1));
        assertEquals(0, api.addSignatureObj(20, rule, "请李明签字", 1, 2));
        // The id 20 matches the object added above. The return value is not checked, only the
        // started activity.
        api.showInputDialog(20);
        assertNotNull(openedBoard(host, SignatureActivity.class.getName()));
    }

    @Test
    public void boardWithUnknownTypeClosesWithoutContent() {
        // Built directly with a type extra the board does not handle; setup alone must leave the
        // activity finishing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class);
        intent.putExtra("index", 1);
        intent.putExtra("type", "pdf");
        assertTrue(Robolectric.buildActivity(SignatureActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void standAlonePadOpensItsActivity() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BJCAAnySignSignatureAPI api = new BJCAAnySignSignatureAPI(host);
        BJCAAnySignSignatureObj obj = new BJCAAnySignSignatureObj();
        obj.signName = "李明";
        obj.title = "请李明签字";
        obj.titleSpanFromOffset = 1;
        obj.titleSpanToOffset = 9;
        assertEquals(0, api.addSignatureObj(obj));
        // The span end of 9 lies beyond the five characters of the title, and the call returns
        // this nonzero code instead of starting an activity.
        assertEquals(31000405, api.showSignatureDialog());
        // A valid title range set afterwards opens the pad again.
        obj.titleSpanToOffset = 2;
        assertEquals(0, api.addSignatureObj(obj));
        assertEquals(0, api.showSignatureDialog());
        assertNotNull(openedBoard(host, BJCAAnySignSignatureActivity.class.getName()));
    }

    @Test
    public void sealWithCommentReturnsTheWrittenImageAndItsUploadData() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<SealSignResult> results = new ArrayList<>();
        // The document result is not checked here, unlike in sealSigningStarted.
        AnySignMiniCore core = new AnySignMiniCore(host);
        core.setDocument("<html>合同</html>".getBytes());
        core.setOnSealSignResultListener(new OnSealSignResultListener() {
            @Override
            public void onSignResult(SealSignResult signResult) {
                results.add(signResult);
            }

            @Override
            public void onCancel(int index, SignatureType signatureType) {
            }

            @Override
            public void onDismiss(int index, SignatureType signatureType) {
            }
        });
        SealSignObj seal = new SealSignObj(2, new Signer("李明", "11010519491231002X", Signer.SignerCardType.TYPE_IDENTITY_CARD));
        seal.single_width = 600;
        seal.single_height = 200;
        // SIGN_TYPE_SIGN_COMMENT makes startSignature open CommentActivity instead of
        // SignatureActivity.
        assertEquals(0, core.addSignObj(seal, SignatureType.SIGN_TYPE_SIGN_COMMENT));
        assertEquals(0, core.startSignature(2));

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class, started).setup();
        // The drawing surface is the SignPanelView inside the static comment container.
        View panel = SignatureAPITest.find(CommentDialog.getContainerView(), SignPanelView.class);
        SignatureAPITest.stroke(panel, new float[][]{{50, 50}, {150, 80}, {250, 160}});
        List<ImageButton> buttons = new ArrayList<>();
        CommentDialogTest.collect(CommentDialog.getContainerView(), buttons);
        // The first ImageButton in tree order is tapped here, while CommentDialogTest taps the
        // second.
        CommentDialogTest.tap(buttons.get(0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(SignatureType.SIGN_TYPE_SIGN_COMMENT, results.get(0).signType);
        assertEquals(2, results.get(0).signIndex);
        assertNotNull(results.get(0).signature);
        // Confirming fills Content on the same SealSignObj that was passed in. Once a PIN is
        // accepted, upload data can be produced.
        assertNotNull(seal.Content);
        assertEquals(0, core.setPin("123456"));
        assertNotNull(core.getMSDSUploadData());
        screen.destroy();
    }

    @Test
    public void sealSigningOpensTheSealBoard() {
        Activity host = sealSigningStarted(BJCASignatureBoardType.BJCAAnySignWordNumberTransformType);
        assertNotNull(openedBoard(host, SignatureActivity.class.getName()));
    }

    @Test
    public void doubleSealBoardWithoutTitleOpens() {
        Activity host = sealSigningStarted(BJCASignatureBoardType.BJCAAnySignDoubleViewType);
        // The board is built from the raw next intent without checking its target. The test only
        // requires that a seal with no title does not finish during setup.
        Activity board = Robolectric.buildActivity(SignatureActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertFalse(board.isFinishing());
    }

    /**
     * Starts seal signing for index 1 with the given board type and returns the host, whose
     * recorded start intent the caller consumes. The document and object must each be accepted (0)
     * before startSignature.
     */
    private static Activity sealSigningStarted(BJCASignatureBoardType boardType) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AnySignBuild.privacyTold = false;
        AnySignMiniCore core = new AnySignMiniCore(host);
        assertEquals(0, core.setDocument("<html>合同</html>".getBytes()));
        SealSignObj seal = new SealSignObj(1, new Signer("李明", "11010519491231002X", Signer.SignerCardType.TYPE_IDENTITY_CARD));
        seal.signatureBoardType = boardType;
        assertEquals(0, core.addSignObj(seal, SignatureType.SIGN_TYPE_SIGN));
        assertEquals(0, core.startSignature(1));
        return host;
    }
}
