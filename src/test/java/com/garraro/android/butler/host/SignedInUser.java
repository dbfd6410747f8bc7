package com.garraro.android.butler.host;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belrario.common.entity.UserInfoEntity;
import com.belrario.common.utils.UserInfoUtil;
import com.garraro.android.butler.backend.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * User 7001 signed in as the app keeps it (phone, id and token in its preferences), with the
 * same token on the user's record of the stand-in backend; and the waits and view look-ups that
 * job tests of signed-in screens share.
 */
public final class SignedInUser {

    public static final String TOKEN = "token-7001";
    public static final String MOBILE = "13800000001";

    private SignedInUser() {
    }

    public static BackendServer signIn() throws Exception {
        BackendServer backend = AppHost.startBackend();
        JSONObject user = backend.db().find("users", "id", 7001);
        if (user == null) {
            user = new JSONObject();
            user.put("id", 7001);
            user.put("mobile", MOBILE);
            user.put("nickName", "李先生");
            backend.db().insert("users", user);
        }
        user.put("token", TOKEN);
        UserInfoEntity info = new UserInfoEntity();
        info.id = 7001;
        info.mobile = MOBILE;
        info.nickName = "李先生";
        info.userName = "李先生";
        UserInfoUtil.saveUserInfo(RuntimeEnvironment.getApplication(), info);
        UserInfoUtil.setToken(RuntimeEnvironment.getApplication(), TOKEN);
        return backend;
    }

    /** Runs the main looper until the condition holds (10 s at most) and answers it. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        boolean holds;
        while (!(holds = condition.call()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return holds;
    }

    /** Lays the window out on a phone-sized screen, so that lists bind their rows. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The shown view with exactly this text, or null. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
