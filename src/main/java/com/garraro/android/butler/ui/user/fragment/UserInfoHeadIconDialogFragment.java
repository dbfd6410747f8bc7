/*
 * Shows one image full screen in a dialog over a blurred background, and dismisses it when the
 * image is tapped. getInstance puts the blur settings and the image URL into the arguments.
 * onAttach copies those arguments into the fields the blur base class reads through the overridden
 * getters. onActivityCreated then binds the ImageView, loads the image into it and sets the
 * tap-to-dismiss listener.
 */
package com.garraro.android.butler.ui.user.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garraro.android.butler.R;
import com.belrario.common.constant.Consts;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.burldialogfragment.BlurDialogFragment;
import com.belrario.mobile.datastatistics.DSAgent;

public class UserInfoHeadIconDialogFragment extends BlurDialogFragment {

    private ImageView picture;
    private String imageUrl;

    /**
     * The blur keys written here must match the keys read in onAttach, and building through this
     * method is required because onAttach reads the arguments without a null check.
     */
    public static UserInfoHeadIconDialogFragment getInstance(String url) {
        UserInfoHeadIconDialogFragment fragment = new UserInfoHeadIconDialogFragment();
        Bundle args = new Bundle();
        args.putFloat("bundle_key_down_scale_factor", 7f);
        args.putInt("bundle_key_blur_radius", 7);
        args.putBoolean("bundle_key_dimming_effect", true);
        args.putBoolean("bundle_key_debug_effect", false);
        args.putString("imageUrl", url);
        fragment.setArguments(args);
        fragment.setStyle(1, R.style.style_dialog_full);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.layout_picture_show, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before the view exists, so the inherited fields mRadius, mDownScaleFactor, mDimming
        // and mDebug are set before the base class asks for them through the getters below.
        Bundle args = getArguments();
        mRadius = args.getInt("bundle_key_blur_radius");
        mDownScaleFactor = args.getFloat("bundle_key_down_scale_factor");
        mDimming = args.getBoolean("bundle_key_dimming_effect");
        mDebug = args.getBoolean("bundle_key_debug_effect");
        imageUrl = args.getString("imageUrl");
        Consts.starttime = System.currentTimeMillis();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view inflated in onCreateView is only available from getView at this point, so the
        // lookup, the image load and the listener setup all wait for this callback.
        findViewById(getView());
        initView();
        initListener();
    }

    private void findViewById(View inflate) {
        picture = (ImageView) inflate.findViewById(R.id.picture);
    }

    private void initView() {
        // The URL passes through HouseUtil.getNoSYImageUrl before display, so the loaded address
        // can differ from the one passed to getInstance.
        PictureDisplayerUtil.display(HouseUtil.getNoSYImageUrl(imageUrl), picture);
        setCancelable(true);
    }

    private void initListener() {
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected boolean isDebugEnable() {
        return mDebug;
    }

    @Override
    protected boolean isDimmingEnable() {
        return mDimming;
    }


    @Override
    protected float getDownScaleFactor() {
        return mDownScaleFactor;
    }

    @Override
    protected int getBlurRadius() {
        return mRadius;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

}
