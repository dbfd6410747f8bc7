/*
 * Shows a full-screen promotional banner as a dialog that cannot be cancelled and opens the
 * banner's target when the image is tapped. The banner comes from the fragment arguments. When the
 * view is built, the banner saved earlier for the current city sizes the image, and that banner's
 * picture is shown if it is already on disk. The current picture is then downloaded and replaces
 * it. Today's date is saved into the banner for the current city. Closing or following a link
 * dismisses the dialog and tells the listener given to newInstance.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garraro.android.butler.R;
import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.BitmapUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.HomeInfoUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.OkHttpDownloadUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.ui.ai.AIPropertiesActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZhuanTiFragment extends BaseDialogFragment implements View.OnClickListener {
    private OnDismissListener mOnDismissListener;
    private HomeBannerEntity mHomeBannerEntity;
    private ImageView ivClose;
    private ImageView ivContent;

    /**
     * newInstance leaves the arguments empty; onAttach reads the banner under "data", so callers
     * must put it there before the fragment is attached, or onCreateView shows no image.
     */
    public static ZhuanTiFragment newInstance(OnDismissListener listener) {

        Bundle args = new Bundle();
        ZhuanTiFragment ztFragment = new ZhuanTiFragment();
        ztFragment.setArguments(args);
        ztFragment.setStyle(STYLE_NORMAL, R.style.BaseDialog);
        ztFragment.setCancelable(false);
        ztFragment.setOnDismissListener(listener);
        return ztFragment;
    }

    private void setOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // getDialog is checked first because only a fragment shown as a dialog has a window to
            // set the animation on.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.ZhuantiAnimation;
        }
        View view = View.inflate(getActivity(), R.layout.dialog_zhuanti, null);
        ivClose = view.findViewById(R.id.iv_close);
        ivContent = view.findViewById(R.id.iv_content);
        ivClose.setOnClickListener(this);
        ivContent.setOnClickListener(this);
        if (mHomeBannerEntity != null) {
            // 获取本地路径
            HomeBannerEntity localHomeBannerEntity = HomeInfoUtil.getHomeBannerInfo(getActivity(), AppSettingUtil.getCityNo(getActivity()));
            // This read comes before setTime saves the current banner, so it gets the banner
            // stored at an earlier showing, whose picture may already be downloaded.
            if (localHomeBannerEntity != null) {
                // 更新后图片等比例缩小
                ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
                // The image is 80% of the screen width, the same share onActivityCreated gives the
                // dialog window.
                layoutParams.width = (int) (DeviceUtil.getScreenWidth(getActivity()) * 0.8);
                ViewGroup.LayoutParams parentParams = ivContent.getLayoutParams();
                if (mHomeBannerEntity.height != 0 && mHomeBannerEntity.width != 0) {
                    // Height keeps the banner's aspect ratio: with a 1080 px screen the width is
                    // 864, and a banner 600 wide and 400 high gives 864 × 400 / 600 = 576 px.
                    // layoutParams and parentParams are the same object, ivContent's params.
                    double scal=ivContent.getLayoutParams().width*mHomeBannerEntity.height;
                    double scal2=scal/mHomeBannerEntity.width;
                    parentParams.height = (int) (scal2);
                } else {
                    parentParams.height = (int) (DeviceUtil.getScreenHeight(getActivity()) * 0.6);
                }
                // The file name comes from the stored banner's picture URL inside the "download"
                // folder, which is where the download below saves files.
                File file = new File(OkHttpDownloadUtil.get().getExistDir("download"), OkHttpDownloadUtil.get().getNameFromUrl(localHomeBannerEntity.picPath));
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        // The decoded bitmap goes through BitmapUtil.compressBitmap before it is
                        // shown.
                        Bitmap btp = BitmapUtil.compressBitmap(bitmap, 200.0F);
                        ivContent.setImageBitmap(btp);
                    }
                }
            } else {
                ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
                layoutParams.width = (int) (DeviceUtil.getScreenWidth(getActivity()) * 0.8);
                // Without a banner height or width, the image takes 60% of the screen height, for
                // example 1152 px on a 1920 px screen.
                if (mHomeBannerEntity.height != 0 && mHomeBannerEntity.width != 0) {
                    ViewGroup.LayoutParams parentParams = ivContent.getLayoutParams();
                    double scal=ivContent.getLayoutParams().width*mHomeBannerEntity.height;
                    double scal2=scal/mHomeBannerEntity.width;
                    parentParams.height = (int) (scal2);
                } else {
                    ViewGroup.LayoutParams parentParams = ivContent.getLayoutParams();
                    parentParams.height = (int) (DeviceUtil.getScreenHeight(getActivity()) * 0.6);
                }

            }
            // Starts fetching the current banner's picture even when an earlier picture is already
            // showing; on success it replaces the image.
            OkHttpDownloadUtil.get().download(mHomeBannerEntity.picPath, "download", new OkHttpDownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // The bitmap is set through runOnUiThread so the view is touched only on
                        // the main thread, and only while the activity is not finishing.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                File file = new File(OkHttpDownloadUtil.get().getExistDir("download"), OkHttpDownloadUtil.get().getNameFromUrl(mHomeBannerEntity.picPath));
                                if (file.exists()) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    if (bitmap != null) {
                                        Bitmap btp = BitmapUtil.compressBitmap(bitmap, 200.0F);
                                        ivContent.setImageBitmap(btp);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadFailed() {

                }
            });
            // Runs each time the view is built with a banner, so the saved show time is updated at
            // each showing.
            setTime();
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The banner is read on attach, before onCreateView, which needs it to size and load the
        // image.
        mHomeBannerEntity = getArguments().getParcelable("data");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog window is 80% of the display width, so 864 px on a 1080 px display, and is
        // centred vertically.
        params.width = (int) ((dm.widthPixels)*0.8);
        params.gravity = Gravity.CENTER_VERTICAL;
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String timeString = format.format(new Date());
        // The date is formatted with the pattern yyyy年MM月dd日 and saved with the banner under the
        // current city number.
        mHomeBannerEntity.lastShowTime = timeString;
        HomeInfoUtil.setHomeBannerInfo(getActivity(), AppSettingUtil.getCityNo(getActivity()), mHomeBannerEntity);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.iv_close:
                StatisticUtil.onClickEvent(v);
                // dismissAllowingStateLoss still closes the dialog when the activity state has
                // already been saved; the listener is told after the dismiss.
                dismissAllowingStateLoss();
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
                break;
            case R.id.iv_content:
                StatisticUtil.onSpecialEvent("A76321024");
                if (mHomeBannerEntity != null && !TextUtils.isEmpty(mHomeBannerEntity.link)) {
                    // A link that contains "commend" opens the AI properties screen instead of a
                    // web page.
                    if (mHomeBannerEntity.link.contains("commend")) {
                        IntentUtil.gotoActivity(getActivity(), AIPropertiesActivity.class);

                    } else {
                        if (!TextUtils.isEmpty(mHomeBannerEntity.toMini)) {
                            // The release flag is passed on, so release builds and development
                            // builds call gotoWXMiniProgram with different values.
                            if (CommonUtils.isOnLineRelease()) {
                                //正式
                                CommonUtils.gotoWXMiniProgram(mHomeBannerEntity.toMini, true);
                            } else {
                                //开发
                                CommonUtils.gotoWXMiniProgram(mHomeBannerEntity.toMini, false);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", mHomeBannerEntity.link);
                            bundle.putString("title", mHomeBannerEntity.name);
                            bundle.putString("imgUrl", mHomeBannerEntity.picPath);
                            bundle.putString("desc", mHomeBannerEntity.desc);
                            CommonH5Activity.start(getActivity(), bundle, true);
                        }
                    }

                    // Each link path ends by dismissing the dialog and telling the listener.
                    dismissAllowingStateLoss();
                    if (mOnDismissListener != null) {
                        mOnDismissListener.onDismiss();
                    }
                } else {
                    // Without a link only the toMini target is tried, and the dialog stays open on
                    // this path.
                    if (mHomeBannerEntity != null && !TextUtils.isEmpty(mHomeBannerEntity.toMini)) {
                        if (CommonUtils.isOnLineRelease()) {
                            //正式
                            CommonUtils.gotoWXMiniProgram(mHomeBannerEntity.toMini, true);
                        } else {
                            //开发
                            CommonUtils.gotoWXMiniProgram(mHomeBannerEntity.toMini, false);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Called after the dialog is dismissed by the close button or by a tap that follows a link.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
