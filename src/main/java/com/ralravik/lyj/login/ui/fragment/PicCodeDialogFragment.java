/*
 * Shows a picture verification code in a dialog with an input field, decoding the image from a
 * Base64 string. Callers set size, placement and cancel flags through chained setters, then call
 * show. onCreateView inflates the view, keeps the image and input views, and passes the root to an
 * optional listener so callers can bind their own views. onActivityCreated then applies the cancel
 * flags and the window size and gravity. refreshPicCode only works once onCreateView has run,
 * because the two views are assigned there.
 */
package com.ralravik.lyj.login.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrario.common.base.ui.BaseDialogFragment;
import com.ralravik.lyj.login.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PicCodeDialogFragment extends BaseDialogFragment {
    /**弹出框居中布局**/
    public static final int CENTER = 1;
    /**弹出框底部布局**/
    public static final int BOTTOM = 2;

    /**
     * Lint limits location() arguments to CENTER or BOTTOM; with SOURCE retention the annotation
     * does not exist at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CENTER, BOTTOM})
    public @interface LocationType {
    }

    /**
     * Called once per onCreateView with the inflated root view, before it is returned.
     */
    private OnViewCreatedListener mOnViewCreatedListener;

    private boolean mIsCancelOutside = true;

    private boolean mIsCancel = true;

    /**
     * dialog width
     */
    private int mWidth = -3;
    /**
     * dialog height
     */
    private int mHeight = -3;
    private int mLayoutRes;

    /**
     * Defaults to 0, which is neither constant; onActivityCreated only tests for BOTTOM, so an
     * unset value is laid out like CENTER.
     */
    @LocationType
    private int mLocationType;

    private ImageView ivPicCode;
    private EditText edPicCode;

    /**
     * The BaseDialog style is applied here, before the dialog is created, because the style is
     * only read when the dialog is built.
     */
    public static PicCodeDialogFragment newInstance() {
        PicCodeDialogFragment fragment = new PicCodeDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        return fragment;
    }


    /**
     * Commits with commitAllowingStateLoss, so showing after the host has saved its state does not
     * throw, though the dialog may not come back on restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void setOnViewCreatedListener(OnViewCreatedListener onViewCreatedListener) {
        mOnViewCreatedListener = onViewCreatedListener;
    }

    public PicCodeDialogFragment layoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public PicCodeDialogFragment location(@LocationType int locationType) {
        mLocationType = locationType;
        return this;
    }


    /**
     * 设置dialog的宽和高
     *
     * @param width
     * @param height
     * @return
     */
    public PicCodeDialogFragment layoutParams(int width, int height) {
        // Both values go straight into the window LayoutParams, so they may be pixel sizes or
        // MATCH_PARENT/WRAP_CONTENT; -3 for either keeps the default chosen in onActivityCreated.
        mWidth = width;
        mHeight = height;
        return this;
    }

    /**
     * 是否可取消
     *
     * @param isCancel
     * @return
     */
    public PicCodeDialogFragment isCancel(boolean isCancel) {

        mIsCancel = isCancel;
        return this;
    }

    /**
     * 触摸空白处是否取消
     *
     * @param isCancelOutside
     * @return
     */
    public PicCodeDialogFragment isCancelOutside(boolean isCancelOutside) {

        mIsCancelOutside = isCancelOutside;
        return this;
    }

    /**
     * 刷新图片验证码
     *
     * @param picCode
     */
    public void refreshPicCode(String picCode) {
        // The input is cleared on every refresh; if picCode is null or empty, the old image stays
        // in place.
        edPicCode.setText("");
        if (!TextUtils.isEmpty(picCode)) {
            // If the bytes are not a decodable image, decodeByteArray returns null and the
            // ImageView is left without a bitmap; malformed Base64 makes decode throw
            // IllegalArgumentException.
            byte[] buffer = Base64.decode(picCode, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            ivPicCode.setImageBitmap(bitmap);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_view_pic_code_dialog, container, false);
        ivPicCode = (ImageView) view.findViewById(R.id.iv_pic_code);
        edPicCode = (EditText) view.findViewById(R.id.ed_pic_code);

        //绑定视图
        if (mOnViewCreatedListener != null) {
            mOnViewCreatedListener.onViewCreated(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window exist by this point, so size and gravity are applied here
        // rather than in onCreateView.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        getDialog().setCanceledOnTouchOutside(mIsCancelOutside);//点击空白处是否消失
        getDialog().setCancelable(mIsCancel);//点击返回键是否消失

        // Centered layout: for a 1080-pixel-wide screen with no width set, width is (int)(1080 *
        // 0.87) = 939, and height wraps the content.
        if (mLocationType != BOTTOM) {
            lp.copyFrom(window.getAttributes());
            //获取屏幕宽、高用
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (mWidth != -3) {
                lp.width = mWidth;
            } else {
                lp.width = (int) (dm.widthPixels * 0.87);//宽高可设置具体大小
            }

            if (mHeight != -3) {
                lp.height = mHeight;
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(lp);
        } else {
            // Gravity is set before copyFrom so the copied attributes already hold BOTTOM;
            // setAttributes(lp) would otherwise reset it.
            window.setGravity(Gravity.BOTTOM);
            lp.copyFrom(window.getAttributes());
            if (mWidth != -3) {
                lp.width = mWidth;
            } else {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            }

            if (mHeight != -3) {
                lp.height = mHeight;
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(lp);
        }
    }

    /**
     * Lets callers reach views in the inflated layout as soon as it exists.
     */
    public interface OnViewCreatedListener {
        void onViewCreated(View view);
    }
}
