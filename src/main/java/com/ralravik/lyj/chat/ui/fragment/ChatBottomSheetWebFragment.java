/*
 * Shows a web page inside a dialog that slides up from the bottom of the screen, with a title, a
 * close button, a progress bar and an error view over the page area. A Builder gathers the URL,
 * title and two cancel flags, and the Builder constructor copies them into fields. Those four
 * values are written to the saved-state Bundle and read back in onCreate, so a fragment rebuilt
 * through the no-arg constructor shows the same page. onCreateView inflates the layout, wires the
 * views, builds the WebView and its clients, then loads the page through loadUrl, which adds the
 * current user's headers to every load. onDestroy tears the WebView down, while back and close act
 * on the hosting activity rather than the dialog.
 */
package com.ralravik.lyj.chat.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.h5.InjectJs;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.HashMap;

/**
 * 从底部弹出、加载网页的 DialogFragment
 */
public class ChatBottomSheetWebFragment extends DialogFragment {
    /**
     * Defaults to true. When true, tapping outside the window or on the main layout's background
     * dismisses the dialog.
     */
    protected boolean mIsCanceledOnTouchOutside = true;
    /**
     * When false, the key listener consumes the back key and the dialog is made non-cancelable.
     */
    protected boolean mIsCanceledonKeyBack = true;
    private String mUrl;
    private String mTitle;
    // 加载 Url 时附带的请求头
    private HashMap<String, String> mUrlHeader;
    /**
     * Created in initWebView and set to null in onDestroy. The WebViewClient callbacks check it
     * for null before touching it.
     */
    protected WebView mWebView;
    private ProgressBar pbLoading;
    private FrameLayout flH5Container;
    private ErrorViewUtil mErrorViewUtil;
    private InjectJs mInjectJs;
    protected View rootView;
    protected Context mContext;
    private ImageView mImgClose;
    private TextView mTvTitle;
    private TextView mTvAuthor;
    protected final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    /**
     * Used when the system recreates the fragment. Only the dialog style is set here; the other
     * values come from the Bundle in onCreate.
     */
    public ChatBottomSheetWebFragment() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
    }

    /**
     * The builder's context is not copied. mUrlHeader stays null until the first loadUrl call.
     */
    public ChatBottomSheetWebFragment(Builder builder) {
        this();
        mIsCanceledOnTouchOutside = builder.mIsCanceledOnTouchOutside;
        mIsCanceledonKeyBack = builder.mIsCanceledonKeyBack;
        mUrl = builder.mUrl;
        mTitle = builder.mTitle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are restored only when a saved state exists, so on first creation the builder's
        // values remain. The keys must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mIsCanceledOnTouchOutside = savedInstanceState.getBoolean("canceled_on_touch_outside", true);
            mIsCanceledonKeyBack = savedInstanceState.getBoolean("canceled_on_key_back", true);
            mUrl = savedInstanceState.getString("url");
            mTitle = savedInstanceState.getString("title");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("canceled_on_touch_outside", mIsCanceledOnTouchOutside);
        outState.putBoolean("canceled_on_key_back", mIsCanceledonKeyBack);
        outState.putString("url", mUrl);
        outState.putString("title", mTitle);
    }

    /**
     *  去掉窗口默认边距, 全屏并从底部弹出
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window attributes are changed here, after the dialog exists, so that it fills the
        // screen, sits at the bottom and uses the slide animation.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.windowAnimations = com.belrario.uilibrary.R.style.BottomDialogAnimation;
        window.setAttributes(attributes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog, not the container, attaches the returned view.
        rootView = inflater.inflate(com.ralravik.lyj.chat.R.layout.chat_bottom_sheet_web, container, false);
        // Order matters. initView finds flH5Container before initWebView passes it to
        // ErrorViewUtil and addWebView inserts the WebView into it. loadUrl needs the mWebView
        // that initWebView creates.
        initView();
        initWebView();
        addWebView(flH5Container);
        // Runs whether or not the network check in addWebView passed.
        loadUrl(mUrl);
        return rootView;
    }

    protected void initView() {
        mTvTitle = rootView.findViewById(com.ralravik.lyj.chat.R.id.tv_title);
        mImgClose = rootView.findViewById(com.ralravik.lyj.chat.R.id.img_close);
        mTvAuthor = rootView.findViewById(com.ralravik.lyj.chat.R.id.tv_author);
        flH5Container = rootView.findViewById(com.ralravik.lyj.chat.R.id.fl_h5_container);
        pbLoading = rootView.findViewById(com.ralravik.lyj.chat.R.id.pb_loading);
        ConstraintLayout mainLayout = rootView.findViewById(com.ralravik.lyj.chat.R.id.main_layout);
        // The listener fires only for taps that no child view consumes, so only taps on the
        // background dismiss.
        if (mIsCanceledOnTouchOutside) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);
                    dismiss();
                }
            });
        }
        TextViewUtils.setBoldText(mTvTitle);
        // A null or empty title shows as an empty string.
        mTvTitle.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        getDialog().setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        getDialog().setCancelable(mIsCanceledonKeyBack);
        // Returning true consumes the event. With mIsCanceledonKeyBack false, KEYCODE_BACK returns
        // true and nothing closes. With it true, the listener returns false and the dialog's own
        // cancel handling runs.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && !mIsCanceledonKeyBack;
            }
        });
        // The close button dismisses regardless of either cancel flag.
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                dismiss();
            }
        });
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // If a dialog is already showing, it is dismissed first. The second check adds this
        // fragment only when no dialog is showing after that.
        if (getDialog() != null && getDialog().isShowing()) dismiss();
        if (getDialog() != null && getDialog().isShowing()) {
        } else {
            // commitAllowingStateLoss lets the dialog be shown even after the host's state has
            // been saved.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
            transaction.show(this);
        }
    }

    @Override
    public void dismiss() {
        // 允许在状态保存之后关闭
        super.dismissAllowingStateLoss();
    }

    private void initWebView() {
        // This is the retry handler for the error view. When online, it calls onUpdateView(-1) and
        // reloads mUrl; when offline, it calls onUpdateView(0). Elsewhere 0 is also passed when
        // offline, and 2 on a load error.
        mErrorViewUtil = new ErrorViewUtil(getActivity(), flH5Container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(-1);
                    }
                    loadUrl(mUrl);
                } else {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        // The WebView is built in code from the activity and added to flH5Container by addWebView,
        // not declared in the layout.
        mWebView = new WebView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);
        CommonUtils.setWebViewSettings(mWebView);
        // 隐藏滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setBlockNetworkImage(false);
        // Page scripts reach mInjectJs under the name "injs". onDestroy removes that same name and
        // calls clearUp.
        mInjectJs = new InjectJs(getActivity());
        mWebView.addJavascriptInterface(mInjectJs, "injs");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Schemes other than http and https go to an ACTION_VIEW intent; for example a
                // "tel:" link opens whatever app handles it. Launch failures are ignored.
                // Returning true stops the WebView from trying to load the link itself.
                if ((!url.startsWith("http:") && !url.startsWith("https:"))) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                    }
                    return true;
                }
                // A link to the page that last started loading is reloaded through loadUrl, so it
                // carries the user headers again. Other http and https links fall through to the
                // default handling, where the WebView loads them itself without going through
                // loadUrl.
                if (startUrl != null && startUrl.equals(url)) {
                    loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the latest started URL for the comparison in shouldOverrideUrlLoading.
                if (mWebView != null)
                    startUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If automatic image loading is off in the settings, it is switched on once a page
                // finishes loading.
                if (mWebView != null && !mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Switches the error view to state 2 whenever this callback reports a load error.
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(2);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load; no certificate is ever accepted.
                handler.cancel();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // With a max of 100, progress 40 shows the bar and progress 100 hides it.
                // INVISIBLE keeps the bar's space in the layout.
                if (pbLoading != null) {
                    pbLoading.setProgress(newProgress);
                    if (newProgress >= pbLoading.getMax()) {
                        pbLoading.setVisibility(View.INVISIBLE);
                    } else {
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage.message().contains("Not allowed to load local resource")) {

                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Returns false without changes if the container already has a WebView child, so repeat calls
     * never add a second one. Otherwise it adds mWebView. A non-empty mUrl is then either loaded
     * (when online) or triggers error state 0 (when offline).
     */
    private boolean addWebView(ViewGroup container) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            if (container.getChildAt(i) instanceof WebView) {
                return false;
            }
        }
        container.addView(mWebView);
        if (!TextUtils.isEmpty(mUrl)) {
            if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                loadUrl(mUrl);
            } else {
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(0);
                }
            }
        }
        return true;
    }

    /**
     * mWebView must be non-null, so this works only between initWebView and onDestroy. mUrl is
     * updated so that retry and saved state use the latest URL.
     */
    public void loadUrl(String url) {
        this.mUrl = url;
        // The map is reused and cleared on each call, then refilled with the current phone, token
        // and user id. Values that changed since the last load are sent, and no stale keys remain.
        // The user id is appended to an empty string to make it a String.
        if (mUrlHeader == null) {
            mUrlHeader = new HashMap<>();
        } else {
            mUrlHeader.clear();
        }
        mUrlHeader.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        mUrlHeader.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
        mUrlHeader.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
        mWebView.loadUrl(mUrl, mUrlHeader);
    }

    /**
     * Written by onPageStarted and read by shouldOverrideUrlLoading.
     */
    private String startUrl;

    @Override
    public void onDestroy() {
        // Teardown order: blank the page and clear history, detach the WebView from its parent,
        // remove the "injs" interface, clean up InjectJs, then destroy it. Nulling the field makes
        // the remaining callbacks' null checks skip their work.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeJavascriptInterface("injs");
            mInjectJs.clearUp();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Moves back through the WebView history when possible. Otherwise it hides the keyboard and
     * finishes the whole hosting activity, not only the dialog. It does nothing when the fragment
     * is detached or the activity is already finishing.
     */
    public void back() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // 无法后退时关闭 activity
            KeyBoardUtil.hideInput(getActivity());
            getActivity().finish();
        }
    }

    /**
     * Hides the keyboard and finishes the hosting activity without looking at WebView history. It
     * uses the same detached or finishing guard as back.
     */
    public void close() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        KeyBoardUtil.hideInput(getActivity());
        getActivity().finish();
    }

    /**
     * Both cancel flags default to true. URL and title stay null unless they are set.
     */
    public static class Builder {
        private Context mContext;
        private boolean mIsCanceledOnTouchOutside = true;
        private boolean mIsCanceledonKeyBack = true;
        private String mUrl;
        private String mTitle;

        public Builder(Context context) {
            mContext = context;
            mIsCanceledOnTouchOutside = true;
            mIsCanceledonKeyBack = true;
        }

        /**
         * The Boolean argument is unboxed on assignment, so passing null throws a
         * NullPointerException.
         */
        public Builder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
            mIsCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCanceledonKeyBack(Boolean canceledOnKeyBack) {
            mIsCanceledonKeyBack = canceledOnKeyBack;
            return this;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /**
         * Each call returns a new fragment with the builder's current values. Calling show on it
         * displays the dialog.
         */
        public ChatBottomSheetWebFragment create() {
            return new ChatBottomSheetWebFragment(this);
        }
    }
}
