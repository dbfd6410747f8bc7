package com.garraro.android.butler.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.garraro.android.butler.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, as Android does it: the manifest's Application is made by
 * Robolectric, then the launcher activity (or the one asked for) is started; the main looper runs,
 * and each activity that the running one starts is started in turn. Each screen reached is saved
 * as a PNG. A question that the first screen asks in a dialog (the privacy consent of a first
 * start) is answered as a user would: agree.
 */
public class AppHost {

    /** Simulated time the host waits on one screen for it to start the next. */
    private static final Duration WAIT = Duration.ofSeconds(8);
    private static final Duration STEP = Duration.ofMillis(100);

    public final List<Activity> reached = new ArrayList<>();
    private final File pictures;

    private static BackendServer backend;

    public AppHost(File pictures) {
        this.pictures = pictures;
    }

    /**
     * Starts the stand-in backend on a free loopback port and points the app's setting at it;
     * to be called before the Application is created.
     */
    public static synchronized BackendServer startBackend() throws Exception {
        if (backend == null) {
            backend = new BackendServer().start(0);
        }
        // the property is the JVM's, the backend this sandbox's: a test class of another sandbox
        // (other graphics or qualifiers) may have pointed it at its own
        System.setProperty("butler.host", backend.url());
        return backend;
    }

    /**
     * Points ARouter at this test's Application: its init runs once a JVM, as once a process, and
     * would keep starting screens from the Application of the JVM's first test.
     */
    public static void routeFromThisApplication() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts the form to the path of the backend as the app does, with the signed-in user's token as a header when one is given; answers the body. */
    public static String post(BackendServer backend, String path, String form, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The launcher intent of the manifest, as the home screen would send it. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        ResolveInfo info = found.get(0);
        return intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Starts the activity of the intent and follows the activities it starts, until one of class
     * {@code until} is reached (null: until nothing more is started) or {@code maxScreens} were
     * started. Returns the last activity reached.
     */
    public Activity run(Intent intent, String until, int maxScreens) throws Exception {
        Activity current = null;
        for (int i = 0; i < maxScreens && intent != null; i++) {
            current = start(intent);
            if (until != null && current.getClass().getName().equals(until)) {
                break;
            }
            intent = waitForNext(i == 0);
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        reached.add(activity);
        System.out.println("activity: " + cls.getName());
        // The backend answers on other threads: let them reach the screen before its picture.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        save(activity, reached.size());
        return activity;
    }

    /** Runs the main looper until an activity is started, for at most WAIT of simulated time. */
    private Intent waitForNext(boolean firstScreen) {
        Application app = RuntimeEnvironment.getApplication();
        for (Duration waited = Duration.ZERO; waited.compareTo(WAIT) < 0; waited = waited.plus(STEP)) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            if (firstScreen) {
                answer(DialogInterface.BUTTON_POSITIVE);
            }
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
        }
        return null;
    }

    /** Taps the button (DialogInterface.BUTTON_POSITIVE: agree) of the question showing, if one is. */
    public static boolean answer(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return false;
        }
        Button button = ((AlertDialog) dialog).getButton(which);
        System.out.println("answered: " + button.getText());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Draws the activity's window into a PNG under the pictures folder. */
    public void save(Activity activity, int index) {
        if (pictures == null) {
            return;
        }
        try {
            View root = activity.getWindow().getDecorView();
            int width = root.getWidth() > 0 ? root.getWidth() : 1080;
            int height = root.getHeight() > 0 ? root.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            root.draw(canvas);
            pictures.mkdirs();
            File file = new File(pictures, String.format("%02d-%s.png", index, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + file.getPath());
        } catch (Exception e) {
            System.out.println("picture of " + activity.getClass().getName() + " failed: " + e);
        }
    }
}
