/*
 * Shows a full-width dialog at the bottom of the screen that loads the current city's areas
 * through a Loader and lists their names as single-select tags. A tap passes the matching
 * AreaRecord and this dialog to OnOptionsSelectListener. Builder fixes the cancel behaviour and
 * the listener before create(). On the data path, onCreateView starts the loader, onLoadFinished
 * stores the records, and initData turns them into tag labels. Because the labels keep the order
 * of the records, a tag position indexes straight into areaRecordList. show and dismiss commit
 * while allowing state loss.
 */
package com.ralravik.lyj.chat.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.entity.CityAreaAndSubwayInfoEntity;
import com.belrario.common.loader.SyncCityAreaAndSubwayInfoLoader;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.widget.TagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

public class ChatBottomSheetCityFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<CityAreaAndSubwayInfoEntity> {


    protected Context mContext;
    protected View rootView;
    /**
     * When true, a tap on the root layout dismisses the dialog and touches outside it cancel it.
     */
    protected boolean mIsCanceledOnTouchOutside = true;
    /**
     * When false, the back key is consumed and the dialog stays open.
     */
    protected boolean mIsCanceledonKeyBack = true;
    private TagFilterLabelView mTlAreaView;
    private TextView mTvTitle;
    private ImageView mImgClose;
    /**
     * Replaced by each loader result; tag positions index into this list.
     */
    private List<AreaRecord> areaRecordList = new ArrayList<>();
    List<String> stringList = new ArrayList<>();
    private OnOptionsSelectListener optionsSelectListener;

    /**
     * Applies the dialog style; the Builder constructor chains here, so both construction paths
     * get it.
     */
    public ChatBottomSheetCityFragment() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
    }


    /**
     * Copies the Builder settings; the Builder's context is not copied, and mContext is set in
     * onAttach instead.
     */
    public ChatBottomSheetCityFragment(Builder builder) {
        this();
        this.mIsCanceledOnTouchOutside = builder.mIsCanceledOnTouchOutside;
        this.mIsCanceledonKeyBack = builder.mIsCanceledonKeyBack;
        this.optionsSelectListener = builder.optionsSelectListener;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Zero decor padding together with the MATCH_PARENT width below lets the sheet span the
        // full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置窗口位于底部
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = com.belrario.uilibrary.R.style.BottomDialogAnimation;
        window.setAttributes(lp);
        // A ColorDrawable with no colour is transparent, replacing the default window background.
        window.setBackgroundDrawable(new ColorDrawable());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.ralravik.lyj.chat.R.layout.chat_bottom_sheet_city, container, false);
        initView();
        // restartLoader throws away any earlier result for id 0, so the areas are reloaded every
        // time the view is created.
        getLoaderManager().restartLoader(0, null, this);
        return rootView;
    }

    protected void initView() {
        mTlAreaView = (TagFilterLabelView) rootView.findViewById(com.ralravik.lyj.chat.R.id.tl_area_view);
        mTvTitle = (TextView) rootView.findViewById(com.ralravik.lyj.chat.R.id.tv_title);
        mImgClose = (ImageView) rootView.findViewById(com.ralravik.lyj.chat.R.id.img_close);
        RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(com.ralravik.lyj.chat.R.id.main_layout);

        if (mIsCanceledOnTouchOutside) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);
                    dismiss();
                }
            });
        }
        getDialog().setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        getDialog().setCancelable(mIsCanceledonKeyBack);
        // Consumes the back key when back-cancel is off. Returning false otherwise lets the dialog
        // handle the key normally.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!mIsCanceledonKeyBack) {
                        return true;
                    }
                }
                return false;
            }
        });
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                dismiss();
            }
        });
        mTlAreaView.setSingleSelectClickListener(new TagFilterLabelView.OnSingleSelectClickListener() {
            @Override
            public void onClicked(int position, String label) {
                if (optionsSelectListener != null) {
                    // Positions line up with areaRecordList because stringList was built from it
                    // in the same order. Selecting a tag does not dismiss the dialog.
                    optionsSelectListener.onOptionsSelect(areaRecordList.get(position), ChatBottomSheetCityFragment.this);
                }
            }
        });
    }


    /**
     * A null or empty record list gives an empty label list, so no tags are drawn.
     */
    private void initData() {
        stringList.clear();
        if (areaRecordList != null && areaRecordList.size() > 0) {
            for (AreaRecord areaRecord : areaRecordList) {
                stringList.add(areaRecord.getName());
            }
        }
        // runOnUiThread runs the block at once when the caller is already on the main thread, and
        // posts it otherwise.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvTitle.setText("当前定位城市：" + AppSettingUtil.getCity(getContext()));
                mTlAreaView.onCreateTag(stringList);
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An already visible dialog is dismissed first, so the second check then lets it be added
        // again.
        if (null != getDialog() && getDialog().isShowing()) {
            dismiss();
        }
        if (null == getDialog() || !getDialog().isShowing()) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // commitAllowingStateLoss avoids an exception when show is called after the activity's
            // state has been saved.
            ft.commitAllowingStateLoss();
            ft.show(this);
        }
    }

    @Override
    public void dismiss() {
        // Every dismissal path, including the close button and root taps, goes through the
        // state-loss-allowing variant.
        super.dismissAllowingStateLoss();
    }

    @Override
    public Loader<CityAreaAndSubwayInfoEntity> onCreateLoader(int id, Bundle args) {
        // The loader gets the application instance as its context, not the dialog's.
        return new SyncCityAreaAndSubwayInfoLoader(BaseApplication.getInstance(), "");
    }

    @Override
    public void onLoadFinished(Loader<CityAreaAndSubwayInfoEntity> loader, CityAreaAndSubwayInfoEntity data) {
        // Replaces the list wholesale; the tag labels are rebuilt from it in initData.
        areaRecordList = data.areaInfo;
        initData();
    }

    @Override
    public void onLoaderReset(Loader<CityAreaAndSubwayInfoEntity> loader) {

    }


    /**
     * Both cancel flags default to true. Typical use is new Builder(context,
     * listener).setCanceledonKeyBack(false).create().
     */
    public static class Builder {
        private Context mContext;
        private boolean mIsCanceledOnTouchOutside = true;
        private boolean mIsCanceledonKeyBack = true;
        private OnOptionsSelectListener optionsSelectListener;

        public Builder(Context context) {
            this.mContext = context;
            this.mIsCanceledOnTouchOutside = true;
            this.mIsCanceledonKeyBack = true;
        }

        public Builder(Context context, OnOptionsSelectListener optionsSelectListener) {
            this.mContext = context;
            this.mIsCanceledOnTouchOutside = true;
            this.mIsCanceledonKeyBack = true;
            this.optionsSelectListener = optionsSelectListener;
        }


        /**
         * The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
         */
        public Builder setCanceledOnTouchOutside(Boolean cancel) {
            mIsCanceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * 设置返回键是否可以取消
         */
        public Builder setCanceledonKeyBack(Boolean cancel) {
            mIsCanceledonKeyBack = cancel;
            return this;
        }


        public ChatBottomSheetCityFragment create() {
            return new ChatBottomSheetCityFragment(this);
        }

    }

    /**
     * 自定义的接口,用于回调
     */
    public interface OnOptionsSelectListener {
        /**
         * Receives the tapped record and this dialog; closing the dialog after a choice is left to
         * the implementer.
         */
        void onOptionsSelect(AreaRecord areaRecord, ChatBottomSheetCityFragment mChatBottomSheetCityFragment);
    }

}
