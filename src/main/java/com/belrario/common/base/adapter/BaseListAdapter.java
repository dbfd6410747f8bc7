/*
 * Backs a ListView-style adapter with a list of items of type T and one item layout, and leaves
 * the binding of each item to subclasses through convert. getView gets a ViewHolder for the row,
 * which either inflates the layout or reuses the holder stored in the recycled view's tag, then
 * passes that holder and the item to convert. The holder caches child views by id, so repeated
 * lookups on a reused row skip findViewById.
 */
package com.belrario.common.base.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> mData;
    private int mLayoutId;

    /**
     * The adapter works on a resizable copy of the list Arrays.asList returns.
     */
    public BaseListAdapter(T[] data, int layoutId) {
        mData = new ArrayList<>(Arrays.asList(data));
        mLayoutId = layoutId;
    }

    /**
     * Keeps the caller's list itself, so the clear and addAll in addItem also change that list; a
     * null list gives a count of zero.
     */
    public BaseListAdapter(List<T> data, int layoutId) {
        mData = data;
        mLayoutId = layoutId;
    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids do not stay tied to an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getHolder(convertView, parent, position, mLayoutId);
        convert(holder, mData.get(position));
        return holder.getConvertView();
    }

    /**
     * Content is replaced only when refresh is true: old items are cleared before the new ones are
     * added, then the view is refreshed. With refresh false nothing changes and nothing is
     * notified.
     */
    public void addItem(boolean refresh, List<T> data) {
        if (refresh) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

    }

    public abstract void convert(ViewHolder holder, T bean);

    public static class ViewHolder {
        private int position;
        private View convertView;
        private SparseArray<View> array;

        public ViewHolder() {
        }

        /**
         * Stores itself as the inflated view's tag, which getHolder relies on to find it again
         * when the row is recycled.
         */
        private ViewHolder(ViewGroup parent, int pos, int resId) {
            position = pos;
            convertView = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            convertView.setTag(this);
            //把要展示在item上的控件以键值对模式保存在sparseArray
            array = new SparseArray<>();
        }

        /**
         * 取得ViewHolder对象，如果convertView==null就新建一个ViewHolder对象，否则从tag中拿到ViewHolder返回
         * @param convertView
         * @param parent
         * @param pos
         * @param resId
         * @return
         */
        public static ViewHolder getHolder(View convertView, ViewGroup parent, int pos, int resId) {
            if (convertView == null) {
                return new ViewHolder(parent, pos, resId);
            } else {
                ViewHolder tag = (ViewHolder) convertView.getTag();
                // A reused holder keeps its view cache but takes the new position, since the same
                // row now shows a different item.
                tag.position = pos;
                return tag;
            }
        }

        /**
         * 通过一个id找到对应的view
         */
        public <T extends View> T getView(int resId) {

            // The first lookup of an id searches the row and caches the result, and later calls
            // for that id return the cached view.
            View v = array.get(resId);
            if (v == null) {
                v = convertView.findViewById(resId);
                array.put(resId, v);
            }
            return (T) v;
        }

        public View getConvertView() {
            return this.convertView;
        }

        public int getPosition() {
            return this.position;
        }

    }

}
