/*
 * Shows a list of options in a dialog anchored to the bottom of the screen, with an optional title
 * above the list and a button below it. The Builder collects colors, text size, title and button
 * text, a fixed height, item gravity, cancel flags and listeners, and create() copies them into a
 * new fragment. onCreateView configures the dialog window and inflates the list layout, then
 * initView binds the title, bottom button, adapter, outside click and back-key handling. Items
 * come from setListData and are drawn by ListAdapter, which reports taps to
 * OnOptionsSelectListener with the row position and this fragment.
 */
package com.belrario.uilibrary.bottomSheet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.R;
import com.belrario.uilibrary.bottomSheet.model.IBottomSheetViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * T may be any type: rows show getBottomSheetViewText() for IBottomSheetViewData items and
 * toString() for everything else. The field defaults apply only to instances made through the
 * no-argument constructor, since Builder values and list data are kept in fields and not saved
 * with the fragment.
 */
public class BottomSheetFragment<T> extends DialogFragment {

    private View rootView;
    /**
     * setListData copies the caller's elements into this list, so later changes to the caller's
     * list are not seen until setListData is called again.
     */
    private List<T> mList = new ArrayList<>();
    private ListAdapter mAdapter;
    private boolean mIsCanceledOnTouchOutside = true;
    private boolean mIsCanceledonKeyBack = true;
    private String mTitleText;
    private int mTitleTextColor = Color.parseColor("#9B9B9B");
    private int mTitleBgColor = Color.parseColor("#F3F3F5");

    private View.OnClickListener mBottomListener;
    protected Context mContext;
    private int mBottomColor = Color.parseColor("#007DFF");
    private int mItemColor = Color.parseColor("#007DFF");
    private int mItemSelectColor = Color.parseColor("#007DFF");
    private String mBottomText;
    private int mItemTextSize = 17;
    /**
     * Window height in dp; 0 or less lets the window wrap its content.
     */
    private int height = 0;
    private int mGravity = Gravity.CENTER;
    private OnOptionsSelectListener optionsSelectListener;
    private CanceledOnTouchOutsideListener canceledOnTouchOutsideListener;

    public static class Builder {
        private Context mContext;
        private boolean mIsCanceledOnTouchOutside = true;
        private boolean mIsCanceledonKeyBack = true;
        private int mBottomColor = Color.parseColor("#7E7E7E");
        private int mItemColor = Color.parseColor("#FF3429");
        private int mItemTextSize = 17;
        private int mItemSelectColor = Color.parseColor("#FF3429");
        private int mTitleTextColor = Color.parseColor("#9B9B9B");
        private int mTitleBgColor = Color.parseColor("#F3F3F5");
        private View.OnClickListener mBottomListener;
        private String mBottomText;
        private int height = 0;
        private int mGravity = Gravity.CENTER;
        private String mTitleText;
        private OnOptionsSelectListener optionsSelectListener;
        private CanceledOnTouchOutsideListener canceledOnTouchOutsideListener;

        /**
         * Resets the cancel flags, colors and gravity to the same values the field initializers
         * give, so both Builder constructors start from identical defaults.
         */
        public Builder(Context context) {
            this.mContext = context;
            mIsCanceledOnTouchOutside = true;
            mIsCanceledonKeyBack = true;
            mBottomColor = Color.parseColor("#7E7E7E");
            mItemColor = Color.parseColor("#FF3429");
            mItemSelectColor = Color.parseColor("#FF3429");
            mGravity = Gravity.CENTER;
        }
        /**
         * The only way to supply OnOptionsSelectListener, since the Builder has no setter for it;
         * without it, taps on items do nothing.
         */
        public Builder(Context context, OnOptionsSelectListener listener) {
            this.optionsSelectListener = listener;
            this.mContext = context;
            mIsCanceledOnTouchOutside = true;
            mIsCanceledonKeyBack = true;
        }

        /**
         * A null Boolean throws NullPointerException when unboxed into the field.
         */
        public Builder setCanceledOnTouchOutside(Boolean val) {
            mIsCanceledOnTouchOutside = val;
            return this;
        }

        /**
         * The listener is called only from the main_layout click handler in initView, just before
         * dismissing.
         */
        public Builder setCanceledOnTouchOutsideListener(CanceledOnTouchOutsideListener listener) {
            this.canceledOnTouchOutsideListener = listener;
            return this;
        }

        public Builder setCanceledonKeyBack(Boolean val) {
            mIsCanceledonKeyBack = val;
            return this;
        }

        /**
         * Replaces the default bottom-button action, and the replacement does not dismiss the
         * sheet unless it calls dismiss itself.
         */
        public Builder setBottomClickListener(View.OnClickListener listener) {
            mBottomListener = listener;
            return this;
        }

        /**
         * The value becomes the gravity of each item's text in getView.
         */
        public Builder setTipGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setBottomText(String text) {
            mBottomText = text;
            return this;
        }

        public Builder setItemTextColor(int color) {
            mItemColor = color;
            return this;
        }

        /**
         * Taken in dp and converted by dip2px: 200 at density 2.0 gives a 400 px window.
         */
        public Builder setViewHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * The value goes to TextView.setTextSize, which reads it as scaled pixels.
         */
        public Builder setItemTextSize(int size) {
            mItemTextSize = size;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            mTitleTextColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            mTitleBgColor = color;
            return this;
        }

        public Builder setTitleText(String title) {
            mTitleText = title;
            return this;
        }

        /**
         * Used for an item's text while it is pressed or selected; mItemColor covers every other
         * state.
         */
        public Builder setItemTextSelectedColor(int color) {
            mItemSelectColor = color;
            return this;
        }

        public Builder setBottomTextColor(int color) {
            mBottomColor = color;
            return this;
        }

        public BottomSheetFragment create() {
            return new BottomSheetFragment(this);
        }
    }

    public BottomSheetFragment() {
        super();
    }

    public BottomSheetFragment(Builder builder) {
        this();
        this.mIsCanceledOnTouchOutside = builder.mIsCanceledOnTouchOutside;
        this.mIsCanceledonKeyBack = builder.mIsCanceledonKeyBack;
        this.canceledOnTouchOutsideListener = builder.canceledOnTouchOutsideListener;
        this.mBottomListener = builder.mBottomListener;
        this.mBottomColor = builder.mBottomColor;
        this.mItemColor = builder.mItemColor;
        this.mItemSelectColor = builder.mItemSelectColor;
        this.mBottomText = builder.mBottomText;
        this.mGravity = builder.mGravity;
        this.mItemTextSize = builder.mItemTextSize;
        this.optionsSelectListener = builder.optionsSelectListener;
        this.mTitleBgColor = builder.mTitleBgColor;
        this.mTitleText = builder.mTitleText;
        this.mTitleTextColor = builder.mTitleTextColor;
        this.height = builder.height;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be removed before the dialog's content view is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // A positive height fixes the window at that many dp converted to pixels; zero or negative
        // lets it wrap its content.
        if (height > 0) {
            wl.height = dip2px(height);
        } else {
            wl.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        wl.gravity = Gravity.BOTTOM;
        wl.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(wl);
        // A ColorDrawable with no color is transparent, so only the list layout's own backgrounds
        // show.
        window.setBackgroundDrawable(new ColorDrawable());
        // The layout is inflated after the window setup, and initView needs rootView, so it runs
        // only after this.
        rootView = inflater.inflate(R.layout.fragment_bottom_sheet_list, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title);
        // A null or empty title hides the title view so it takes no space, and the title colors
        // are applied only when a title is shown.
        if (!TextUtils.isEmpty(mTitleText)) {
            titleTv.setText(mTitleText);
            titleTv.setTextColor(mTitleTextColor);
            titleTv.setBackgroundColor(mTitleBgColor);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView cancelTv = (TextView) rootView.findViewById(R.id.tv_button);
        // A custom bottom listener replaces the default one, which records the click and
        // dismisses.
        if (mBottomListener != null) {
            cancelTv.setOnClickListener(mBottomListener);
        } else {
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    BottomSheetFragment.this.dismiss();
                }
            });
        }
        // Without bottom text, the button keeps the text from its layout, but its color is always
        // set.
        if (!TextUtils.isEmpty(mBottomText)) {
            cancelTv.setText(mBottomText);
        }
        cancelTv.setTextColor(mBottomColor);
        // The adapter is created only here, so data passed to setListData earlier sits in mList
        // and is read when the list first asks for rows.
        mAdapter = new ListAdapter();
        ListView listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setAdapter(mAdapter);

        RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
        // The outside-cancel listener is told before the sheet is dismissed, and only for clicks
        // that reach main_layout.
        if (mIsCanceledOnTouchOutside) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (canceledOnTouchOutsideListener != null) {
                        canceledOnTouchOutsideListener.canceledOnTouchOutside();
                    }
                    BottomSheetFragment.this.dismiss();
                }
            });
        }
        getDialog().setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        getDialog().setCancelable(mIsCanceledonKeyBack);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true swallows KEYCODE_BACK while back cancelling is off; other keys,
                // and back when it is on, go to the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && !mIsCanceledonKeyBack;
            }
        });
    }

    public void setListData(List<T> data) {
        // Null data makes addAll throw NullPointerException after the list has already been
        // cleared.
        mList.clear();
        mList.addAll(data);
        // mAdapter is null before onCreateView, so the notification is skipped and the new rows
        // appear once the adapter is built.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * expand the base dialog and show
     *
     * @see DialogFragment#show(FragmentManager, String)
     */
    public void show(FragmentManager manager, String tag) {
        // A showing dialog is dismissed before the fragment is added again under tag, and the
        // state-loss commit is scheduled rather than run at once.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
        if (getDialog() == null || !getDialog().isShowing()) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
            fragmentTransaction.show(this);
        }
    }

    /**
     * Dismisses the dialog, allowing state loss.
     */
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public T getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            T t = getItem(position);
            ViewHolder holder;
            // A new row is inflated and styled once. Gravity, colors and size are the same for
            // every row, so a recycled row keeps them and only its text and click listener are
            // rebound.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.fragment_bottom_sheet_list_item, parent, false);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.textView.setGravity(mGravity);
                // State sets are matched in order and the empty set matches any state, so pressed,
                // then selected, give mItemSelectColor and all other states fall back to
                // mItemColor.
                holder.textView.setTextColor(new ColorStateList(
                        new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                        new int[]{mItemSelectColor, mItemSelectColor, mItemColor}));
                holder.textView.setTextSize(mItemTextSize);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null element is not an IBottomSheetViewData, so it reaches toString() and throws
            // NullPointerException.
            if (t instanceof IBottomSheetViewData) {
                holder.textView.setText(((IBottomSheetViewData) t).getBottomSheetViewText());
            } else {
                holder.textView.setText(t.toString());
            }
            // The listener is set on every bind because a recycled row may now show a different
            // position. A tap reports that position but does not dismiss; the listener receives
            // the dialog and can close it itself.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (optionsSelectListener != null) {
                        optionsSelectListener.onOptionsSelect(position, BottomSheetFragment.this);
                    }
                }
            });
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView textView;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: 45 dp at density 1.5
     * is 67.5 + 0.5 = 68 px. It relies on mContext, which onAttach sets before onCreateView calls
     * this.
     */
    private int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public interface OnOptionsSelectListener {
        /**
         * position is the row's index in mList at the moment of the tap.
         */
        void onOptionsSelect(int position, BottomSheetFragment dialog);
    }

    public interface CanceledOnTouchOutsideListener {
        void canceledOnTouchOutside();
    }
}
