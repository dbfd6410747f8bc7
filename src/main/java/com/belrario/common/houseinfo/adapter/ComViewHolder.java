/*
 * Inflates one list row and lets callers fill its child views by id through chained setters that
 * return the holder. The holder stores itself as the row's tag, so getViewHodler returns the same
 * holder for a recycled convertView instead of inflating again. Most setters skip null or empty
 * input and leave the earlier value, while setText with a String clears the view.
 */
package com.belrario.common.houseinfo.adapter;

import android.content.Context;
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

import com.belrario.common.base.ui.BaseApplication;

public class ComViewHolder {
    private SparseArray<View> mViews;
    private View mContentView;

    /**
     * Inflating with the parent but attachToRoot false gives the row the parent's layout
     * parameters without adding it; the list adds the row itself.
     */
    private ComViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mViews = new SparseArray<>();
        mContentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mContentView.setTag(this);
    }

    /**
     * A non-null convertView must have been made here, since its tag is cast straight to
     * ComViewHolder.
     */
    public static ComViewHolder getViewHodler(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ComViewHolder(context, parent, layoutId, position);
        } else {
            return (ComViewHolder)convertView.getTag();
        }
    }

    /**
     * When mViews has no entry, the id is searched under the row's root. The result is cast to the
     * type the caller assigns it to, so an id of a different view type fails with
     * ClassCastException at the call site.
     */
    public <T extends View> T getView(int viewId) {
        View v = mViews.get(viewId);
        if (v == null) {
            v = mContentView.findViewById(viewId);
        }
        return (T)v;
    }

    public View getContentView() {
        return mContentView;
    }

    public ComViewHolder setText(int textId, String text) {
        TextView textView = getView(textId);
        // Null or empty text clears the view, so a recycled row does not keep the previous item's
        // text. The Spannable overload below leaves the old text in place instead.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText("");
        }
        return this;
    }
    public ComViewHolder setText(int textId, Spannable text) {
        TextView textView = getView(textId);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        return this;
    }

    public ComViewHolder setTextListener(int textId, View.OnClickListener listener) {
        TextView textView = getView(textId);
        if (listener != null) {
            textView.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * position picks the side: 0 left, 1 top, 2 right, 3 bottom. Any other value leaves the
     * compound drawables as they were. Example: setDrawable(id, icon, 2) puts the icon after the
     * text.
     */
    public ComViewHolder setDrawable(int textId, int drawableId, int position) {
        Drawable drawable = BaseApplication.getInstance().getResources().getDrawable(drawableId);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()以指定边界
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView textView = getView(textId);
        if (position == 0)
            textView.setCompoundDrawables(drawable, null, null, null);
        else if (position == 1)
            textView.setCompoundDrawables(null, drawable, null, null);
        else if (position == 2)
            textView.setCompoundDrawables(null, null, drawable, null);
        else if (position == 3)
            textView.setCompoundDrawables(null, null, null, drawable);
        return this;
    }

    public ComViewHolder setTextColor(int textId, int colorId) {
        TextView textView = getView(textId);
        textView.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), colorId));
        return this;
    }

    /**
     * true shows the view and false makes it GONE, freeing its space. A null Boolean fails on
     * unboxing, as it does in the checked setters below.
     */
    public ComViewHolder setVisibility(int viewId, Boolean visiable) {
        if (visiable) {
            getView(viewId).setVisibility(View.VISIBLE);
        } else {
            getView(viewId).setVisibility(View.GONE);
        }
        return this;
    }

    public ComViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /**
     * A null listener keeps whatever listener the view already has.
     */
    public ComViewHolder setListener(int viewId, View.OnClickListener listener) {
        if (listener != null) {
            getView(viewId).setOnClickListener(listener);
        }
        return this;
    }

    public ComViewHolder setImageResources(int imageId, int resId) {
        ImageView imageView = getView(imageId);
        imageView.setImageResource(resId);
        return this;
    }

    public ComViewHolder setImageBitmap(int imageId, Bitmap bitmap) {
        ImageView imageView = getView(imageId);
        // A null bitmap leaves the current image, so a recycled row can still show the previous
        // item's picture.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return this;
    }

    public ComViewHolder setImageDrawable(int imageId, Drawable drawable) {
        ImageView imageView = getView(imageId);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
        return this;
    }

    public ComViewHolder setImageListener(int imageId, View.OnClickListener listener) {
        ImageView imageView = getView(imageId);
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Empty text keeps the previous label.
     */
    public ComViewHolder setCheckBoxText(int cbId, String text) {
        CheckBox cb = getView(cbId);
        if (!TextUtils.isEmpty(text)) {
            cb.setText(text);
        }
        return this;
    }

    public ComViewHolder setCheckBoxChecked(int cbId, Boolean isChecked) {
        CheckBox cb = getView(cbId);
        cb.setChecked(isChecked);
        return this;
    }

    public ComViewHolder setRadioButtonText(int raId, String text) {
        RadioButton ra = getView(raId);
        if (!TextUtils.isEmpty(text)) {
            ra.setText(text);
        }
        return this;
    }

    public ComViewHolder setRadioButtonChecked(int raId, Boolean isChecked) {
        RadioButton ra = getView(raId);
        ra.setChecked(isChecked);
        return this;
    }

}
