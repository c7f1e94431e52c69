package start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import stub.StubServer;
import stub.TspRoutes;
import stub.VoiceRoutes;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (start.sh): the server stand-ins on 127.0.0.1, then the app under Robolectric —
 * MyApplication, the manifest's launcher, then each screen the app's own code goes to, printed and
 * saved as a screenshot under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, as the stand-ins' https server
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back from getAddress().
        HttpServer server = StubServer.start(0);
        // the stand-ins' https certificate, trusted through the JVM's own trust settings
        System.setProperty("javax.net.ssl.trustStore", TspRoutes.trustStore().getAbsolutePath());
        // These properties have to be set before the JVM's default SSLContext is first built,
        // because it reads them only once.
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        boolean https = Boolean.getBoolean("start.https"); // ./start.sh -Dstart.https=true
        // In https mode the app is sent to TspRoutes' own port instead of the StubServer's bound
        // port.
        int port = https ? TspRoutes.httpsPort() : server.getAddress().getPort();
        System.out.println("server stand-ins on " + (https ? "https" : "http") + "://127.0.0.1:" + port);
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are in place before the launcher activity
        // reads them; apply() would write in the background.
        app.getSharedPreferences("doctor_netconfig.cfg", Context.MODE_PRIVATE).edit()
                .putString("dnetcfg_host", "127.0.0.1")
                .putString("dnetcfg_port", String.valueOf(port))
                .putString("dnetcfg_path", "doctor-mpt")
                .putBoolean("dnetcfg_https", https)
                .putString("dnetcfg_voice_url", "ws://127.0.0.1:" + VoiceRoutes.port() + "/ws/")
                .commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        // the person at the device allows what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);

        // This is null when the manifest has no launcher activity, and then the loop below never
        // runs.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The cap of 8 stops two activities that keep opening each other from looping forever.
        for (int n = 1; next != null && n <= 8; n++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // setup() drives the activity through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Each pass sleeps 100 ms of real time and runs main-looper tasks due within 500 ms.
            // The wait stops as soon as an activity start is queued, or after 4 s real time and 20
            // s looper time. peek leaves the intent in the queue.
            for (int i = 0; i < 40 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            }
            print(n, activity, dir);
            // Unlike peek, this removes the intent from the queue.
            next = shadowOf(app).getNextStartedActivity();
            // Implicit intents such as a dial or camera request name no component. They are only
            // logged so the walk can go on to the next queued intent.
            while (next != null && next.getComponent() == null) {
                System.out.println("  asks the system for: " + next.getAction());
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        server.stop(0);
    }

    private static void print(int n, Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen " + n + ": " + activity.getClass().getName() + " " + texts);
        // EXACTLY specs force the decor view to a 720x1280 portrait size whatever its content asks
        // for.
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        // Without a layout pass the children keep zero size and draw nothing.
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, screen 3 showing LoginActivity is saved as 03-LoginActivity.png. The %02d
        // keeps the files sorted up to 99.
        File file = new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file.getAbsolutePath());
    }

    /**
     * This walks the tree depth-first in order. An INVISIBLE or GONE view is skipped together with
     * its whole subtree. Buttons and EditTexts count too, since they are TextViews, but empty
     * texts are left out.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
