/*
 * Adapts a mixed list for a RecyclerView by choosing a binder from each item's runtime class.
 * register() appends the class name to itemTypeNameList, and that index serves as both the view
 * type and the key into mBinderList. getItemViewType resolves an item to that index.
 * onCreateViewHolder inflates the binder's layout and lets the binder build the holder, and
 * onBindViewHolder hands the binder this adapter, the holder, the item and its position. Every
 * class present in mList must be registered before the RecyclerView asks for view types. The add,
 * remove and replace helpers mutate mList and then post the matching change notifications.
 */
package com.belrario.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list so items of any registered class can sit side by side; the second constructor keeps
     * the caller's list object itself, so both sides see the same changes.
     */
    private List mList;
    /**
     * Registration order defines view types: the first registered class is type 0, the next is
     * type 1, and so on.
     */
    private LinkedList<String> itemTypeNameList = new LinkedList<>();
    private SparseArray<ItemViewBinder> mBinderList = new SparseArray<>();
    private Context mContext;

    public CommonListAdapter(Context context) {
        mList = new ArrayList();
        this.mContext = context;
    }

    public CommonListAdapter(Context context, List<?> data) {
        this.mList = data;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type with no binder drops to the base-class path below.
        ItemViewBinder binder = mBinderList.get(viewType);
        if (binder != null) {
            View view = LayoutInflater.from(mContext).inflate(binder.getItemViewId(), parent, false);
            return binder.onCreateViewHolder(view);
        }
        return super.createViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewBinder binder = mBinderList.get(getItemViewType(position));
        if (binder != null) {
            //noinspection unchecked
            binder.onBinderViewHolder(this,holder, mList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matching is on the exact runtime class name, so an instance of a subclass of a
        // registered type is not found and throws.
        String className = mList.get(position).getClass().getName();
        int type = itemTypeNameList.indexOf(className);
        if (type < 0) {
            throw new RuntimeException("没有" + className + "的类型，是否注册了？");
        }
        return type;
    }

    //注册的某个类型  T指点子类型
    public <T> void register(Class<? extends T> itemType, ItemViewBinder<T, ?> itemViewBinder) {
        String className = itemType.getName();
        //保存新的类型
        if (!itemTypeNameList.contains(className))
            itemTypeNameList.add(className);

        // Re-registering a class keeps its index and replaces its binder; e.g. register A then B
        // gives A=0 and B=1, and registering A again overwrites key 0.
        int key = itemTypeNameList.indexOf(className);
        mBinderList.put(key, itemViewBinder);
    }

    public <T> void addItem(T t) {
        if (t != null) {
            mList.add(t);
            notifyDataSetChanged();
        }
    }

    public <T> void addItem(T t, int position) {
        if (t != null) {
            mList.add(position, t);
            notifyDataSetChanged();
        }
    }

    public <T> void removeItem(T t) {
        if (t != null) {
            // The position is taken before removal so the notification points at the slot the item
            // occupied.
            int position = mList.indexOf(t);
            mList.remove(t);
            notifyItemRemoved(position);
            // If the removed item was not the last one, every remaining row is rebound so binders
            // see their new positions; e.g. 5 items, remove index 2: size becomes 4, 2≠4, so rows
            // 0..3 refresh; removing index 4 gives 4==4 and skips this.
            if (position != mList.size()) {
                notifyItemRangeChanged(0, mList.size());
            }
        }
    }

    public void removeItem(int position) {
        // Only emptiness is checked; position must still be within 0..size-1 for List.remove.
        if (mList != null && mList.size() > 0) {
            mList.remove(position);
            notifyItemRemoved(position);
            if (position != mList.size()) {
                notifyItemRangeChanged(0, mList.size());
            }
        }
    }

    /**
     * refresh is unboxed, so it must not be null; true replaces the whole list, false appends.
     */
    public void addAllItem(List<?> list, Boolean refresh) {
        if (refresh) {
            mList.clear();
            if (list != null && list.size() > 0) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        } else {
            if (list != null && list.size() > 0) {
                //刷新将要被添加的那个位置的item
                int position = 0;
                // Appending also rebinds the row two before the old end; e.g. 5 items plus 3 new
                // gives position 3, an insert of rows 5..7, and a change at row 3.
                if (mList != null && mList.size() >= 2) {
                    position = mList.size() - 2;
                }
                int insertPosition = mList.size();
                mList.addAll(list);
                notifyItemRangeInserted(insertPosition, list.size());
                notifyItemChanged(position);
            }
        }
    }

    /**
     * With clear and scroll and more than one new item, fine-grained notifications replace a full
     * refresh; e.g. old 10, new 4: rows 4..9 are removed, then rows 1..3 change, and row 0 is not
     * notified.
     */
    public void addAllItem(List<?> items, boolean clear, boolean scroll) {
        if (clear) {
            int oldCount = mList.size();
            mList.clear();
            if (items != null) {
                mList.addAll(items);
            }
            if (scroll && mList.size() > 1) {
                if (oldCount > mList.size()) {
                    notifyItemRangeRemoved(mList.size(), oldCount - mList.size());
                } else if (mList.size() > oldCount) {
                    notifyItemRangeInserted(oldCount, mList.size() - oldCount);
                }
                notifyItemRangeChanged(1, Math.min(oldCount, mList.size()) - 1);
            } else {
                notifyDataSetChanged();
            }
        } else {
            if (items != null) {
                int insertPosition = mList.size();
                mList.addAll(items);
                // Appending without clearing posts only an insert for the new range.
                notifyItemRangeInserted(insertPosition, items.size());
            }
        }
    }

    /**
     * Returns null for an empty list, but for a non-empty list position must be in range.
     */
    public Object getItemEntity(int position) {
        if (mList != null && mList.size() > 0) {
            return mList.get(position);
        } else {
            return null;
        }
    }
    public List<?> getmList(){
        return mList;
    }
    public void reFreshData(List<?> list){
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }
}
