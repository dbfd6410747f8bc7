/*
 * Inflates a list item layout once and binds data to its child views through chained setters, each
 * of which returns the holder. The holder is stored as the root view's tag, so getViewHodler
 * builds a new one for a null convertView and otherwise recovers the existing holder from a
 * recycled view. Every setter finds its target through getView, and most skip the update when the
 * value or listener is null or empty, so the view keeps what it already showed.
 */
package com.garraro.android.butler.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garraro.android.butler.JJSApplication;
import com.belrario.common.base.ui.BaseApplication;

public class ComViewHolder {
    /**
     * Keyed by view id; getView checks it before searching the layout.
     */
    private SparseArray<View> mViews;
    private View mContentView;

    private ComViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mViews = new SparseArray<>();
        // Inflated with attachToRoot false, so the parent's layout params apply but the caller
        // still has to add the view to the parent.
        this.mContentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Tagging the root with its holder is what lets getViewHodler recover this object when the
        // adapter passes the same view back.
        this.mContentView.setTag(this);
    }

    public static ComViewHolder getViewHodler(Context context, View contentView, ViewGroup parent, int layoutId, int position) {
        // A non-null contentView must have been inflated by this class; a view without a
        // ComViewHolder tag fails the cast or returns null.
        return contentView == null ? new ComViewHolder(context, parent, layoutId, position) : (ComViewHolder) contentView.getTag();
    }

    /**
     * The result is cast without a check to whatever type the caller assigns it to, so a wrong
     * type surfaces as a ClassCastException at the call site, and an unknown id yields null.
     */
    public <T extends View> T getView(int viewId) {
        View view = this.mViews.get(viewId);
        if (view == null) {
            view = this.mContentView.findViewById(viewId);
        }

        return (T) view;
    }

    public View getContentView() {
        return this.mContentView;
    }

    public ComViewHolder setText(int viewId, String value) {
        TextView textView = (TextView) this.getView(viewId);
        // A null or empty value leaves the old text in place, which matters for recycled rows that
        // still show the previous item's text.
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        }
        return this;
    }
    public ComViewHolder setText(int viewId, Spannable value) {
        TextView textView = (TextView) this.getView(viewId);
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        }
        return this;
    }
    public ComViewHolder setTextListener(int viewId, View.OnClickListener listener) {
        TextView textView = (TextView) this.getView(viewId);
        if (listener != null) {
            textView.setOnClickListener(listener);
        }
        return this;
    }
    public ComViewHolder setDrawable(int viewId, int resId, int position) {
        Resources res = JJSApplication.applicationContext.getResources();
        @SuppressWarnings("deprecation")
        Drawable colorDrawable = res.getDrawable(resId);
        // Bounds are set by hand because setCompoundDrawables draws using the drawable's existing
        // bounds; here they are sized to the drawable's minimum width and height.
        colorDrawable.setBounds(0, 0, colorDrawable.getMinimumWidth(), colorDrawable.getMinimumHeight());
        TextView textView = (TextView) this.getView(viewId);
        // position picks the side: 0 left, 1 top, 2 right, 3 bottom. For example, 2 puts the
        // drawable to the right of the text, and any other value leaves the current drawables
        // unchanged.
        if (position == 0)
            textView.setCompoundDrawables( colorDrawable, null, null, null );
        else if (position == 1)
            textView.setCompoundDrawables( null,  colorDrawable, null, null );
        else if (position == 2)
            textView.setCompoundDrawables( null, null,  colorDrawable, null );
        else if (position == 3)
            textView.setCompoundDrawables( null, null, null,  colorDrawable );
        return this;
    }
    public ComViewHolder setTextColor(int viewId, int color){
        TextView textView = (TextView) this.getView(viewId);
        // color is a color resource id resolved through ContextCompat, not an ARGB value.
        textView.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),color));
        return this;
    }

    public ComViewHolder setVisibility(int viewId, Boolean value) {
        // false hides the view with GONE, so it takes no space in the layout. A null Boolean
        // throws on unboxing.
        if (value) {
            this.getView(viewId).setVisibility(View.VISIBLE);
        } else {
            this.getView(viewId).setVisibility(View.GONE);
        }
        return this;
    }

    public ComViewHolder setVisibility(int viewId, int visibility) {
        this.getView(viewId).setVisibility(visibility);
        return this;
    }

    public ComViewHolder setListener(int viewId, View.OnClickListener listener) {
        if (listener != null) {
            View view = this.getView(viewId);
            view.setOnClickListener(listener);
        }
        return this;
    }

    public ComViewHolder setImageResources(int viewId, int value) {
        ImageView view = (ImageView) this.getView(viewId);
        view.setImageResource(value);
        return this;
    }

    public ComViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = (ImageView) this.getView(viewId);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        return this;
    }

    public ComViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = (ImageView) this.getView(viewId);
        if (drawable != null) {
            view.setImageDrawable(drawable);
        }
        return this;
    }

    public ComViewHolder setImageListener(int viewId, View.OnClickListener listener) {
        ImageView imageView = this.getView(viewId);
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
        return this;
    }
    /**
     * CheckBox
     */
    public ComViewHolder setCheckBoxText(int viewId, String value) {
        CheckBox check = (CheckBox) this.getView(viewId);
        if (!TextUtils.isEmpty(value)) {
            check.setText(value);
        }
        return this;
    }
    public ComViewHolder setCheckBoxChecked(int viewId, Boolean isChecked) {
        CheckBox check = this.getView(viewId);
        // The Boolean is unboxed here, so a null argument throws a NullPointerException.
        check.setChecked(isChecked);
        return this;
    }
    /**
     * RadioButton
     */
    public ComViewHolder setRadioButtonText(int viewId, String value) {
        RadioButton radio = (RadioButton) this.getView(viewId);
        if (!TextUtils.isEmpty(value)) {
            radio.setText(value);
        }
        return this;
    }
    public ComViewHolder setRadioButtonChecked(int viewId, Boolean isChecked){
        RadioButton radio = this.getView(viewId);
        radio.setChecked(isChecked);
        return this;
    }
}
