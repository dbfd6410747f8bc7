/*
 * Binds agent follow-up feedback entries to RecyclerView rows: avatar, score, tag, 30-day viewing
 * count, comment with an optional image badge, photo grid, viewing date and a like button. Rows
 * read from the adapter's own copy of the list, which addList replaces or extends before
 * refreshing. Taps on the agent parts of a row are passed by position to an
 * OnAgentItemClickListener. The like button posts a toggle to the server, and on a true result it
 * updates the shared AgentEntity, and also the row if the row still shows that entity.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.MyGridView;
import com.belrario.common.widget.MyImageSpan;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class DKAgentFeedbackAdapter extends BaseRecycleViewAdapter<AgentEntity> {

    /**
     * Private copy of the entries that onBindViewHolder reads; it is filled from the constructor's
     * list and changed afterwards only through addList.
     */
    private List<AgentEntity> mList = new ArrayList<>();

    private OnAgentItemClickListener mOnAgentItemClickListener;

    private Context mContext;
    /**
     * Sent with every like toggle so the server can tie the feedback like to this house.
     */
    private String houseId;

    public DKAgentFeedbackAdapter(Context context, List<AgentEntity> list, String houseId) {
        super(context, list);
        mContext = context;
        mList.clear();
        // Copies the element references into a separate list, so later changes to the caller's
        // list do not show up here; use addList to change rows.
        mList.addAll(list);
        this.houseId = houseId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.searchhouse_item_dk_feedback, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int posion) {
        // An empty list or a null entry returns early, so the recycled row keeps whatever its
        // previous bind set.
        if (mList == null || mList.size() == 0) {
            return;
        }
        final AgentEntity entity = mList.get(posion);
        if (entity == null) {
            return;
        }
        final String pic = entity.portrait;
        ViewHolder vh = (ViewHolder) viewHolder;
        PictureDisplayerUtil.display(pic, vh.ivDkAgent, R.mipmap.default_agent, R.mipmap.default_agent);
        vh.tvDkName.setText(entity.name);
        // A positive score is shown with the 分 suffix; zero or a negative score falls back to the
        // fixed text 5.0分.
        vh.tvDkScroce.setText(entity.score > 0 ? entity.score + "分" : "5.0分");
        // The head tag uses GONE, so an entry without a tag takes no space for it.
        if (!TextUtils.isEmpty(entity.headTag)) {
            vh.tvAgentEdTag.setVisibility(View.VISIBLE);
            vh.tvAgentEdTag.setText(entity.headTag);
        } else {
            vh.tvAgentEdTag.setVisibility(View.GONE);
        }
        // For example, seeCount 7 reads 近30日带看 7 次; zero or less shows the no-viewings text
        // instead.
        if (entity.seeCount > 0) {
            vh.tvDkContent.setText(String.format("近30日带看 %s 次", String.valueOf(entity.seeCount)));
        } else {
            vh.tvDkContent.setText("近30日暂无带看");
        }
        // Description and hint both get the comment, or an empty string when there is none, so a
        // recycled row never keeps another entry's text.
        vh.tvDkDesc.setText(TextUtils.isEmpty(entity.comment) ? "" : entity.comment);
        vh.mTvContentHint.setText(!TextUtils.isEmpty(entity.comment) ? entity.comment : "");
        // Message and phone icons use INVISIBLE rather than GONE, so the row layout stays the same
        // whether or not state is 1.
        if (entity.state == 1) {
            vh.ivDkMessage.setVisibility(View.VISIBLE);
            vh.ivDkPhone.setVisibility(View.VISIBLE);
        } else {
            vh.ivDkMessage.setVisibility(View.INVISIBLE);
            vh.ivDkPhone.setVisibility(View.INVISIBLE);
        }
        // On every bind the switch text is hidden and the card icon is shown.
        vh.mTvSwitch.setVisibility(View.GONE);
        vh.ivDkCard.setVisibility(View.VISIBLE);
        // High-quality comments get a badge. The item_dkfk_yzpl layout is drawn to a bitmap, and
        // the bitmap covers the first of two added leading spaces. This reads tvDkDesc's current
        // text, so it must stay after the plain text is set above.
        if (entity.highQuality == 1) {
            SpannableString sp = new SpannableString("  " + vh.tvDkDesc.getText().toString());
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_dkfk_yzpl, null);
            // UNSPECIFIED lets the inflated badge take its natural size, because it has no parent
            // to measure against.
            view.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.setDrawingCacheEnabled(true);
            // Copies the drawing cache into a new bitmap, so the drawable has pixels of its own.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(true));
            Drawable drawable = new BitmapDrawable(null, bitmap);
            // The badge is drawn at 50x15 dp, whatever size the measured bitmap has.
            drawable.setBounds(0, 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 50), DeviceUtil.dip2px(BaseApplication.getInstance(), 15));
            //替换文字为图片，达到插入图片的效果
            sp.setSpan(new MyImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.tvDkDesc.setText(sp);
        }
        List<String> imageUrls = entity.imageUrls;
        // Rows with photos get a new DkfkPhotoAdapter on each bind; rows without photos only hide
        // the grid.
        if (imageUrls != null && imageUrls.size() > 0) {
            vh.gridViewDkfk.setAdapter(new DkfkPhotoAdapter(mContext, imageUrls));
            vh.gridViewDkfk.setVisibility(View.VISIBLE);
        } else {
            vh.gridViewDkfk.setVisibility(View.GONE);
        }
        // A followDate of 0 or less hides the date but keeps its space in the row.
        if (entity.followDate > 0) {
            vh.tvDkData.setVisibility(View.VISIBLE);
            vh.tvDkData.setText(TimeUtil.formatTime(entity.followDate, "yyyy/MM/dd") + "带看过");
        } else {
            vh.tvDkData.setVisibility(View.INVISIBLE);
        }
        int likeCount = entity.likeCount;
        // Any likes make the label black; no likes leave it grey.
        if (likeCount > 0) {
            vh.tvDkYy.setTextColor(Color.parseColor("#000000"));
        } else {
            vh.tvDkYy.setTextColor(Color.parseColor("#666666"));

        }
        // followLikeUpdate writes the count back in this same "有用(n)" format after a like.
        vh.tvDkYy.setText("有用(" + likeCount + ")");
        // Only a likeStatus of exactly "1" counts as liked; a null value, an invalid value or any
        // other value shows the default icon.
        boolean like = false;
        if (TextUtil.isValidate(entity.likeStatus)) {
            if ("1".equals(entity.likeStatus)) {
                like = true;
            }
        }
        if (like) {
            vh.ivDkDz.setBackgroundResource(R.mipmap.icon_dk_dz);
        } else {
            vh.ivDkDz.setBackgroundResource(R.mipmap.icon_dk_dz_defalut);
        }

        // Set again on every bind, so the click captures this bind's entity and holder.
        vh.clDkDz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //精选带看反馈-点赞
                DSAgent.onClickView(v);
                // oper "1" asks to like, and an entry already liked sends "-1" to unlike. The
                // entity is not changed until the server confirms.
                String oper = "1";
                if (TextUtil.isValidate(entity.likeStatus)) {
                    if ("1".equals(entity.likeStatus)) {
                        oper = "-1";
                    }
                }
                followLikeUpdate(oper, entity, houseId, viewHolder);
            }
        });

    }

    /**
     * With isDelete true all rows are replaced; with false the entries are appended. The list must
     * not be null because addAll is called on it. All rows are then refreshed.
     */
    public void addList(boolean isDelete, List<AgentEntity> list) {
        if (isDelete) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Looks up the row views once and sends taps on the avatar, name, score, message, phone, card
     * and switch through one onClick; the like area is wired in onBindViewHolder instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivDkAgent;
        TextView tvDkName;
        TextView tvDkScroce;
        TextView tvAgentEdTag;
        TextView tvDkContent;
        ImageView ivDkMessage;
        ImageView ivDkPhone;
        ImageView ivDkCard;
        TextView tvDkDesc;
        TextView mTvContentHint;
        TextView mTvSwitch;
        MyGridView gridViewDkfk;
        TextView tvDkData;
        TextView tvDkYy;
        ImageView ivDkDz;
        ConstraintLayout clDkDz;

        public ViewHolder(View itemView) {
            super(itemView);
            clDkDz = itemView.findViewById(R.id.cl_dk_dz);
            tvAgentEdTag = itemView.findViewById(R.id.tv_education_tag);
            ivDkAgent = itemView.findViewById(R.id.iv_dk_agent);
            tvDkName = itemView.findViewById(R.id.tv_dk_name);
            tvDkScroce = itemView.findViewById(R.id.tv_dk_scroce);
            tvDkContent = itemView.findViewById(R.id.tv_dk_content);
            ivDkMessage = itemView.findViewById(R.id.iv_dk_message);
            ivDkPhone = itemView.findViewById(R.id.iv_dk_phone);
            ivDkCard = itemView.findViewById(R.id.iv_dk_card);
            tvDkDesc = itemView.findViewById(R.id.tv_dk_desc);
            mTvContentHint = itemView.findViewById(R.id.tv_content_hint);
            mTvSwitch = itemView.findViewById(R.id.tv_switch);
            gridViewDkfk = itemView.findViewById(R.id.dk_gridview);
            tvDkData = itemView.findViewById(R.id.tv_dk_data);
            tvDkYy = itemView.findViewById(R.id.tv_dk_yy);
            ivDkDz = itemView.findViewById(R.id.iv_dk_dz);
            ivDkAgent.setOnClickListener(this);
            ivDkMessage.setOnClickListener(this);
            ivDkPhone.setOnClickListener(this);
            tvDkName.setOnClickListener(this);
            tvDkScroce.setOnClickListener(this);
            ivDkCard.setOnClickListener(this);
            mTvSwitch.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            // Avatar, name and score all open the agent. Each callback gets getAdapterPosition(),
            // which is RecyclerView.NO_POSITION (-1) while a row is being removed or is not yet
            // laid out. Taps are dropped when no listener is set.
            if (view.getId() == R.id.iv_dk_agent || view.getId() == R.id.tv_dk_name || view.getId() == R.id.tv_dk_scroce) {
                if (mOnAgentItemClickListener != null) {
                    mOnAgentItemClickListener.onAgent(getAdapterPosition());
                }
            } else if (view.getId() == R.id.iv_dk_message) {
                if (mOnAgentItemClickListener != null) {
                    mOnAgentItemClickListener.onMessage(getAdapterPosition());
                }
            } else if (view.getId() == R.id.iv_dk_phone) {
                if (mOnAgentItemClickListener != null) {
                    mOnAgentItemClickListener.onPhone(getAdapterPosition());
                }
            } else if (view.getId() == R.id.iv_dk_card) {
                if (mOnAgentItemClickListener != null) {
                    mOnAgentItemClickListener.onCard(getAdapterPosition());
                }
            } else if (view.getId() == R.id.tv_switch) {
                if (mOnAgentItemClickListener != null) {
                    mOnAgentItemClickListener.onSwitch(getAdapterPosition());
                }
            }
        }
    }

    /**
     * Can be set at any time, because the holders read this field when a tap happens.
     */
    public void setOnAgentItemClickListener(OnAgentItemClickListener onAgentItemClickListener) {
        mOnAgentItemClickListener = onAgentItemClickListener;
    }

    /**
     * Each method receives the row's position in the adapter.
     */
    public interface OnAgentItemClickListener {
        void onAgent(int position);

        void onMessage(int position);

        void onPhone(int position);

        void onCard(int position);

        void onSwitch(int position);

    }

    /**
     * Sends oper, followId and houseId to followLikeUpdate. Only a success reply whose data holds
     * result true changes anything.
     */
    private void followLikeUpdate(final String oper, final AgentEntity entity, String houseId, final RecyclerView.ViewHolder holder) {
        HashMap<String, String> params = new HashMap<>();
        params.put("oper", oper);
        params.put("followId", entity.followFeedId);
        params.put("houseId", houseId);
        String url = "/stewardnew/esf/followLikeUpdate";
        Util.request(url, params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result data) {
                if (data.success) {
                    if (data.data != null) {
                        if (data.data.containsKey("result")) {
                            boolean result = data.data.getBoolean("result");
                            if (result) {
                                ViewHolder vh = (ViewHolder) holder;
                                int pos = holder.getAdapterPosition();
                                // By the time the reply arrives, the holder may have been recycled
                                // for another row. The views are changed only when the holder's
                                // current position still maps to this same entity object. The
                                // entity is updated either way, so a later bind shows the new
                                // state.
                                boolean sameRow = pos >= 0 && pos < mList.size() && mList.get(pos) == entity;
                                // The count is read from the entity, e.g. 12. Liking makes it 13
                                // and unliking makes it 11, and unliking never goes below 0.
                                int likeCount = entity.likeCount;
                                if ("1".equals(oper)) {
                                    likeCount++;
                                    entity.likeStatus = "1";
                                    if (sameRow) {
                                        vh.ivDkDz.setBackgroundResource(R.mipmap.icon_dk_dz);
                                    }
                                } else {
                                    if (likeCount > 0) {
                                        likeCount--;
                                    }
                                    entity.likeStatus = "0";
                                    if (sameRow) {
                                        vh.ivDkDz.setBackgroundResource(R.mipmap.icon_dk_dz_defalut);
                                    }
                                }
                                entity.likeCount = likeCount;
                                if (sameRow) {
                                    vh.tvDkYy.setText("有用(" + likeCount + ")");
                                }
                            }
                        }
                    }
                }

            }

            // Network failures are ignored; the entity and the row keep their state, and the user
            // can tap again.
            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }
}
