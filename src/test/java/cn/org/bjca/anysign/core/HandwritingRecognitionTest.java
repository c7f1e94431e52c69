/*
 * Tests handwriting recognition and the signature views under Robolectric. Each test gets a local
 * HTTP server on a free port, and recognition calls are pointed at paths under its base address.
 * BJCAAnySignOCRObj posts stroke strings directly, while AnySignSignatureView sends its own
 * strokes and reports the answer as a Handler message. Views are measured, laid out and drawn onto
 * a bitmap canvas before touch events are fed in. Waits run the main looper in a bounded loop
 * until the expected result shows.
 */
package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.org.bjca.anysign.component.signatureview.AnySignSignatureView;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignViewConfig;
import cn.org.bjca.anysign.component.signatureview.view.BJCAAnySignXSSPoint;
import cn.org.bjca.anysign.core.UI.AnySignPictureDisplayView;
import cn.org.bjca.anysign.core.UI.BJCADoubleSignatureView;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignDoubleViewListener;
import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HandwritingRecognitionTest {
    /**
     * Started before and stopped after every test; base holds its loopback address with the port
     * it actually got.
     */
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so base is built from the address the server
        // reports.
        server = StubServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void ocrObjPostsStrokesToTheGivenAddress() {
        BJCAAnySignOCRCapture capture = new BJCAAnySignOCRCapture();
        capture.IPAddress = base + "/ocr/hwr";
        capture.appID = "app-1";
        capture.serviceID = "service-1";
        // getSingleton hands out one shared object, so the capture set here replaces whatever an
        // earlier caller set.
        BJCAAnySignOCRObj ocr = BJCAAnySignOCRObj.getSingleton();
        ocr.setOCRCapture(capture);

        // Written strokes reach the service, which recognises no character here.
        assertEquals(ocr.RECOGNITION_FALSE, ocr.recognition(new StringBuilder("10,10,20,25,30,40,-1,0,-1,-1"), "同"));
        // Only pen-up markers: the service finds no stroke.
        assertEquals("识别结果为空", ocr.recognition(new StringBuilder("-1,0,-1,-1"), "同"));

        // Nothing answers on loopback port 1 here, so recognition takes its connection-failure
        // path and returns that message instead of throwing.
        capture.IPAddress = "http://127.0.0.1:1/ocr/hwr";
        assertEquals("连接识别服务异常", ocr.recognition(new StringBuilder("10,10,-1,0"), "同"));
    }

    @Test
    public void signatureViewHandsTheServiceAnswerToItsHandler() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnySignSignatureView view = new AnySignSignatureView(activity);
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        // Drawing once gives the view its drawing bitmap; the exact 400 x 300 measure and the
        // layout fix its size before the stroke below.
        view.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 90, 80, 0));

        // The verify address is a static field, so it stays set for later tests in the same
        // process.
        AnySignViewConfig.url = base + "/ocr/verify";
        // Capacity 1: add throws if a second message arrives before the first is polled.
        final BlockingQueue<Integer> answers = new ArrayBlockingQueue<>(1);
        // The handler runs on the main looper, which Robolectric only advances when idled, hence
        // the loop below.
        view.startDistinguish("张三", "app-1", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what);
            }
        });
        Integer answer = null;
        // Up to 100 rounds of idling the looper and then waiting 50 ms for a message, about 5
        // seconds in all.
        for (int i = 0; i < 100 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answer = answers.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(answer);
        assertEquals(-1, answer.intValue());
    }

    @Test
    public void signatureViewServesDrawingsBeforeFirstDrawAndAfterAResize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnySignSignatureView view = new AnySignSignatureView(activity);
        // Not yet drawn: nothing to clear, and no drawing to hand out.
        view.clearDrawing();
        assertNull(view.getDrawing());
        assertNull(view.getDrawing(AnySignImgType.SIGN_ALL_CUTOUT_IMG));

        // measure(0, 0) passes UNSPECIFIED with size 0; the layout call is what sets the 200 x 200
        // bounds.
        view.measure(0, 0);
        view.layout(0, 0, 200, 200);
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // Enlarged after the first draw: the drawing keeps the size it was made with.
        view.setWidth(300);
        view.setHeight(260);
        assertEquals(200, view.getDrawing().getWidth());
        assertEquals(200, view.getDrawing().getHeight());
    }

    @Test
    public void cutOutPointsLineUpWithTheCutOutImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnySignSignatureView view = new AnySignSignatureView(activity);
        view.measure(0, 0);
        view.layout(0, 0, 200, 200);
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 80, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 150, 150, 0));

        // The stroke spans 50..150 on both axes, so with the 10 px margin the image is cut from
        // (40, 40) and is 120 x 120.
        Bitmap image = view.getDrawing(AnySignImgType.SIGN_ALL_CUTOUT_IMG);
        // The stroke spans 150 - 50 = 100, plus 10 on each side, which gives 120.
        assertEquals(120, image.getWidth());
        // getPoints is read after each getDrawing call because the points follow the cut-out asked
        // for last.
        BJCAAnySignXSSPoint first = view.getPoints().get(0);
        assertEquals(60f, first.x, 0f);
        assertEquals(40f, first.y, 0f);

        // The returned image is ignored; the call moves the points to the LR cut-out, where the
        // same first point has y 80 instead of 40 while x stays 60.
        view.getDrawing(AnySignImgType.SIGN_LR_CUTOUT_IMG);
        first = view.getPoints().get(0);
        assertEquals(60f, first.x, 0f);
        assertEquals(80f, first.y, 0f);
    }

    @Test
    public void doubleViewKeepsAReplacingCharacterWhereItsThumbnailGoes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setActivity comes before the panel's layout is used as the content view.
        BJCADoubleSignatureView panel = new BJCADoubleSignatureView(activity, 1.0, "请签名");
        panel.setActivity(activity);
        activity.setContentView(panel.getDoubleSignLinearLayout());
        // Each onConfirm call adds its list; the test reads the first.
        final List<ArrayList<ScaleBitmapAndPoints>> confirmed = new ArrayList<>();
        panel.setDoubleListener(new BJCAAnySignDoubleViewListener() {
            @Override
            public void onConfirm(ArrayList<ScaleBitmapAndPoints> points) {
                confirmed.add(points);
            }

            @Override
            public void onDelete() {
            }

            @Override
            public void onCancel() {
            }
        });
        // Walks the whole panel. box is the first signature view found and thumbnails the last
        // picture display view. buttons keep tree order, which the index-based clicks below rely
        // on.
        List<View> views = new ArrayList<>();
        collect(panel.getDoubleSignLinearLayout(), views);
        AnySignSignatureView box = null;
        AnySignPictureDisplayView thumbnails = null;
        List<Button> buttons = new ArrayList<>();
        for (View v : views) {
            if (box == null && v instanceof AnySignSignatureView)
                box = (AnySignSignatureView) v;
            if (v instanceof AnySignPictureDisplayView)
                thumbnails = (AnySignPictureDisplayView) v;
            else if (v instanceof Button)
                buttons.add((Button) v);
        }
        // As in the other tests, the box is measured, laid out and drawn once before any stroke.
        box.measure(0, 0);
        box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
        box.draw(new Canvas(Bitmap.createBitmap(box.getMeasuredWidth(), box.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));

        // The thumbnail count reaches 4 after the first character and 8 after the second.
        writeCharacter(box, thumbnails, 20, 4);
        writeCharacter(box, thumbnails, 80, 8);
        // The first character is deleted and a new one written in its place.
        thumbnails.setSelection(4);
        // With the first thumbnail selected, the third button removes it; the next character then
        // brings the count back to 8 instead of 12.
        buttons.get(2).performClick();
        writeCharacter(box, thumbnails, 140, 8);
        // The second button confirms, which hands the characters to onConfirm.
        buttons.get(1).performClick();

        ArrayList<ScaleBitmapAndPoints> characters = confirmed.get(0);
        // Two characters, not three. The replacement written at x 140 comes first, where the
        // deleted one was, and the one written at 80 comes second. Each first x lies 10 past where
        // its stroke started.
        assertEquals(2, characters.size());
        assertEquals(150f, characters.get(0).getPoints().get(0).x, 0f);
        assertEquals(90f, characters.get(1).getPoints().get(0).x, 0f);
    }

    /**
     * Pre-order and depth-first: a group is added before its children.
     */
    private static void collect(View root, List<View> out) {
        out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                collect(((ViewGroup) root).getChildAt(i), out);
    }

    /** Writes one stroke from x and waits until the pause in writing shows it as a thumbnail. */
    private static void writeCharacter(View box, AnySignPictureDisplayView thumbnails, float x, int length)
            throws InterruptedException {
        // One stroke of 12 moves, each 16 ms later and 10 px right and 5 px down; from x = 20 it
        // ends at (140, 85).
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 12; i++)
            box.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + i * 10, 20 + i * 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 13 * 16, MotionEvent.ACTION_UP, x + 120, 85, 0));
        // Sleeps in real time, then idles the main looper, up to 50 times or about 5 seconds,
        // until the thumbnail count reaches the expected length.
        for (int i = 0; i < 50 && thumbnails.length() != length; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(length, thumbnails.length());
    }
}
