/*
 * Builds one tag view per adapter item, marks selection with View.setSelected and tracks the
 * selected positions in mSelectedView. setAdapter and every adapter data change clear that set and
 * rebuild from the adapter's preselected positions, so earlier taps are dropped. Each tap goes
 * through doSelect, which toggles, swaps in single-select mode or refuses past the limit with a
 * toast. After any change it sends the listener a copy of the selection.
 */
package com.belrario.uilibrary.flowlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

/**
 * 可选择的标签流式布局：点击标签切换选中（View.setSelected），
 * 已选满 maxSelectCount 时再选提示 msg
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;

    /**
     * -1 表示不限
     */
    private int mSelectedMax = -1;

    private String mMsg;

    private Set<Integer> mSelectedView = new HashSet<>();

    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setMaxSelectCount(int count) {
        // Lowering the limit below the current selection clears the whole selection instead of
        // trimming it, and does not call the select listener.
        if (mSelectedView.size() > count && count >= 0) {
            for (Integer pos : mSelectedView) {
                View view = getChildAt(pos);
                if (view != null) {
                    view.setSelected(false);
                }
            }
            mSelectedView.clear();
        }
        mSelectedMax = count;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    /**
     * A copy, so callers cannot change the internal set.
     */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null view is skipped and gets no selection or click handler.
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView == null) {
                continue;
            }
            addView(tagView);
            boolean checked = preChecked.contains(i);
            tagView.setSelected(checked);
            if (checked) {
                mSelectedView.add(i);
            }
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(v, position);
                }
            });
        }
    }

    private void doSelect(View child, int position) {
        if (child.isSelected()) {
            child.setSelected(false);
            mSelectedView.remove(position);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            // Single-select: the earlier tag is deselected and the tapped one takes its place
            // instead of being refused.
            Integer pre = mSelectedView.iterator().next();
            View preView = getChildAt(pre);
            if (preView != null) {
                preView.setSelected(false);
            }
            child.setSelected(true);
            mSelectedView.clear();
            mSelectedView.add(position);
        } else {
            // Only a positive maximum limits selection. Example: maximum 2 with {0, 3} selected,
            // tapping 5 shows mMsg if set and returns without calling the listener.
            if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                if (!TextUtils.isEmpty(mMsg)) {
                    Toast.makeText(getContext(), mMsg, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            child.setSelected(true);
            mSelectedView.add(position);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }

    @Override
    public void onChanged() {
        mSelectedView.clear();
        changeAdapter();
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
