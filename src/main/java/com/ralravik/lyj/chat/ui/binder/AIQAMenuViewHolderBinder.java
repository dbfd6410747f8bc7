/*
 * Binds a chat row that shows either a loading placeholder or a menu of up to three suggested
 * questions plus feature entries. On each content bind, setQAItem clears mAiQaMenuContent and
 * inflates a fresh chat_view_ai_qa view into it. It fills the question texts and their dots and
 * lines by count, and shows the layout for each feature type from 1 to 5 that it finds. Question
 * clicks, feature type 1 clicks and clicks on the whole row go to OnAIClickListener with a row
 * position. Types 2 to 5 open a route or CommonH5Activity directly. Flags on the entity limit the
 * content animation and the exposure event to once per entity object.
 */
package com.ralravik.lyj.chat.ui.binder;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.MyHorizontalScrollView;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIQuestionResult;

import java.util.List;

public class AIQAMenuViewHolderBinder extends ItemViewBinder<AIQuestionResult.FeaturesAndQuestion, AIQAMenuViewHolderBinder.ItemQAViewHolder> {
    /**
     * Used to load the animation, inflate the menu view, show toasts and start CommonH5Activity.
     */
    private Context mContext;
    /**
     * May be null; every use checks it before calling.
     */
    private OnAIClickListener mOnAIClickListener;

    public AIQAMenuViewHolderBinder(Context mContext, OnAIClickListener mOnAIClickListener) {
        this.mContext = mContext;
        this.mOnAIClickListener = mOnAIClickListener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.chat_item_ai_qa_menu;
    }

    @Override
    protected ItemQAViewHolder onCreateViewHolder(View itemView) {
        return new ItemQAViewHolder(itemView);
    }

    /**
     * Only isShowLoading decides the state, and the loading state starts no animation.
     */
    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ItemQAViewHolder holder, AIQuestionResult.FeaturesAndQuestion item, int position) {
        //加载动画
        Animation animationTran = AnimationUtils.loadAnimation(mContext, R.anim.chat_anim_ai_item);

        if (item.isShowLoading) {
            holder.mLayoutContent.setVisibility(View.GONE);
            holder.mAiQaMenu.setVisibility(View.GONE);
            holder.mLoadingView.setVisibility(View.VISIBLE);
        } else {
            holder.mLayoutContent.setVisibility(View.VISIBLE);
            holder.mAiQaMenu.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.GONE);

            // The listeners built in setQAItem keep this bind-time position. The whole-row click
            // in ItemQAViewHolder instead reads getAdapterPosition when the click happens.
            setQAItem(holder, item, position);
            if (item.isContentShowAnimation) {
                holder.mLayoutContent.startAnimation(animationTran);
                item.isContentShowAnimation = false;
            }
        }
    }

    /**
     * Rebuilds the menu from scratch on every bind. Inflating with a null parent means the root's
     * layout attributes are not applied; addView gives it the LinearLayout's default params
     * instead.
     */
    private void setQAItem(ItemQAViewHolder holder, final AIQuestionResult.FeaturesAndQuestion item, final int position) {
        //清除所有子视图
        holder.mAiQaMenuContent.removeAllViews();
        View questionAndFeatures = View.inflate(mContext, R.layout.chat_view_ai_qa, null);

        //引导语句式布局
        ConstraintLayout layout_qa_index_label = questionAndFeatures.findViewById(R.id.layout_qa_index_label);
        TextView tv_question_one = questionAndFeatures.findViewById(R.id.tv_question_one);
        TextView tv_question_two = questionAndFeatures.findViewById(R.id.tv_question_two);
        TextView tv_question_three = questionAndFeatures.findViewById(R.id.tv_question_three);
        View view_dot_2 = questionAndFeatures.findViewById(R.id.view_dot_2);
        View view_dot_3 = questionAndFeatures.findViewById(R.id.view_dot_3);
        View v_line1 = questionAndFeatures.findViewById(R.id.v_line1);
        View v_line2 = questionAndFeatures.findViewById(R.id.v_line2);

        ConstraintLayout ai_find_house = questionAndFeatures.findViewById(R.id.layout_ai_find_house);
        ConstraintLayout ai_cfj = questionAndFeatures.findViewById(R.id.layout_ai_cfj);
        ConstraintLayout ai_find_house_help = questionAndFeatures.findViewById(R.id.layout_ai_find_house_help);
        ConstraintLayout ai_min_down_payment = questionAndFeatures.findViewById(R.id.layout_ai_min_down_payment);
        ConstraintLayout ai_buy_house_qualification = questionAndFeatures.findViewById(R.id.layout_ai_buy_house_qualification);

        holder.mAiQaMenuContent.addView(questionAndFeatures);
        //埋点
        if (!item.isBrowse) {
            // The exposure event is sent once per entity object, since isBrowse is set right
            // after.
            StatisticUtil.onSpecialEvent("A79840000");
            item.isBrowse = true;
        }

        List<String> question;
        // At most three questions are shown. subList is a view over item.question. item.question
        // must be non-null. An empty list hides the question views.
        if (item.question.size() <= 3) {
            question = item.question;
        } else {
            question = item.question.subList(0, 3);
        }

        // With no question, the question layout and texts, dots and lines are hidden.
        if (question.size() == 0) {
            layout_qa_index_label.setVisibility(View.GONE);
            view_dot_2.setVisibility(View.GONE);
            view_dot_3.setVisibility(View.GONE);
            v_line1.setVisibility(View.GONE);
            v_line2.setVisibility(View.GONE);
            tv_question_one.setVisibility(View.GONE);
            tv_question_two.setVisibility(View.GONE);
            tv_question_three.setVisibility(View.GONE);
        } else if (question.size() == 1) { //调整提问式布局
            view_dot_2.setVisibility(View.GONE);
            view_dot_3.setVisibility(View.GONE);
            v_line1.setVisibility(View.GONE);
            v_line2.setVisibility(View.GONE);
            tv_question_two.setVisibility(View.GONE);
            tv_question_three.setVisibility(View.GONE);
            tv_question_one.setText(question.get(0));
            // Every question text reports the same row position, so the listener can tell the
            // questions apart only by the clicked view.
            tv_question_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mOnAIClickListener != null) {
                        mOnAIClickListener.setOnAIClickListener(v, position);
                    }
                }
            });
        } else if (question.size() == 2) {
            view_dot_3.setVisibility(View.GONE);
            v_line2.setVisibility(View.GONE);
            tv_question_three.setVisibility(View.GONE);
            tv_question_one.setText(question.get(0));
            tv_question_two.setText(question.get(1));
            tv_question_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mOnAIClickListener != null) {
                        mOnAIClickListener.setOnAIClickListener(v, position);
                    }
                }
            });
            tv_question_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mOnAIClickListener != null) {
                        mOnAIClickListener.setOnAIClickListener(v, position);
                    }
                }
            });
        } else {
            // This branch covers exactly three questions, because the list was capped at three
            // above.
            tv_question_one.setText(question.get(0));
            tv_question_two.setText(question.get(1));
            tv_question_three.setText(question.get(2));
            tv_question_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mOnAIClickListener != null) {
                        mOnAIClickListener.setOnAIClickListener(v, position);
                    }
                }
            });
            tv_question_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mOnAIClickListener != null) {
                        mOnAIClickListener.setOnAIClickListener(v, position);
                    }
                }
            });
            tv_question_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mOnAIClickListener != null) {
                        mOnAIClickListener.setOnAIClickListener(v, position);
                    }
                }
            });
        }

        // A null or empty features list hides all five feature layouts. Otherwise layouts are only
        // ever made visible, never hidden, so a type that is absent keeps the visibility it has in
        // chat_view_ai_qa. Types outside 1 to 5 are skipped, and a repeated type only replaces the
        // listener.
        if (item.features == null || item.features.size() == 0) {
            ai_find_house.setVisibility(View.GONE);
            ai_cfj.setVisibility(View.GONE);
            ai_find_house_help.setVisibility(View.GONE);
            ai_min_down_payment.setVisibility(View.GONE);
            ai_buy_house_qualification.setVisibility(View.GONE);
        } else {
            // aiFeatures is final so each click listener keeps the feature from its own iteration.
            for (final AIQuestionResult.AIFeatures aiFeatures : item.features) {
                if (aiFeatures.type == 1) { //推荐找房
                    ai_find_house.setVisibility(View.VISIBLE);
                    ai_find_house.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            if (mOnAIClickListener != null) {
                                mOnAIClickListener.setOnAIClickListener(v, position);
                            }
                        }
                    });
                } else if (aiFeatures.type == 2) { //查房价
                    // This branch does not read aiFeatures; a click always goes to the
                    // "/home/houseprice" route.
                    ai_cfj.setVisibility(View.VISIBLE);
                    ai_cfj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            ArouteGoActivityUtil.getPostcard("/home/houseprice").navigation();
                        }
                    });
                } else if (aiFeatures.type == 3) { //找房神器
                    // Type 3 uses goToTaoFangChaoRen, which passes the url unchanged and turns
                    // sharing on. Types 4 and 5 use goToH5, which appends a source parameter.
                    ai_find_house_help.setVisibility(View.VISIBLE);
                    ai_find_house_help.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            goToTaoFangChaoRen(aiFeatures);
                        }
                    });
                } else if (aiFeatures.type == 4) { //最低首付
                    ai_min_down_payment.setVisibility(View.VISIBLE);
                    ai_min_down_payment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            goToH5(aiFeatures);
                        }
                    });
                } else if (aiFeatures.type == 5) { //买房资质
                    ai_buy_house_qualification.setVisibility(View.VISIBLE);
                    ai_buy_house_qualification.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            goToH5(aiFeatures);
                        }
                    });
                }
            }
        }
    }

    /**
     * An empty or null url shows a toast saying the feature is not open yet, with 2 passed as the
     * last toast argument. Otherwise source=znxl is appended with "&" if the url already has a
     * "?", and with "?" if not. So "a/b?x=1" becomes "a/b?x=1&source=znxl" and "a/b" becomes
     * "a/b?source=znxl".
     */
    private void goToH5(AIQuestionResult.AIFeatures aiFeatures) {
        if (TextUtils.isEmpty(aiFeatures.url)) {
            CommonUtils.toast(mContext, "该功能暂未开放", 2);
        } else {
            //拼接参数
            String url = aiFeatures.url;
            String finalUrl = url.contains("?") ? url + "&source=znxl" : url + "?source=znxl";

            Bundle extras = new Bundle();
            extras.putString("url", finalUrl);
            extras.putString("title", aiFeatures.title); //标题
            CommonH5Activity.start(mContext, extras, true);
        }
    }

    /**
     * Uses the same empty-url check and toast as goToH5, but passes the url as it is and adds
     * showShare set to true.
     */
    private void goToTaoFangChaoRen(AIQuestionResult.AIFeatures aiFeatures) {
        if (TextUtils.isEmpty(aiFeatures.url)) {
            CommonUtils.toast(mContext, "该功能暂未开放", 2);
        } else {
            Bundle extras = new Bundle();
            extras.putString("url", aiFeatures.url);
            extras.putString("title", aiFeatures.title); //标题
            extras.putBoolean("showShare", true);
            CommonH5Activity.start(mContext, extras, true);
        }
    }

    /**
     * The whole itemView is a click target and reports getAdapterPosition at click time. Question
     * texts and feature layouts that have their own listeners handle their clicks themselves.
     */
    public class ItemQAViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyHorizontalScrollView mAiQaMenu;
        private LinearLayout mAiQaMenuContent;
        private View mLoadingView; //正在推荐中的布局
        private ConstraintLayout mLayoutContent; //内容布局module

        public ItemQAViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mLoadingView = itemView.findViewById(R.id.include_view_loading);
            mLayoutContent = itemView.findViewById(R.id.layout_content);
            mAiQaMenu = itemView.findViewById(R.id.ai_qa_menu);
            mAiQaMenuContent = itemView.findViewById(R.id.ai_qa_menu_content);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (mOnAIClickListener != null) {
                mOnAIClickListener.setOnAIClickListener(v, getAdapterPosition());
            }
        }
    }

    /**
     * This interface is separate from AIHouseListViewHolderBinder.OnAIClickListener but has the
     * same method, so one object implementing both can serve both binders.
     */
    public interface OnAIClickListener {
        void setOnAIClickListener(View view, int position);
    }
}
