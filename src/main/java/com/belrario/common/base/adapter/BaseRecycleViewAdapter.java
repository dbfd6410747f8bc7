/*
 * Holds a list for RecyclerView adapters and offers several ways to replace or extend it, each
 * paired with the change notification it sends. Replacing paths clear the list and refill it,
 * appending paths add to the end and report only the inserted range, and addAllItems and
 * addNewItems always redraw everything. The list passed to the constructor is used directly and
 * must not be null, since getItemCount calls size on it. A type value given to some calls is kept
 * in isEsf.
 */
package com.belrario.common.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_XQ = 2;
    public static final int TYPE_HFZJ = 3;
    public static int BANNERVIEWID = 0X213;
    protected Context mContext;
    protected List<T> mList;
    public int isEsf = 0;

    public BaseRecycleViewAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size() > 0 ? mList.size() : 0;
    }

    /**
     * When appending, the inserted range starts at the old size. With 4 items and 3 new ones,
     * positions 4 to 6 are notified.
     */
    public void addItems(List<T> list, boolean isDataReplace) {

        // Replacing clears first, so a null list leaves the adapter empty. Appending a null list
        // changes nothing and sends no notification.
        if (isDataReplace) {
            mList.clear();
            if (list != null)
                mList.addAll(list);
            notifyDataSetChanged();
        } else {
            if (list != null) {
                int end = mList.size();
                mList.addAll(list);
                notifyItemRangeInserted(end, list.size());
            }
        }
    }

    /**
     * With b set and more than one item after the refresh, only the size difference is reported,
     * as removed or inserted at the tail. Positions from 1 up to the smaller size are reported as
     * changed, so position 0 is left untouched. Example: 5 old items and 3 new ones remove
     * positions 3 and 4, then change positions 1 and 2. Otherwise the whole list is redrawn.
     */
    public void addItems(List<T> list, boolean refresh, boolean b) {
        if (refresh) {
            // Taken before the clear so the old count can be compared with the new one.
            int size = this.mList.size();
            this.mList.clear();
            if (list != null)
                this.mList.addAll(list);
            if (b && this.mList.size() > 1) {
                if (size > this.mList.size())
                    this.notifyItemRangeRemoved(this.mList.size(), size - this.mList.size());
                else if (this.mList.size() > size)
                    this.notifyItemRangeInserted(size, this.mList.size() - size);
                this.notifyItemRangeChanged(1, Math.min(size, this.mList.size()) - 1);
            } else {
                this.notifyDataSetChanged();
            }
        } else {
            if (list != null) {
                int end = mList.size();
                mList.addAll(list);
                this.notifyItemRangeInserted(end, list.size());
            }
        }
    }

    /**
     * Unlike addItems, both branches end in a full redraw, even when items were only appended.
     */
    public void addAllItems(List<T> list, boolean isDataReplace){
        if (isDataReplace) {
            mList.clear();
            if (list != null)
                mList.addAll(list);
        } else {
            if (list != null)
                mList.addAll(list);
        }
        notifyDataSetChanged();
    }


    public void addItems(List<T> list, boolean isDataReplace, int type) {
        isEsf = type;
        if (isDataReplace) {
            mList.clear();
            if (list != null)
                mList.addAll(list);
            notifyDataSetChanged();
        } else {
            if (list != null) {
                int endPos = mList.size();
                mList.addAll(list);
                notifyItemRangeInserted(endPos, list.size());
            }
        }
    }

    public void addNewItems(List<T> list, boolean isDataReplace) {
        if (isDataReplace) {
            mList.clear();
            if (list != null)
                mList.addAll(list);
        } else {
            if (list != null)
                mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addNewItems(List<T> list, boolean isDataReplace, int type) {
        // The type is stored before the list changes, so it is already set when the redraw binds
        // the rows.
        isEsf = type;
        addNewItems(list, isDataReplace);
    }

    public T getItem(int position) {
        return mList.get(position);
    }

	public List<T> getmList() {
		return mList;
	}
}
