package com.ralravik.lyj.deal.activity;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.backend.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Signs in the user that owns the data set's deals (as the app stores it) and finds texts on the deal screens. */
class DealScreens {

    static final String MOBILE = "13800000001";

    /** The user 7001 signed in: the app's stored phone, id and token, and the same token on the server's user. */
    static void signIn(BackendServer backend) {
        JSONObject user = backend.db().find("users", "id", 7001);
        if (user == null) {
            user = new JSONObject();
            user.put("id", 7001);
            backend.db().insert("users", user);
        }
        user.put("mobile", MOBILE);
        user.put("token", "deal-test-token");
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("phone", MOBILE).putInt("id", 7001).putString("token", "deal-test-token").commit();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The shown text view whose text is the given one, or null. */
    static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
