/*
 * Robolectric tests for the written-comment screen opened by SignatureAPI.showCommentDialog. Each
 * test configures a CommentObj and checks that showing it starts CommentActivity. It then builds
 * that activity from the recorded intent and reaches its CommentDialog through the
 * SignatureController singleton. The first test writes two rounds of strokes, ends each by
 * time-up, taps a button and checks the result given to the listener. The second only checks that
 * a scrollable comment with empty text still produces a view. OtherEntryApisTest reuses collect
 * and tap.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.OriginalContentType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentDialogTest {

    /**
     * Depth-first, pre-order walk that appends every ImageButton under root, root included. The
     * list therefore follows view-tree order, and tests pick a button by its position in it.
     */
    static void collect(View root, List<ImageButton> out) {
        if (root instanceof ImageButton)
            out.add((ImageButton) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                collect(((ViewGroup) root).getChildAt(i), out);
    }

    /**
     * Sends a down and then an up 50 ms later at (5, 5) in the view's own coordinates. The events
     * go straight to the view rather than through the window, so the view handles them as a tap
     * when that point lies inside it.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void writtenOpinionComesBackAsImage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<SignResult> results = new ArrayList<>();
        // Set up as BJCAV2Patient.showCommentDialog does.
        AnySignBuild.privacyTold = true;
        SignatureAPI api = new SignatureAPI(host);
        api.setChannel("999999");
        // The same bytes serve as the HTML template and, further down, as the evidence payload.
        byte[] template = "<html><body>客户确认</body></html>".getBytes();
        api.setOrigialContent(new OriginalContent(OriginalContentType.CONTENT_TYPE_HTML, template, "REC-2"));
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        rule.setKWRule(new SignRule.KWRule("客户确认", 200, -90, 0, 0));
        CommentObj comment = new CommentObj(1, rule, new Signer("张三", "11010519491231002X", Signer.SignerCardType.TYPE_IDENTITY_CARD));
        comment.mass_dlg_type = CommentInputType.Normal;
        comment.commitment = "同意";
        comment.mass_words_in_single_line = 10;
        comment.single_width = 1500;
        comment.single_height = 1500;
        comment.editBarTextSize = 20;
        comment.editBarTextColor = 0xffff0000;
        comment.currentEditBarTextSize = 2;
        comment.currentEditBarTextColor = 0xffffff00;
        comment.isShowBgText = true;
        comment.penColor = Color.BLACK;
        comment.penSize = 15;
        comment.ocrErrorTime = 3;
        // 0 means accepted. Index 1 is the value later passed to showCommentDialog and expected
        // back as signIndex.
        assertEquals(0, api.addCommentObj(comment));
        api.addEvidence(0, 0, template, BioType.OTHER_TYPES_OF_EVIDENCE, DataType.IMAGE_JPEG);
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
        // Nothing is drawn in place: the host only records a started activity, which Robolectric
        // queues for getNextStartedActivity.
        assertEquals(0, api.showCommentDialog(1));

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class, started).setup();
        // The dialog is read from the controller singleton keyed by the shared memcache, not from
        // the activity object.
        CommentDialog dialog = SignatureController.getInstance(AnySignMemcache.getInstance()).signPanel;
        // Runs two rounds. Each draws the same four-point stroke, forces the input time-out
        // through TimeUpListener, then drains the main looper so posted UI work finishes before
        // the next round.
        for (int i = 0; i < 2; i++) {
            SignatureAPITest.stroke(dialog.touchView, new float[][]{{30, 30}, {90, 60}, {150, 120}, {60, 150}});
            new TimeUpListener(dialog).onInputTimeUp();
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<ImageButton> buttons = new ArrayList<>();
        // Buttons come from the static container view in tree order; index 1 is the second
        // ImageButton found.
        collect(CommentDialog.getContainerView(), buttons);
        tap(buttons.get(1));
        // Idling lets the result reach the listener before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        SignResult result = results.get(0);
        assertEquals(SignatureType.SIGN_TYPE_COMMENT, result.signType);
        assertEquals(1, result.signIndex);
        assertEquals(0, result.resultCode);
        assertNotNull(result.signature);
        assertTrue(result.signature.getWidth() > result.signature.getHeight());
        // Besides the listener result, the API keeps the comment image under index 1, and the
        // activity finishes itself after the tap.
        assertNotNull(api.getCommentBitmap(1));
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void scrollableCommentWithoutTextOpens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignatureAPI api = new SignatureAPI(host);
        api.setChannel("999999");
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        rule.setKWRule(new SignRule.KWRule("客户确认", 200, -90, 0, 0));
        CommentObj comment = new CommentObj(1, rule, new Signer("张三", "11010519491231002X", Signer.SignerCardType.TYPE_IDENTITY_CARD));
        // Scrollable input with an empty commitment and no listener. Nothing is drawn; only the
        // controller's view is checked.
        comment.mass_dlg_type = CommentInputType.Scrollable;
        comment.commitment = "";
        comment.single_width = 1500;
        comment.single_height = 1500;
        assertEquals(0, api.addCommentObj(comment));
        assertEquals(0, api.showCommentDialog(1));

        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class, started).setup();
        assertNotNull(SignatureController.getInstance(AnySignMemcache.getInstance()).getView());
        screen.destroy();
    }
}
