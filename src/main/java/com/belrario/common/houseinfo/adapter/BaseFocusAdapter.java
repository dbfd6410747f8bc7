/*
 * Base for RecyclerView adapters whose rows are selectable house entities of four kinds, each with
 * its own isChecked flag. showEditShare switches the edit mode and, for mode 2, first clears every
 * selection through optionAll. getHouseIds turns the checked rows into request parameters.
 * removeItem and OnCbChange keep the select-all state in step with itemSelSize, a count that
 * callers can also set directly. Subclasses supply resetContentLayout and
 * closeOtherSwipeRevealLayout.
 */
package com.belrario.common.houseinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.utils.TextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class BaseFocusAdapter<T> extends BaseRecycleViewAdapter<T> {

    /**
     * 编辑模式，2 时清空已选项
     */
    protected int type = 1;
    protected OnItemClickListener onItemClickListener;
    protected OnCbChange onCbChange;
    /**
     * Count of checked rows; it is never recounted from the list, so every change to the flags
     * must be mirrored here.
     */
    protected int itemSelSize = 0;
    protected Map<Integer, RecyclerView.ViewHolder> viewHolderMap = new HashMap<>();
    protected RecyclerView mRecyclerView;

    public interface OnCbChange {
        void onChange(boolean isAll);
    }

    public void setItemSelSize(int itemSelSize) {
        this.itemSelSize = itemSelSize;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public BaseFocusAdapter(Context context, List<T> mList) {
        super(context, mList);
    }

    public void showEditShare(int type) {
        if (type == 2) {
            // Selections are cleared before the mode changes, so the redraw that follows already
            // shows empty boxes. resetContentLayout runs only after notifyDataSetChanged.
            optionAll(false);
        }
        this.type = type;
        notifyDataSetChanged();
        resetContentLayout();
    }

    /**
     * Sets the count before the loop: 0 when clearing, the full list size when checking. Items of
     * any other type keep their flags but are still included in that size.
     */
    public void optionAll(boolean isCheck) {
        if (!isCheck) {
            itemSelSize = 0;
        } else {
            itemSelSize = mList.size();
        }
        for (int i = 0; i < mList.size(); i++) {
            T entity = mList.get(i);
            if (entity instanceof ESFEntity) {
                ((ESFEntity) entity).isChecked = isCheck;
            } else if (entity instanceof ZFEntity) {
                ((ZFEntity) entity).isChecked = isCheck;
            } else if (entity instanceof XFEntity) {
                ((XFEntity) entity).isChecked = isCheck;
            } else if (entity instanceof XQEntity) {
                ((XQEntity) entity).isChecked = isCheck;
            }
        }
    }

    /**
     * Joins the ids of checked rows with commas. houseType comes from the last recognised row,
     * checked or not: ESF 2, ZF 1, XF 3, XQ 4. Example: ESF rows with houseId 10 checked, 11
     * unchecked and 12 checked give houseIds "10,12" and houseType "2". When nothing is checked
     * the method returns null instead of a map.
     */
    public Map<String, String> getHouseIds() {
        Map<String, String> param = new HashMap<>();
        StringBuilder ids = new StringBuilder();
        String houseType = "";
        for (int i = 0; i < mList.size(); i++) {
            T entity = mList.get(i);
            if (entity instanceof ESFEntity) {
                ESFEntity e = (ESFEntity) entity;
                if (e.isChecked) {
                    if (TextUtil.isValidate(ids.toString())) {
                        ids.append(",");
                    }
                    ids.append(e.houseId);
                }
                houseType = "2";
            } else if (entity instanceof ZFEntity) {
                ZFEntity e = (ZFEntity) entity;
                if (e.isChecked) {
                    if (TextUtil.isValidate(ids.toString())) {
                        ids.append(",");
                    }
                    ids.append(e.houseId);
                }
                houseType = "1";
            } else if (entity instanceof XFEntity) {
                XFEntity e = (XFEntity) entity;
                if (e.isChecked) {
                    if (TextUtil.isValidate(ids.toString())) {
                        ids.append(",");
                    }
                    ids.append(e.id);
                }
                houseType = "3";
            } else if (entity instanceof XQEntity) {
                XQEntity e = (XQEntity) entity;
                if (e.isChecked) {
                    if (TextUtil.isValidate(ids.toString())) {
                        ids.append(",");
                    }
                    ids.append(e.id);
                }
                houseType = "4";
            }
        }
        if (!TextUtil.isValidate(ids.toString())) {
            return null;
        }
        param.put("houseIds", ids.toString());
        param.put("houseType", houseType);
        return param;
    }

    /**
     * Lowers the count only when the removed row was checked. It then reports select-all by
     * comparing with mList.size() at call time, so the answer depends on whether the row has
     * already left mList.
     */
    public void removeItem(boolean isChecked) {
        if (isChecked) {
            itemSelSize--;
        }
        if (onCbChange != null) {
            onCbChange.onChange(itemSelSize == mList.size());
        }
    }

    public void setOnCbChange(OnCbChange onCbChange) {
        this.onCbChange = onCbChange;
    }

    // 清除状态
    public abstract void resetContentLayout();

    public abstract void closeOtherSwipeRevealLayout(boolean isClose);
}
