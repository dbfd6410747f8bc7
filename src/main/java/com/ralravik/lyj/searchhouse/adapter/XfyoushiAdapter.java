/*
 * Shows a list of strings, one per row, each bound into a single TextView of the row layout, with
 * no click handling.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class XfyoushiAdapter extends BaseRecycleViewAdapter<String> {

    private Context mContext;

    public XfyoushiAdapter(Context context, List<String> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_xf_youshi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null or empty list binds nothing, leaving the recycled row as it was.
        if (mList == null || mList.size() == 0) return;
        String content = mList.get(position);
        // A null entry shows empty text, so the holder does not keep whatever it showed
        // before.
        if (content == null) content = "";
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.mTvContent.setText(content);

    }

    /**
     * Holds the only view the row binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvContent;

        public ViewHolder(View view) {
            super(view);
            mTvContent = view.findViewById(R.id.tv_content);
        }
    }
}
