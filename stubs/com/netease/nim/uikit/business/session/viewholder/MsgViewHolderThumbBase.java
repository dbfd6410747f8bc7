// Stand-in for the NIM UI kit: a message shown as a picture, scaled into the thumbnail size.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {
    protected ImageView thumbnail;

    protected MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** Longest edge of a thumbnail in pixels: about half the screen width. */
    public static int getImageMaxEdge() {
        return (int) (165.0 / 320.0 * android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    /** Path of the picture file, or null when there is none. */
    protected abstract String thumbFromSourceFile(String path);

    protected abstract String getPath();

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(getImageMaxEdge());
        imageView.setMaxHeight(getImageMaxEdge());
        int padding = ScreenUtil.dip2px(4);
        imageView.setPadding(padding, padding, padding, padding);
        return imageView;
    }

    @Override
    protected void inflateContentView() {
        thumbnail = (ImageView) contentContainer.getChildAt(0);
    }

    @Override
    protected void bindContentView() {
        // The file is decoded on the spot while binding, with no download or progress cover as in
        // the NIM kit; if the file is missing, the image stays empty.
        String path = thumbFromSourceFile(getPath());
        Bitmap bitmap = null;
        if (path != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            int edge = Math.max(bounds.outWidth, bounds.outHeight);
            options.inSampleSize = 1;
            while (edge / (options.inSampleSize * 2) >= getImageMaxEdge()) {
                options.inSampleSize *= 2;
            }
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        thumbnail.setImageBitmap(bitmap);
        thumbnail.setOnLongClickListener(longClickListener);
    }
}
