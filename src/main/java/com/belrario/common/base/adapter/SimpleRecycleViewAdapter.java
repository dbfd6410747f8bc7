/*
 * Generic RecyclerView adapter that inflates one item layout for every row and leaves filling each
 * row to bindView in subclasses. Each holder forwards click and long click on the whole row to
 * optional listeners, with the row's current adapter position, and caches child lookups by id. The
 * data list is never null, because a null constructor argument is replaced by an empty list.
 * Mutators change the list first and then send a matching notification, and fall back to a full
 * refresh when the list was empty or is replaced.
 */
package com.belrario.common.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleRecycleViewAdapter<T> extends RecyclerView.Adapter<SimpleRecycleViewAdapter.SimpleViewHolder> {

    private List<T> mData;
    private Context mContext;
    private int mItemLayoutId;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public SimpleRecycleViewAdapter(Context context, int itemLayoutId) {
        this(context, itemLayoutId, null);
    }

    public SimpleRecycleViewAdapter(Context context, int itemLayoutId, List<T> data) {
        // A list passed in is used directly, not copied, so outside changes to it reach the rows
        // only after a notification.
        mData = data == null ? new ArrayList<T>() : data;
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleRecycleViewAdapter.SimpleViewHolder holder, final int position) {
        bindView(holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Declared as an inner class so its click handlers can read the adapter's listener fields at
     * click time.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        private SparseArray<View> mViews;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLongClickListener != null) {
                        // getAdapterPosition reflects moves and inserts made since binding, unlike
                        // the position given to onBindViewHolder.
                        mOnItemLongClickListener.onItemLongClick(v, getAdapterPosition());
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click is passed to DSAgent first, whether or not a listener is set.
                    DSAgent.onClickView(v);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            mViews = new SparseArray<>();
        }

        public <T extends View> T findView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mItemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }
    }

    public List<T> getData() {
        return mData;
    }

    public int getDataSize() {
        return mData.size();
    }

    /**
     * Returns null instead of throwing when position is at or past the end.
     */
    public T getData(int position) {
        return mData.size() > position ? mData.get(position) : null;
    }
    public void add(T data) {
        int position = mData.size();
        mData.add(data);
        notifyItemInserted(position);
    }

    public void addAll(List<T> ts) {
        int position = mData.size();
        mData.addAll(ts);
        // An empty list before the append gets a full refresh. Otherwise only the appended range
        // is reported: 4 items plus 2 gives positions 4 and 5.
        if (position == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position, ts.size());
        }
    }
    public void addAll(List<T> ts,boolean isReplace) {
        // Taken before any clear, so it is the old size; with isReplace the full refresh below
        // does not use it.
        int position = mData.size();
        if(isReplace){
            mData.clear();
        }
        mData.addAll(ts);
        if (position == 0 || isReplace) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position, ts.size());
        }
    }

    public void remove(T data) {
        if (mData.contains(data)) {
            // The index is found before removal so the right row can be reported; only the first
            // equal item is removed.
            int index = mData.indexOf(data);
            mData.remove(data);
            notifyItemRemoved(index);
        }
    }
    public void remove(int position) {
        // Positions at or past the end are ignored and nothing is notified.
        if (mData.size() > position) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    public boolean contains(T data) {
        return mData.contains(data);
    }

    /**
     * 删除所有
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 替换所有
     *
     * @param list
     */
    public void replaceAll(List<T> list) {
        // The items of the given list are copied into the held list, so the caller's list stays
        // separate.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public abstract void bindView(SimpleViewHolder holder, int position);

}
