/*
 * Base RecyclerView adapter that maps each item to a view type through getViewType, and each type
 * to a layout registered with addItemType. It inflates that layout into a plain BaseViewHolder and
 * leaves binding to convert. The list passed in is kept as is, not copied, so add and remove
 * change the caller's list too and notify the view of that single change.
 */
package com.ralravik.lyj.chat.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * 多类型列表Adapter基类：按类型注册布局，数据列表由调用者传入并共用
 */
public abstract class BaseMultiItemFetchLoadAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected RecyclerView mRecyclerView;

    protected List<T> mData;

    private SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.mRecyclerView = recyclerView;
        this.mData = data;
    }

    /**
     * 注册类型对应的布局
     */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    /**
     * 数据对应的类型
     */
    protected abstract int getViewType(T item);

    /**
     * 绑定数据
     */
    protected abstract void convert(BaseViewHolder holder, T item, int position);

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type with no registered layout gets 0 from SparseIntArray, which is not a layout id,
        // so every type that getViewType returns must be added first.
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but getItemViewType, getItem, add and remove still
        // need a non-null list.
        return mData == null ? 0 : mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * 在position处插入一条
     */
    public void add(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * 删除position处的一条，position无效时不处理
     */
    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
    }
}
