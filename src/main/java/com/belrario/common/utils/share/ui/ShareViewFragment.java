/*
 * Shows a bottom-sheet dialog that lists share targets in a grid and passes the chosen one to
 * Share. Builder gathers the share info, the target type codes (default 1, 2, 6, 7) and two
 * listeners, and build() copies them into the fragment through the Builder constructor.
 * onCreateView styles the window as a full-width bottom panel, inflates the layout and calls
 * initView, which builds ShareAdapter from the codes. An item click notifies the item listener,
 * may edit the summary, runs the share with the Activity saved in onAttach, and then dismisses.
 * Tapping the background, tapping outside or pressing back closes the sheet.
 */
package com.belrario.common.utils.share.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.utils.share.model.ShareTo;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享界面
 */
public class ShareViewFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Saved in onAttach and cast to Activity when the share runs, so the host must be an Activity.
     */
    private Context mContext;
    private ShareInfo mShareInfo;
    private View rootView;
    private GridView mGvShare;
    private OnItemShareClickListener mOnItemShareClickListener; //item的监听
    private OnShareListener mOnShareListener;
    /**
     * Only the Builder constructor sets this, so null means the fragment came from the empty
     * constructor.
     */
    private int[] shareType;
    private ShareAdapter mShareAdapter;

    /**
     * The system uses this no-argument constructor when it recreates the fragment, which leaves
     * every Builder field null.
     */
    public ShareViewFragment() {
    }

    public ShareViewFragment(Builder builder) {
        this();
        mShareInfo = builder.mShareInfo;
        mOnItemShareClickListener = builder.mOnItemShareClickListener;
        mOnShareListener = builder.mOnShareListener;
        shareType = builder.shareType;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt by the system through the empty constructor: the share type, share info and
        // listeners are gone, so the sheet closes instead of showing.
        if (shareType == null) {
            dismiss();
            return null;
        }

        //自定义样式
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Clearing the decor padding and setting a plain ColorDrawable lets the panel span the
        // full screen width with no default dialog frame.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.ShareViewDialogAnimation;  //添加动画
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable());

        rootView = inflater.inflate(R.layout.share_view_fragment, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        mGvShare = (GridView) rootView.findViewById(R.id.gv_share);
        TextView tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);

        // ShareAdapter's constructor reads mGvShare to set the column count, so mGvShare must be
        // assigned first.
        mShareAdapter = new ShareAdapter(shareType);
        mGvShare.setAdapter(mShareAdapter);

        mGvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() { //item监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 DSAgent.onAdapterClickView(parent,view,position);
                // The type comes from the adapter list, not the raw code array, because unknown
                // codes are dropped: for codes {1, 9, 6} the list has two entries and position 1
                // gives type 6.
                int type = mShareAdapter.getData().get(position).getShareType();

                // The listener runs before the summary edit and the share call.
                if (mOnItemShareClickListener != null) {
                    mOnItemShareClickListener.onItemClick(type);
                }
                // 微信好友：从摘要中去掉目标链接
                if (type == 1) {
                    String summary = mShareInfo.getSummary();
                    // Needs share info from the Builder, because mShareInfo is read without a null
                    // check.
                    if (!TextUtils.isEmpty(summary) && summary.contains(mShareInfo.getTargetUrl())) {
                        // Every occurrence is removed, and the change stays on the shared
                        // ShareInfo object: summary "see abc now" with target "abc" becomes "see
                        // now".
                        String newSummary = summary.replace(mShareInfo.getTargetUrl(), "");
                        mShareInfo.setSummary(newSummary);
                    }
                }
                try {
                    Share.getInstance().share((Activity) mContext, type, mShareInfo, mOnShareListener);
                } catch (Error error) {

                }
                // Reached on every click, even when the share throws an Error.
                dismiss();
            }
        });

        //点击背景取消
        ((RelativeLayout) rootView.findViewById(R.id.main_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 DSAgent.onClickView(v);
                dismiss();
            }
        });
        // Together with the background click handler, touches outside the panel and the back key
        // both close it.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);  //返回按钮可以会否
    }


    /**
     * Any showing dialog is dismissed first, then the fragment is added under its class simple
     * name as the tag with a commit that tolerates an already-saved state.
     */
    public void show(FragmentManager manager) {
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
        if (getDialog() == null || !getDialog().isShowing()) {  //判断是否显示,了解返回false就返回
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, ShareViewFragment.class.getSimpleName());
            transaction.commitAllowingStateLoss();
            transaction.show(ShareViewFragment.this);
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss goes through dismissAllowingStateLoss, so closing after the host has saved
        // its state does not throw IllegalStateException.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
         DSAgent.onClickView(v);

    }

    /**
     * A non-static inner class, so the constructor can reach the fragment's mGvShare.
     */
    public class ShareAdapter extends BaseAdapter {
        private int[] shareType;
        List<ShareTo> shareTos = new ArrayList<ShareTo>();


        public ShareAdapter(int[] shareType) {
            this.shareType = shareType;
            shareTos = initData();
            if (mGvShare != null) {
                // With fewer than four entries the column count equals the entry count, so 3
                // targets give 3 columns that fill the row; with four or more the layout's own
                // column setting stays.
                if (shareTos.size() < 4) {
                    mGvShare.setNumColumns(shareTos.size());
                }
            }
        }

        public List<ShareTo> getData() {
            return shareTos;
        }

        private List<ShareTo> initData() {
            List<ShareTo> shareTos = new ArrayList<>();
            // Codes are handled in array order; values outside 1 to 7 are skipped, and a repeated
            // code gives a repeated entry.
            for (int i = 0; i < shareType.length; i++) {
                switch (shareType[i]) {
                    case 1://微信好友
                        shareTos.add(new ShareTo("微信好友", R.mipmap.weixin_friends, 1));
                        break;
                    case 2: //微信朋友圈
                        shareTos.add(new ShareTo("朋友圈", R.mipmap.weixin_circle, 2));
                        break;
                    case 3://qq好友
                        shareTos.add(new ShareTo("QQ好友", R.mipmap.qq, 3));
                        break;
                    case 4://qq空间
                        shareTos.add(new ShareTo("QQ空间", R.mipmap.qq_zone, 4));
                        break;
                    case 5: //新浪微博
                        shareTos.add(new ShareTo("新浪微博", R.mipmap.weibo, 5));
                        break;
                    case 6://短信
                        shareTos.add(new ShareTo("短信", R.mipmap.msg, 6));
                        break;
                    case 7: //复制链接
                        shareTos.add(new ShareTo("复制链接", R.mipmap.lianjie, 7));
                        break;
                }
            }
            return shareTos;
        }

        @Override
        public int getCount() {
            return shareTos.size();
        }

        @Override
        public Object getItem(int position) {
            return shareTos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Item views are inflated only when no recycled view is passed in; labels and
                // icons are set again on every call.
                convertView = LayoutInflater.from(parent.getContext()).inflate(com.belrario.mobile.share.R.layout.item_pop_share, parent, false);
            }
            ShareTo shareTo = shareTos.get(position);
            TextView tv_area_name = (TextView) convertView.findViewById(com.belrario.mobile.share.R.id.tv_share);
            tv_area_name.setText(shareTo.getName());
            ImageView iv_arrow = (ImageView) convertView.findViewById(com.belrario.mobile.share.R.id.iv_share);
            iv_arrow.setImageResource(shareTo.getIcon());
            return convertView;
        }
    }


    public static class Builder {
        /**
         * Used when setShareType is never called.
         */
        private int[] shareType = new int[]{1, 2, 6, 7};
        private Context context;
        private ShareInfo mShareInfo;
        private OnItemShareClickListener mOnItemShareClickListener;
        /**
         * A no-op default, so Share gets a non-null listener unless the caller sets one to null.
         */
        private OnShareListener mOnShareListener = new OnShareListener() {
            @Override
            public void onComplete(int type, String message) {

            }

            @Override
            public void onError(int type, String message) {

            }

            @Override
            public void onCancel(int type, String message) {

            }
        };


        public Builder(Context context) {
            this.context = context;

        }

        public ShareViewFragment build() {
            return new ShareViewFragment(this);
        }

        public Builder setShareInfo(ShareInfo shareInfo) {
            // Turns ".com//" into ".com/" in the image URL of the caller's own object:
            // "img.com//x.png" becomes "img.com/x.png".
            if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getImageUrl())) {
                String imageUrl = shareInfo.getImageUrl();
                shareInfo.setImageUrl(imageUrl.contains(".com//") ? imageUrl.replace(".com//", ".com/") : imageUrl);
            }
            this.mShareInfo = shareInfo;

            return this;
        }

        public Builder setShareType(int[] shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setmOnItemShareClickListener(OnItemShareClickListener mOnItemShareClickListener) {
            this.mOnItemShareClickListener = mOnItemShareClickListener;
            return this;
        }

        public Builder setmOnShareListener(OnShareListener mOnShareListener) {
            this.mOnShareListener = mOnShareListener;
            return this;
        }


        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
    }

    /**
     * Receives the chosen type code before the share starts.
     */
    public interface OnItemShareClickListener {
        void onItemClick(int type);
    }
}
