/*
 * Binds a plain description entity to a simple text row by putting its desc into tv_label. If the
 * entity is null, the row is left untouched. If desc is null or empty, the row is blanked.
 */
package com.ralravik.lyj.chat.ui.binder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AISimpleDescEntity;

public class AICustomerViewHolderBinder extends ItemViewBinder<AISimpleDescEntity, AICustomerViewHolderBinder.ViewHolder> {
    @Override
    protected int getItemViewId() {
        return R.layout.chat_item_ai_customer;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, AISimpleDescEntity data, int position) {
        // Returning early on null data means a recycled holder keeps the text from its previous
        // item.
        if (data == null) return;
        // TextUtils.isEmpty covers both null and "", so a null desc is shown as blank text.
        holder.tvDesc.setText(TextUtils.isEmpty(data.desc) ? "" : data.desc);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }
}
