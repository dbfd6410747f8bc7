/*
 * Pages through images given as URL strings, one page per entry, each shown in a zoomable
 * PhotoView. instantiateItem inflates a page, wires tap and long press to the optional listener
 * with that page's position, and starts a Glide load that uses the same default image as
 * placeholder and on error. It then adds the page to the container, and destroyItem removes it
 * again. The page view itself is the key object handed back to the pager.
 */
package com.belrario.common.base.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belrario.common.R;
import com.belrario.uilibrary.photoview.PhotoView;
import com.belrario.uilibrary.photoview.PhotoViewAttacher;

import java.util.List;

public class BasicPicPageAdapter extends PagerAdapter {
    private Context context;
    private List<String> list;
    private OnPicItemOnClickListener onItemClickListener;
    private int type;

    /**
     * 图片点击监听
     * @param onItemClickListener
     */
    public void setMyOnItemClickListener(OnPicItemOnClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    public interface OnPicItemOnClickListener{
        void onClick(View view,int pos);
        void onItemLongClick(View view,int pos);
    }

    public BasicPicPageAdapter(Context context, List<String> list,int type) {
        this.context = context;
        this.list = list;
        this.type=type;
    }
    @Override
    public int getCount() {
        if(list==null){
            return 0;
        }else{
            return list.size();
        }
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page layout itself as the key object.
        return view==object;
    }
    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's layout parameters from the file are not
        // applied; the size is set when the page is added to the container below.
        RelativeLayout layout= (RelativeLayout) inflater.inflate(R.layout.item_pic_page, null);
        final PhotoView photoView = (PhotoView) layout.findViewById(R.id.photo_view);
        String url = "" + list.get(position);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (onItemClickListener!=null){
                    onItemClickListener.onClick(view, position);
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemLongClick(v,position);
                }
                // Returning false leaves the long press unconsumed after the listener runs.
                return false;
            }
        });

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_house_img)
                .error(R.mipmap.default_house_img);
        Glide.with(context).load(url).apply(options).into(photoView);
        container.addView(layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
