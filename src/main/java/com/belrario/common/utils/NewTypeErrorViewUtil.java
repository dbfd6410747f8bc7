/*
 * Builds two overlay views inside a caller-supplied FrameLayout and swaps them in and out: an
 * empty/error page and a loading view, each inflated from its own layout. Callers store the image,
 * title, tip and button text through the setters, then call onUpdateView with a state code. That
 * call detaches the error page, attaches it again and fills its widgets for the chosen state,
 * using default images and resource strings when the stored values are empty. The onShowLoading
 * variants re-add the loading view on top, and onCloseLoading hides and detaches it. The
 * isCommitLoading flag, set by the boolean variants, decides whether closing also hides the whole
 * container.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;

public class NewTypeErrorViewUtil {
    /**
     * Rich tip shown only when the plain nodataTip is empty, and the tip TextView then gets
     * LinkMovementMethod so clickable spans respond. It is never cleared, so once set it stays in
     * effect for later states.
     */
    private SpannableStringBuilder spannableTip;
    private AnimationDrawable loadingAnim;

    /**
     * 异常界面view
     */
    public View dataView = null;
    /**
     * 加载view
     */
    private View loadingView = null;
    /**
     * 网络异常
     */
    public static final int NOWIFI = 0;
    /**
     * 没有数据
     */
    public static final int NODATA = 1;
    /**
     * 服务器错误
     */
    public static final int DATAERROR = 2;
    /**
     * 不显示刷新按钮
     */
    public static final int NOREFRSHBTN = 3;
    /**
     * 服务器错误，不显示刷新按钮
     */
    public static final int DATA_ERROR_NOREFRSHBTN = 4;
    /**
     * 设置按钮文案
     */
    public static final int SETBTNTEXT = 5;
    /**
     * 空数据，显示按钮
     */
    public static final int TOLOGIN = 6;
    /**
     * 空数据，没有按钮，没有图片
     */
    public static final int NODATA_ONLY_TEXT = 7;
    /**
     * 委托列表空界面
     */
    public static final int ENTRUST_NODATA = 8;
    /**
     * 正常界面
     */
    public static final int NORMAL = -1;

    /**
     * Shown or hidden only by setShowHouseRecommend. Like the other public widgets below, callers
     * can style it or attach listeners to it directly.
     */
    public TextView mTvToHfzj;
    public TextView mBtnNodata;
    public TextView mTvNodataTitle;
    public TextView mTvNodataTip;
    /**
     * Refresh area. The listener-taking constructors attach their click listener here, most states
     * hide it, and only NOWIFI shows it again.
     */
    public LinearLayout mLLayoutRefresh;
    public RelativeLayout rLayoutRefresh;
    // 父布局Layout
    private FrameLayout fragmeLlayout;
    /**
     * Slot inside the error page that addView(View) fills with a single caller-supplied view.
     */
    private FrameLayout addView;
    private LinearLayout llContent;

    private ImageView mIvNodataImg;
    private LinearLayout mLlNodata;
    private LinearLayout mLlLoading;
    private TextView mTxtMsg;
    /**
     * Loading view from layout_loading. It is not attached at construction; the onShowLoading
     * methods add it to the container and onCloseLoading removes it.
     */
    private View  conView = null;
    /**
     * Starts as NORMAL and holds the last known code handled by onUpdateView. An unknown code
     * leaves it unchanged.
     */
    private int currentStateCode = NORMAL;
    /**
     * A value of 0 means no custom image, so the states that use it fall back to the default
     * empty-data image.
     */
    private int nodataImg = 0;
    private String nodataTitle;
    /**
     * Title and tip persist across calls until a setter or an onUpdateView overload replaces them,
     * so a later state reuses whatever was stored earlier.
     */
    private String nodataTip;
    /**
     * Read only by the SETBTNTEXT state. Other states leave the button text as it already is.
     */
    private String btnNodata;
    /**
     * A value of 0 leaves the title gravity unchanged. It is applied only in the NOREFRSHBTN
     * state.
     */
    private int textGravity = 0;
    /**
     * Used only to load the recommend string in setShowHouseRecommend.
     */
    private Context context;

    /**
     * 构造方法
     *
     * @param context      上下文
     * @param fragmeLlayout 数据异常界面放置
     */
    public NewTypeErrorViewUtil(Context context, FrameLayout fragmeLlayout) {
        // Looks up every widget once; all later methods rely on these references. This constructor
        // attaches no click listener, so the refresh area and the button do nothing until a caller
        // sets listeners on the public fields.
        this.fragmeLlayout = fragmeLlayout;
        this.context = context;
        if (dataView == null) {
            dataView = View.inflate(context, R.layout.layout_new_type_nodata, null);
            mLlNodata = (LinearLayout) dataView.findViewById(R.id.ll_nodata);
            llContent = (LinearLayout) dataView.findViewById(R.id.layout_content);
            mIvNodataImg = (ImageView) dataView.findViewById(R.id.iv_nodata_img);
            mTvNodataTitle = (TextView) dataView.findViewById(R.id.tv_nodata_title);
            mLLayoutRefresh = (LinearLayout) dataView.findViewById(R.id.lLayout_refresh);
            mTvNodataTip = (TextView) dataView.findViewById(R.id.tv_nodata_tip);
            mBtnNodata = (TextView) dataView.findViewById(R.id.btn_nodata);
            mTvToHfzj = dataView.findViewById(R.id.tv_to_Hfzj);
            addView = dataView.findViewById(R.id.addView);
            rLayoutRefresh = (RelativeLayout) dataView.findViewById(R.id.rLayout_refresh);
            // Initial state is button hidden and refresh area shown. onUpdateView changes these
            // per state, and the changes persist.
            mBtnNodata.setVisibility(View.GONE);
            mLLayoutRefresh.setVisibility(View.VISIBLE);
        }
        // The loading view is inflated here but not attached; onShowLoading adds it when needed.
        if (conView == null) {
            conView = View.inflate(context, R.layout.layout_loading, null);
            mLlLoading = (LinearLayout) conView.findViewById(R.id.ll_loading);
            mTxtMsg = (TextView) conView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * Same setup as the two-argument constructor, but a non-null listener is shared by the refresh
     * area and the button. The handler must therefore tell them apart by the clicked view if both
     * can be visible.
     */
    public NewTypeErrorViewUtil(Context context, FrameLayout fragmeLlayout, View.OnClickListener onClickListener) {
        this.fragmeLlayout = fragmeLlayout;
        this.context = context;
        if (dataView == null) {
            dataView = View.inflate(context, R.layout.layout_new_type_nodata, null);
            mLlNodata = (LinearLayout) dataView.findViewById(R.id.ll_nodata);
            llContent = (LinearLayout) dataView.findViewById(R.id.layout_content);
            mIvNodataImg = (ImageView) dataView.findViewById(R.id.iv_nodata_img);
            mTvNodataTitle = (TextView) dataView.findViewById(R.id.tv_nodata_title);
            mLLayoutRefresh = (LinearLayout) dataView.findViewById(R.id.lLayout_refresh);
            mTvNodataTip = (TextView) dataView.findViewById(R.id.tv_nodata_tip);
            mBtnNodata = (TextView) dataView.findViewById(R.id.btn_nodata);
            mTvToHfzj = dataView.findViewById(R.id.tv_to_Hfzj);
            addView = dataView.findViewById(R.id.addView);
            rLayoutRefresh = (RelativeLayout) dataView.findViewById(R.id.rLayout_refresh);
            mBtnNodata.setVisibility(View.GONE);
            mLLayoutRefresh.setVisibility(View.VISIBLE);
            if (onClickListener != null) {
                mLLayoutRefresh.setOnClickListener(onClickListener);
                mBtnNodata.setOnClickListener(onClickListener);
            }
        }
        if (conView == null) {
            conView = View.inflate(context, R.layout.layout_loading, null);
            mLlLoading = (LinearLayout) conView.findViewById(R.id.ll_loading);
            mTxtMsg = (TextView) conView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * 构造方法
     *
     * @param mContext         上下文
     * @param fragmeLlayout    数据异常界面放置
     * @param loadingView      加载loading显示
     * @param onClickListener 点击
     */
    public NewTypeErrorViewUtil(Context mContext, FrameLayout fragmeLlayout, View loadingView,
                                View.OnClickListener onClickListener) {
        // Only this constructor sets loadingView, an external view that onUpdateView sets to GONE
        // after every state change.
        this.loadingView = loadingView;
        this.fragmeLlayout = fragmeLlayout;
        this.context = mContext;
        if (dataView == null) {
            dataView = View.inflate(mContext, R.layout.layout_new_type_nodata, null);
            mLlNodata = (LinearLayout) dataView.findViewById(R.id.ll_nodata);
            llContent = (LinearLayout) dataView.findViewById(R.id.layout_content);
            mIvNodataImg = (ImageView) dataView.findViewById(R.id.iv_nodata_img);
            mTvNodataTitle = (TextView) dataView.findViewById(R.id.tv_nodata_title);
            mLLayoutRefresh = (LinearLayout) dataView.findViewById(R.id.lLayout_refresh);
            mTvNodataTip = (TextView) dataView.findViewById(R.id.tv_nodata_tip);
            mTvToHfzj = dataView.findViewById(R.id.tv_to_Hfzj);
            mBtnNodata = (TextView) dataView.findViewById(R.id.btn_nodata);
            addView = dataView.findViewById(R.id.addView);
            rLayoutRefresh = (RelativeLayout) dataView.findViewById(R.id.rLayout_refresh);
            mBtnNodata.setVisibility(View.GONE);
            mLLayoutRefresh.setVisibility(View.VISIBLE);
            if (onClickListener != null) {
                mLLayoutRefresh.setOnClickListener(onClickListener);
                mBtnNodata.setOnClickListener(onClickListener);
            }
        }

        if (conView == null) {
            conView = View.inflate(mContext, R.layout.layout_loading, null);
            mLlLoading = (LinearLayout) conView.findViewById(R.id.ll_loading);
            mTxtMsg = (TextView) conView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * 根布局顶部的margin偏移量
     * @param margin  ==-1时 根布局内容居中
     */
    public void setRootMarginTop(int margin){
        // -1 centers the content both ways. Any other value, including 0, pins the content to the
        // top, centers it horizontally and sets that top margin in pixels. For example, 40 starts
        // the content 40 px below the page top. The cast requires llContent's layout params to be
        // LinearLayout.LayoutParams.
        if(margin == -1){
            mLlNodata.setGravity(Gravity.CENTER);
        }else {
            mLlNodata.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) llContent.getLayoutParams();
            layoutParams.topMargin = margin;
            llContent.setLayoutParams(layoutParams);
        }
    }

    /**
     * setBackgroundColor takes a color value, not a resource id, so a resource must be resolved
     * first, for example with ContextCompat.getColor.
     */
    public void setbgColor(int colorId){
        mLlNodata.setBackgroundColor(colorId);
    }

    public void setHollowBtn(){
        // Switches the button to the outlined drawable and a fixed text color. Visibility is not
        // changed; the states decide that.
        mBtnNodata.setBackgroundResource(R.drawable.bg_new_type_nodata_btn);
        mBtnNodata.setTextColor(Color.parseColor("#E03026"));
    }

    /**
     * 标题加粗
     * @param isBold 是否加粗
     */
    public void setTitleBorder(boolean isBold){
        // Fake bold is drawn by the paint, so no bold typeface is needed. It affects only the
        // title.
        mTvNodataTitle.getPaint().setFakeBoldText(isBold);//加粗
    }

    /**
     * @param nodataImg 图片资源
     */
    public void setShowInfo(int nodataImg, String mTitle, String mTip) {
        // Like every setShowInfo overload, this only stores values and nothing is drawn until
        // onUpdateView. Fields an overload does not take keep their earlier values.
        this.nodataImg = nodataImg;
        this.nodataTitle = mTitle;
        this.nodataTip = mTip;
    }

    /**
     * @param nodataImg 图片资源
     */
    public void setShowInfo(int nodataImg, String mTitle, SpannableStringBuilder mTip) {
        this.nodataImg = nodataImg;
        this.nodataTitle = mTitle;
        // The spannable tip shows only while nodataTip is empty. After setShowInfo(img, title,
        // "x") followed by this overload, "x" is still what appears.
        this.spannableTip = mTip;
    }

    /**
     * @param nodataImg 图片资源
     */
    public void setShowInfo(int nodataImg, String mTitle, String mTip,int gravity) {
        this.nodataImg = nodataImg;
        this.nodataTitle = mTitle;
        this.nodataTip = mTip;
        // The gravity is used only by the NOREFRSHBTN state.
        this.textGravity = gravity;
    }

    /**
     * @param nodataImg 图片资源
     */
    public void setShowInfo(int nodataImg, String mTitle) {
        this.nodataImg = nodataImg;
        // The stored tip and spannable tip are kept from earlier calls.
        this.nodataTitle = mTitle;
    }

    /**
     * @param mTitle 标题
     */
    public void setShowInfo(String mTitle, String mTip) {
        // The stored image keeps its earlier value.
        this.nodataTitle = mTitle;
        this.nodataTip = mTip;
    }

    public void setBtnNodata(String btnNodata){
        // Only SETBTNTEXT writes this text into the button. A null value there gives an empty
        // button label.
        this.btnNodata = btnNodata;
    }

    /**
     * @param mTitle 标题
     */
    public void setShowInfo(String mTitle) {
        this.nodataTitle = mTitle;
        // A single space counts as non-empty for TextUtils.isEmpty. States that hide an empty tip
        // therefore keep the tip view visible and showing a blank line, and the spannable tip is
        // blocked.
        this.nodataTip = " ";
    }

    /**
     * 刷新界面提示
     *
     * @param code 状态码
     * @param mTitle 标题
     * @param mTip 内容
     */
    public void onUpdateView(final int code, String mTitle, String mTip) {
        // The values replace the stored ones, so later onUpdateView(code) calls reuse them.
        // Passing null or "" brings back the default texts in the states that have defaults.
        this.nodataTitle = mTitle;
        this.nodataTip = mTip;
        onUpdateView(code);
    }

    /**
     * 刷新界面提示
     *
     * @param code 状态码
     * @param mTitle 标题
     * @param mTip 内容
     * @param btnNodata 按钮文案
     */
    public void onUpdateView(final int code, String mTitle, String mTip, String btnNodata) {
        this.nodataTitle = mTitle;
        this.nodataTip = mTip;
        // The button text is drawn only by SETBTNTEXT; other codes ignore it but keep it stored.
        this.btnNodata = btnNodata;
        onUpdateView(code);
    }

    /**
     * 刷新界面提示
     *
     */
    public void onUpdateView(final int code) {
        // After clean, dataView is null, so this call and every overload that ends here do
        // nothing.
        if (dataView == null) {
            return;
        }
        // Detaching first lets each state re-add the page without the exception Android throws
        // when adding a view that already has a parent. Re-adding also places the page above the
        // container's other children.
        if (fragmeLlayout != null) {
            fragmeLlayout.removeView(dataView);
        }
        // Visibility set by one state carries into later ones, except that the image is shown
        // again here, NOWIFI shows the refresh area again, and NOWIFI and DATAERROR hide the
        // button again. DATAERROR keeps the refresh area as it was, so a caller may hide it first.
        mIvNodataImg.setVisibility(View.VISIBLE);
        switch (code) {
            case NODATA:
                currentStateCode = NODATA;
                if (fragmeLlayout != null) {
                    fragmeLlayout.addView(dataView);
                }
                // For example, nodataImg 0 gives the default empty-data image, and a nonzero id
                // shows that resource.
                mIvNodataImg.setImageResource(nodataImg == 0 ? R.mipmap.icon_new_type_nodata : nodataImg);
                // An empty or null stored title falls back to the no_data_error_title string.
                mTvNodataTitle.setText(TextUtils.isEmpty(nodataTitle) ? BaseApplication.getInstance().getString(R.string.no_data_error_title) : nodataTitle);
                // The tip shows if a plain tip or a spannable tip exists; the plain tip wins when
                // both do. With neither, the tip view is hidden.
                if (TextUtils.isEmpty(nodataTip)&& spannableTip==null) {
                    mTvNodataTip.setVisibility(View.GONE);
                } else {
                    mTvNodataTip.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(nodataTip)){
                        mTvNodataTip.setText(nodataTip);
                    }else {
                        mTvNodataTip.setText(spannableTip);
                        mTvNodataTip.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                break;
            case DATAERROR:
                // 服务器错误
                currentStateCode = DATAERROR;
                if (fragmeLlayout != null) {
                    fragmeLlayout.addView(dataView);
                }
                // DATAERROR hides the button but leaves the refresh area however an earlier state
                // or the caller left it.
                mBtnNodata.setVisibility(View.GONE);
                // Error states always use the server-error image and ignore nodataImg.
                this.mIvNodataImg.setImageResource(R.mipmap.icon_new_server_error);
                // An empty title falls back to a literal string here, not to a string resource as
                // the other states do.
                mTvNodataTitle.setText(
                        TextUtils.isEmpty(nodataTitle) ? "哎呀，服务器出错了…" : nodataTitle);

                // In the error states the tip is always visible. It falls back from the plain tip
                // to the spannable tip to the default content string.
                mTvNodataTip.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nodataTip)) {
                    mTvNodataTip.setText(nodataTip);
                } else {
                    if(spannableTip!=null){
                        mTvNodataTip.setText(spannableTip);
                        mTvNodataTip.setMovementMethod(LinkMovementMethod.getInstance());
                    }else {
                        mTvNodataTip.setText(BaseApplication.getInstance().getString(R.string.network_data_error_content));
                    }

                }
                break;
            case DATA_ERROR_NOREFRSHBTN:
                // 服务器错误
                currentStateCode = DATA_ERROR_NOREFRSHBTN;
                if (fragmeLlayout != null) {
                    fragmeLlayout.addView(dataView);
                }
                if (mLLayoutRefresh != null) {
                    mLLayoutRefresh.setVisibility(View.GONE);
                }
                // Same server-error image and tip chain as DATAERROR, but the title default comes
                // from the network_data_error_title resource and the refresh area is hidden.
                this.mIvNodataImg.setImageResource(R.mipmap.icon_new_server_error);
                mTvNodataTitle.setText(TextUtils.isEmpty(nodataTitle) ? BaseApplication.getInstance().getString(R.string.network_data_error_title) : nodataTitle);

                mTvNodataTip.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nodataTip)) {
                    mTvNodataTip.setText(nodataTip);
                } else {
                    if(spannableTip!=null){
                        mTvNodataTip.setText(spannableTip);
                        mTvNodataTip.setMovementMethod(LinkMovementMethod.getInstance());
                    }else {
                        mTvNodataTip.setText(BaseApplication.getInstance().getString(R.string.network_data_error_content));
                    }
                }
                break;
            case NOWIFI:
                currentStateCode = NOWIFI;
                if (fragmeLlayout != null) {
                    fragmeLlayout.addView(dataView);
                }
                // The only state that makes the refresh area visible again after other states hid
                // it.
                mLLayoutRefresh.setVisibility(View.VISIBLE);
                mBtnNodata.setVisibility(View.GONE);
                this.mIvNodataImg.setImageResource(R.mipmap.icon_new_no_wifi);

                mTvNodataTitle.setText(
                        TextUtils.isEmpty(nodataTitle) ? BaseApplication.getInstance()
                                .getString(R.string.network_wifi_error_title) : nodataTitle);
                mTvNodataTip.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nodataTip)) {
                    mTvNodataTip.setText(nodataTip);
                } else {
                    if (spannableTip != null) {
                        mTvNodataTip.setText(spannableTip);
                        mTvNodataTip.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        mTvNodataTip.setText(BaseApplication.getInstance().getString(R.string.network_wifi_error_content));
                    }
                }
                break;
            case NOREFRSHBTN:
                // 不包含刷新按钮情况
                currentStateCode = NOREFRSHBTN;
                if (fragmeLlayout != null) {
                    fragmeLlayout.addView(dataView);
                }
                if (mLLayoutRefresh != null) {
                    mLLayoutRefresh.setVisibility(View.GONE);
                }
                this.mIvNodataImg.setImageResource(nodataImg == 0 ? R.mipmap.icon_new_type_nodata : nodataImg);
                // The title is set with no fallback, so an empty stored title shows blank text.
                mTvNodataTitle.setText(nodataTitle);
                if (textGravity != 0) {
                    mTvNodataTitle.setGravity(textGravity);
                }

                // Same tip rule as NODATA: the plain tip first, then the spannable tip, otherwise
                // the tip view is hidden.
                if (TextUtils.isEmpty(nodataTip)&&spannableTip==null) {
                    mTvNodataTip.setVisibility(View.GONE);
                } else {
                    mTvNodataTip.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(nodataTip)) {
                        mTvNodataTip.setText(nodataTip);
                    } else {
                        mTvNodataTip.setText(spannableTip);
                        mTvNodataTip.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                break;
            case TOLOGIN:
                // 空数据，显示按钮
                currentStateCode = TOLOGIN;
                if (fragmeLlayout != null) {
                    fragmeLlayout.addView(dataView);
                }
                if (mLLayoutRefresh != null) {
                    mLLayoutRefresh.setVisibility(View.GONE);
                }
                this.mIvNodataImg.setImageResource(nodataImg == 0 ? R.mipmap.icon_new_type_nodata : nodataImg);
                mTvNodataTitle.setText(nodataTitle);
                mBtnNodata.setVisibility(View.VISIBLE);
                mLLayoutRefresh.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(nodataTitle)) {
                    mTvNodataTitle.setText(nodataTitle);
                }
                // Only the plain tip is checked here, so a stored spannable tip is ignored and the
                // tip view is hidden.
                if (!TextUtils.isEmpty(nodataTip)) {
                    mTvNodataTip.setVisibility(View.VISIBLE);
                    mTvNodataTip.setText(nodataTip);
                } else {
                    mTvNodataTip.setVisibility(View.GONE);
                }
                break;
            case NODATA_ONLY_TEXT:
                // 空数据，没有按钮，没有图片
                currentStateCode = NODATA_ONLY_TEXT;
                if (fragmeLlayout != null) {
                    fragmeLlayout.addView(dataView);
                }
                if (mLLayoutRefresh != null) {
                    mLLayoutRefresh.setVisibility(View.GONE);
                }
                // The hidden image is made visible again at the start of the next onUpdateView
                // call.
                this.mIvNodataImg.setVisibility(View.GONE);

                // Same title default and tip rule as NODATA; only the image is hidden.
                mTvNodataTitle.setText(TextUtils.isEmpty(nodataTitle) ? BaseApplication.getInstance().getString(R.string.no_data_error_title) : nodataTitle);

                if (TextUtils.isEmpty(nodataTip)&& spannableTip==null) {
                    mTvNodataTip.setVisibility(View.GONE);
                } else {
                    mTvNodataTip.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(nodataTip)){
                        mTvNodataTip.setText(nodataTip);
                    }else {
                        mTvNodataTip.setText(spannableTip);
                        mTvNodataTip.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                }
                break;
            case SETBTNTEXT:
                // 设置按钮文案
                currentStateCode = SETBTNTEXT;
                if (fragmeLlayout != null) {
                    fragmeLlayout.addView(dataView);
                }
                if (mLLayoutRefresh != null) {
                    mLLayoutRefresh.setVisibility(View.GONE);
                }
                if (mBtnNodata != null) {
                    // A null btnNodata clears the button label.
                    mBtnNodata.setText(btnNodata);
                    mBtnNodata.setVisibility(View.VISIBLE);
                }
                this.mIvNodataImg.setImageResource(nodataImg == 0 ? R.mipmap.icon_new_type_nodata : nodataImg);
                // An empty stored title keeps whatever text the title view showed before, rather
                // than a default.
                if (!TextUtils.isEmpty(nodataTitle)) {
                    mTvNodataTitle.setText(nodataTitle);
                }
                if (!TextUtils.isEmpty(nodataTip)) {
                    mTvNodataTip.setVisibility(View.VISIBLE);
                    mTvNodataTip.setText(nodataTip);
                } else {
                    mTvNodataTip.setVisibility(View.GONE);
                }
                break;
            case ENTRUST_NODATA:
                // Runs the same steps as TOLOGIN and differs only in the stored state code.
                currentStateCode = ENTRUST_NODATA;
                if (fragmeLlayout != null) {
                    fragmeLlayout.addView(dataView);
                }
                if (mLLayoutRefresh != null) {
                    mLLayoutRefresh.setVisibility(View.GONE);
                }
                this.mIvNodataImg.setImageResource(nodataImg == 0 ? R.mipmap.icon_new_type_nodata : nodataImg);
                mTvNodataTitle.setText(nodataTitle);
                mBtnNodata.setVisibility(View.VISIBLE);
                mLLayoutRefresh.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(nodataTitle)) {
                    mTvNodataTitle.setText(nodataTitle);
                }
                if (!TextUtils.isEmpty(nodataTip)) {
                    mTvNodataTip.setVisibility(View.VISIBLE);
                    mTvNodataTip.setText(nodataTip);
                } else {
                    mTvNodataTip.setVisibility(View.GONE);
                }
                break;
            case NORMAL:
                // The page was already detached above, so this only records the code. The image
                // visibility reset at the top has no visible effect here.
                currentStateCode = NORMAL;
                if (fragmeLlayout != null) {
                    fragmeLlayout.removeView(dataView);
                }
                break;

            // An unknown code still leaves the page detached, as NORMAL does, but
            // getCurrentStateCode keeps returning the previous code.
            default:
                break;
        }
        // The external loading view is hidden after every code, including NORMAL and unknown ones.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 清除所有定义引用
     */
    public void clean() {
        // Only drops these references. conView and the loading widgets stay set, but with the
        // container gone the loading methods can no longer attach anything.
        if (mBtnNodata != null) {
            mBtnNodata = null;
        }
        if (dataView != null) {
            dataView = null;
        }
        if (mLlNodata != null) {
            mLlNodata = null;
        }
        if (mIvNodataImg != null) {
            mIvNodataImg = null;
        }

        if (mTvNodataTitle != null) {
            mTvNodataTitle = null;
        }

        if (mTvNodataTip != null) {
            mTvNodataTip = null;
        }
        if (mLLayoutRefresh != null) {
            mLLayoutRefresh = null;
        }
        if (loadingView != null) {
            loadingView = null;
        }
        if (fragmeLlayout != null) {
            // removeAllViews detaches every child of the container, including views this class did
            // not add.
            fragmeLlayout.removeAllViews();
            fragmeLlayout = null;
        }
    }

    // 开启加载数据
    public void onShowLoading() {
        // Removing and then re-adding puts the loading view last, so it draws above the error
        // page, and it is never added twice.
        if(conView==null){
            return;
        }
        if(fragmeLlayout!=null){
            fragmeLlayout.removeView(conView);
        }
        // Shows the loading content again if onCloseLoading hid it.
        if(mLlLoading!=null&&(mLlLoading.getVisibility() == View.GONE || mLlLoading.getVisibility() == View.INVISIBLE)){
            mLlLoading.setVisibility(View.VISIBLE);
        }
        if (fragmeLlayout != null) {
            fragmeLlayout.addView(conView);
        }
    }

    /**
     * With isCommit true, the loading background becomes transparent and onCloseLoading will hide
     * the whole container. The transparent background is never reset, so it carries into later
     * loads. The container is made visible because an earlier commit close may have hidden it.
     */
    public void onShowLoading(boolean isCommit) {
        if (isCommit) {
            mLlLoading.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.transparent));
        }
        if (this.fragmeLlayout != null) {
            if (fragmeLlayout.getVisibility() == View.GONE
                    || fragmeLlayout.getVisibility() == View.INVISIBLE) {
                fragmeLlayout.setVisibility(View.VISIBLE);
            }
        }
        this.isCommitLoading = isCommit;
        onShowLoading();
    }

    /**
     * Same as onShowLoading(boolean) but goes through onShowLoading(String) so a message can be
     * set.
     */
    public void onShowLoading(boolean isCommit, String msg) {
        if (isCommit) {
            mLlLoading.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.transparent));
        }
        if (this.fragmeLlayout != null) {
            if (fragmeLlayout.getVisibility() == View.GONE
                    || fragmeLlayout.getVisibility() == View.INVISIBLE) {
                fragmeLlayout.setVisibility(View.VISIBLE);
            }
        }
        this.isCommitLoading = isCommit;
        onShowLoading(msg);

    }

    public void onShowLoading(String msg) {
        // A local copy of the field, so the checks and adds below use one reference.
        View conView = this.conView;
        if (conView == null) {
            return;
        }
        if (fragmeLlayout != null) {
            fragmeLlayout.removeView(conView);
        }
        if (mLlLoading != null && (mLlLoading.getVisibility() == View.GONE || mLlLoading.getVisibility() == View.INVISIBLE)) {
            mLlLoading.setVisibility(View.VISIBLE);
        }
        // An empty or null message keeps the text shown last time.
        if (!TextUtils.isEmpty(msg)) {
            mTxtMsg.setText(msg);
        }
        if (fragmeLlayout != null) {
            fragmeLlayout.addView(conView);
        }
    }

    /**
     * Unlike the boolean overloads, this changes neither isCommitLoading nor the container
     * visibility. The background is set on conView, not on mLlLoading.
     */
    public void onShowLoading(String msg, boolean isBackground) {
        View conView = this.conView;
        if (conView == null) {
            return;
        }
        // isBackground picks which of the two fixed colors backs the whole loading view. The
        // choice stays until the next call of this overload.
        if (isBackground) {
            conView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            conView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        if (this.fragmeLlayout != null) {
            fragmeLlayout.removeView(conView);
        }
        if (mLlLoading != null && (mLlLoading.getVisibility() == View.GONE || mLlLoading.getVisibility() == View.INVISIBLE)) {
            mLlLoading.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(msg)) {
            mTxtMsg.setText(msg);
        }
        if (fragmeLlayout != null) {
            fragmeLlayout.addView(conView);
        }
    }

    // 关闭加载数据
    public void onCloseLoading() {
        if (conView == null) {
            return;
        }
        // Hidden here so a later onShowLoading sees GONE and shows it again.
        if (mLlLoading!=null&&mLlLoading.getVisibility() == View.VISIBLE) {
            mLlLoading.setVisibility(View.GONE);
        }
        // A commit load ends by hiding the whole container. An ordinary load makes sure the
        // container is visible, so the error page or content beneath shows.
        if (isCommitLoading) {
            if (fragmeLlayout != null) {
                if (fragmeLlayout.getVisibility() == View.VISIBLE) {
                    fragmeLlayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (fragmeLlayout != null) {
                if (fragmeLlayout.getVisibility() != View.VISIBLE) {
                    fragmeLlayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Only the loading view is removed; an attached error page stays.
        if (fragmeLlayout != null) {
            fragmeLlayout.removeView(conView);
        }
    }

    /**
     * Set only by the boolean onShowLoading overloads, so the other overloads inherit the last
     * value. For example, after onShowLoading(true), a plain onShowLoading() followed by
     * onCloseLoading still hides the container.
     */
    private boolean isCommitLoading = false;

    /**
     * 显示带下划线的推荐入口
     *
     * @param isShow 是否显示推荐入口
     */
    public void setShowHouseRecommend(boolean isShow) {

        // The UnderlineSpan covers the whole string, from index 0 to its length.
        if (isShow) {
            mTvToHfzj.setVisibility(View.VISIBLE);
            String toHfZj = context.getString(R.string.recommend_str);
            SpannableString content = new SpannableString(toHfZj);
            content.setSpan(new UnderlineSpan(), 0, toHfZj.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvToHfzj.setText(content);
        } else {
            mTvToHfzj.setVisibility(View.GONE);
        }
    }

    /**
     * 显示可点击的推荐入口
     *
     * @param isShow 是否显示推荐入口
     */
    public void setShowHouseRecommend(boolean isShow, final View.OnClickListener onClickListener) {

        // Sets plain text in a fixed color and attaches the listener only if it is non-null, so an
        // earlier listener stays otherwise. The color and listener also persist if the underlined
        // overload is called later.
        if (isShow) {
            mTvToHfzj.setVisibility(View.VISIBLE);
            String toHfZj = context.getString(R.string.recommend_str);
            mTvToHfzj.setText(toHfZj);
            mTvToHfzj.setTextColor(Color.parseColor("#329BF0"));
            if (onClickListener != null) {
                mTvToHfzj.setOnClickListener(onClickListener);
            }
        } else {
            mTvToHfzj.setVisibility(View.GONE);
        }
    }


    /**
     * Returns NORMAL until onUpdateView handles a known code.
     */
    public int getCurrentStateCode() {
        return currentStateCode;
    }

    public void addView(View view){
        // Replaces any earlier child of the slot. A null view is ignored, as is a call after the
        // slot reference is gone.
        if(view!=null&&addView!=null){
            addView.removeAllViews();
            addView.addView(view);
        }
    }
}
