package com.garraro.android.butler.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.UserInfoEntity;
import com.belrario.common.utils.UserInfoUtil;
import com.garraro.android.butler.R;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;
import com.ralravik.lyj.login.ui.activity.HalfShowingLoginActivity;
import com.ralravik.lyj.searchhouse.entity.GonggeSelectedEntity;
import com.ralravik.lyj.searchhouse.event.CloseEntrustSelectEvent;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * User 7001 signed in as the app keeps it (phone, id, IM account and token in its preferences),
 * with the same token on the user's record of the stand-in backend; and the waits and view
 * look-ups that the tests share.
 */
public final class SignedInUser {

    public static final String TOKEN = "token-7001";
    public static final String MOBILE = "13800000001";

    private SignedInUser() {
    }

    public static BackendServer signIn() throws Exception {
        return signIn(7001, MOBILE, TOKEN);
    }

    /** The user of the id signed in with the mobile and the token, as the app keeps a sign-in. */
    public static BackendServer signIn(int id, String mobile, String token) throws Exception {
        BackendServer backend = AppHost.startBackend();
        JSONObject user = user(backend, id, token);
        user.putIfAbsent("mobile", mobile);
        user.putIfAbsent("nickName", "李先生");
        user.putIfAbsent("imid", "user" + id);
        UserInfoEntity info = new UserInfoEntity();
        info.id = id;
        info.mobile = mobile;
        info.nickName = "李先生";
        info.userName = "李先生";
        info.imid = user.getString("imid");
        UserInfoUtil.saveUserInfo(RuntimeEnvironment.getApplication(), info);
        UserInfoUtil.setToken(RuntimeEnvironment.getApplication(), token);
        UserInfoUtil.setImUserName(RuntimeEnvironment.getApplication(), info.imid);
        return backend;
    }

    /** Signs the mobile in on the login sheet as a user does: agrees, asks for the code the backend prints and enters it. */
    public static void signInWithCode(HalfShowingLoginActivity sheet, BackendServer backend, String mobile) throws Exception {
        View form = sheet.findViewById(com.ralravik.lyj.login.R.id.ly_login);
        ((EditText) form.findViewById(com.ralravik.lyj.login.R.id.verification_et_input_phone)).setText(mobile);
        ((CheckBox) sheet.findViewById(com.ralravik.lyj.login.R.id.cb_agree)).setChecked(true);
        // the code this tap sends, not one an earlier sign-in left (each code is a new String)
        String before = backend.lastCode(mobile);
        form.findViewById(com.ralravik.lyj.login.R.id.verification_tv_get_code).performClick();
        if (!waitFor(() -> backend.lastCode(mobile) != null && backend.lastCode(mobile) != before)) {
            throw new AssertionError("no SMS code for " + mobile);
        }
        ((EditText) form.findViewById(com.ralravik.lyj.login.R.id.verification_et_input_code)).setText(backend.lastCode(mobile));
        form.findViewById(com.ralravik.lyj.login.R.id.verification_btn_to).performClick();
    }

    /** The building, floor and flat picker answering with the flat chosen, as its screens post it. */
    public static void pickFlat(int dgId, String dgname, int layerId, String layername, int fhId, String fhname) {
        CloseEntrustSelectEvent picked = new CloseEntrustSelectEvent();
        picked.entity = new GonggeSelectedEntity();
        picked.entity.dgId = dgId;
        picked.entity.dgname = dgname;
        picked.entity.layerId = layerId;
        picked.entity.layername = layername;
        picked.entity.fhId = fhId;
        picked.entity.fhname = fhname;
        EventBus.getDefault().post(picked);
    }

    /** The backend's record of the user (added where the data set has none), holding the token the user is signed in with. */
    public static JSONObject user(BackendServer backend, long id, String token) {
        JSONObject user = backend.db().find("users", "id", id);
        if (user == null) {
            user = new JSONObject();
            user.put("id", id);
            backend.db().insert("users", user);
        }
        user.put("token", token);
        return user;
    }

    /** Signs user1 in to the IM stand-in and opens, from the caller, the chat with the agent's IM account; answers the chat's intent. */
    public static Intent chatWith(Activity caller, String account, String name) {
        NIMClient.getService(AuthService.class).login(new LoginInfo("user1", "123456"));
        IMUserRecord agent = new IMUserRecord();
        agent.setWorkNo(account);
        agent.setBrokerName(name);
        P2PMessageActivity.start(caller, agent);
        return shadowOf(caller).getNextStartedActivity();
    }

    /** The main screen showing its Me tab. */
    public static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_foot_btn_view_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Taps the view (or the nearest parent that takes taps) as a user does, more than half a second
     * after the last tap (the app ignores faster ones); answers the intent of the screen the tap
     * starts, or null.
     */
    public static Intent tap(View view) throws InterruptedException {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before the tap are not its answer
        }
        Thread.sleep(600);
        AppHost.routeFromThisApplication();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The screen already started (null: none yet), else the one that the app starts next, after the backend's answer. */
    public static Intent nextScreen(Intent started) throws Exception {
        Intent[] next = {started};
        waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (next[0] == null) {
            throw new AssertionError("no screen started");
        }
        return next[0];
    }

    /** The row of a list that holds the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Starts the screen of the intent as Android does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (15 s at most; the backend answers on other threads) and answers it. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        boolean holds;
        while (!(holds = condition.call()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return holds;
    }

    /** Runs the main looper until the activity's window shows texts that pass the test; answers the last texts. */
    public static List<String> waitFor(final Activity activity, final Predicate<List<String>> test) throws Exception {
        final AtomicReference<List<String>> shown = new AtomicReference<>();
        waitFor(() -> {
            shown.set(texts(activity.getWindow().getDecorView()));
            return test.test(shown.get());
        });
        return shown.get();
    }

    /** Lays the window out on a phone-sized screen, so that lists bind their rows. */
    public static View layout(Activity activity) {
        return layout(activity.getWindow().getDecorView());
    }

    /** Lays the view out on a phone-sized screen. */
    public static View layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The view's place on the screen: x, y. */
    public static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }

    /** The view's top on the screen. */
    public static int top(View view) {
        return at(view)[1];
    }

    /** The view's bottom on the screen. */
    public static int bottom(View view) {
        return top(view) + view.getHeight();
    }

    /** Whether the view of the activity is shown. */
    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The shown view whose text or content description is exactly this text, or null. */
    public static View withText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (text.equals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /** The first view of the class under the view (the view itself included), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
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
