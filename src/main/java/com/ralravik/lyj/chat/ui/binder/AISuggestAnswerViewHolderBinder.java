/*
 * Binds an AI reply that holds a list of candidate answers into a chat row. The same error,
 * loading and content switch as the single-answer binder is driven by flags on the list entity.
 * Inside the content, setItem picks one of three layouts from the size of the result list: a "no
 * answer" panel with a button, a single answer with long or short text, or up to three question
 * rows. Each layout also reports a statistics event once per entity, guarded by isBrowse. Button
 * clicks go to OnAIClickListener: the whole list entity through setOnAIClickListener, or one
 * chosen answer through setClickAnswer.
 */
package com.ralravik.lyj.chat.ui.binder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIAnswerResult;
import com.ralravik.lyj.chat.widget.ThreeDotsWaitView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AISuggestAnswerViewHolderBinder extends ItemViewBinder<AIAnswerResult.AIAnswerListEntity, AISuggestAnswerViewHolderBinder.ViewHolder> {
    private Context mContext;
    /**
     * May be null; every click handler checks it before calling it.
     */
    private OnAIClickListener mOnAIClickListener;

    public AISuggestAnswerViewHolderBinder(Context context, OnAIClickListener onAIClickListener) {
        this.mContext = context;
        this.mOnAIClickListener = onAIClickListener;
    }
    @Override
    protected int getItemViewId() {
        return R.layout.chat_view_ai_suggest_answer;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, final AIAnswerResult.AIAnswerListEntity item, int position) {
        // Loaded on each bind and only started when one of the one-shot flags is set.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.chat_anim_ai_item);
        // An error hides both loading and content. The message depends on connectivity at bind
        // time: online means the question was not understood, offline means a network problem.
        if (item.isShowError) {
            holder.mErrorView.setVisibility(View.VISIBLE);
            if (NetUtils.isConnected(holder.itemView.getContext())) {
                holder.mTvError.setText("抱歉，小乐还不懂您的问题，换个问法试一下~");
            } else {
                holder.mTvError.setText("网络有点问题，请您稍后再试~");
            }
            holder.mLayoutContent.setVisibility(View.GONE);
            holder.mLoadingView.setVisibility(View.GONE);
        } else {
            holder.mErrorView.setVisibility(View.GONE);
            if (item.isShowLoading) {
                holder.mLayoutContent.setVisibility(View.GONE);
                holder.mLoadingView.setVisibility(View.VISIBLE);
                // The one-shot flag is cleared so a recycled rebind of the same entity does not
                // replay the loading animation.
                if (item.isLoadingShowAnimation) {
                    holder.mLoadingView.startAnimation(animation);
                    item.isLoadingShowAnimation = false;
                }
            } else {
                holder.mLayoutContent.setVisibility(View.VISIBLE);
                holder.mLoadingView.setVisibility(View.GONE);
                setItem(holder, item);
                // Runs after setItem so the content animates in already filled.
                if (item.isContentShowAnimation) {
                    holder.mLayoutContent.startAnimation(animation);
                    item.isContentShowAnimation = false;
                }
            }
        }

    }

    private void setItem(final ViewHolder holder, final AIAnswerResult.AIAnswerListEntity item) {
        // A null or empty result list shows only the "no answer" panel and its button, hiding both
        // answer layouts.
        if (null == item || null == item.result || item.result.size() == 0) {
            holder.mLayoutAnswerContent.setVisibility(View.GONE);
            holder.mLayoutAnswerQuestions.setVisibility(View.GONE);
            holder.mLayoutNoAnswer.setVisibility(View.VISIBLE);
            holder.mTvCityAreaBtn.setVisibility(View.VISIBLE);
            // isBrowse is stored on the entity, so the event fires once per entity no matter how
            // often the row is rebound.
            if (!item.isBrowse) {
                StatisticUtil.onSpecialEvent("A82941952");
                item.isBrowse = true;
            }
            // Unlike the question rows, this button passes the whole list entity and its current
            // adapter position to setOnAIClickListener.
            holder.mTvCityAreaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mOnAIClickListener != null)
                        mOnAIClickListener.setOnAIClickListener(v, holder.getAdapterPosition(), item);
                }
            });
        } else {
            holder.mLayoutNoAnswer.setVisibility(View.GONE);
            holder.mTvCityAreaBtn.setVisibility(View.GONE);
            // Exactly one result is shown as a direct answer, in the same way as the single-answer
            // binder.
            if (item.result.size() == 1) {
                //显示答案内容
                holder.mLayoutAnswerContent.setVisibility(View.VISIBLE);
                holder.mLayoutAnswerQuestions.setVisibility(View.GONE);
                // Two events are reported together, once per entity, the first time the
                // single-answer layout is shown.
                if (!item.isBrowse) {
                    StatisticUtil.onSpecialEvent("A85146368");
                    StatisticUtil.onSpecialEvent("A65092096");
                    item.isBrowse = true;
                }
                TextViewUtils.setBoldText(holder.mTvAnswerTitle);
                holder.mTvAnswerTitle.setText(item.result.get(0).title);
                // Type 3 shows the full answer and other types the preview. The long and short
                // views share the text so either can be displayed.
                if (item.result.get(0).type == 3) {
                    holder.mTvAnswerDes.setText(item.result.get(0).answer);
                    holder.mTvAnswerDesShort.setText(item.result.get(0).answer);
                } else {
                    holder.mTvAnswerDes.setText(item.result.get(0).preview);
                    holder.mTvAnswerDesShort.setText(item.result.get(0).preview);
                }

                // The line count is only known after layout, so the check is posted. More than 3
                // lines, for example 4, shows the long layout; 3 or fewer shows the short one.
                holder.mTvAnswerDes.post(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.mTvAnswerDes.getLineCount() > 3) {
                            holder.mLayoutLongText.setVisibility(View.VISIBLE);
                            holder.mLayoutShortText.setVisibility(View.GONE);
                        } else {
                            holder.mLayoutLongText.setVisibility(View.GONE);
                            holder.mLayoutShortText.setVisibility(View.VISIBLE);
                        }
                    }
                });


                // Both "look more" views pass the list entity, not the single answer, with the
                // position read at click time.
                holder.mTvLookMoreShort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (mOnAIClickListener != null) {
                            mOnAIClickListener.setOnAIClickListener(holder.mTvLookMoreShort, holder.getAdapterPosition(), item);
                        }
                    }
                });

                holder.mTvLookMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (mOnAIClickListener != null) {
                            mOnAIClickListener.setOnAIClickListener(holder.mTvLookMore, holder.getAdapterPosition(), item);
                        }
                    }
                });
            } else {
                // Two or more results are shown as a list of questions for the user to pick from.
                if (!item.isBrowse) {
                    StatisticUtil.onSpecialEvent("A60234496");
                    item.isBrowse = true;
                }
                holder.mLayoutAnswerContent.setVisibility(View.GONE);
                holder.mLayoutAnswerQuestions.setVisibility(View.VISIBLE);
                TextViewUtils.setBoldText(holder.mTvQuestionTitle);
                holder.mTvQuestionTitle.setText("小乐猜您想咨询以下问题，请选择后查看：");
                // With 2 results the third row is hidden and only rows one and two get titles.
                // With 5 results, only the first 3 titles are shown.
                if (item.result.size() == 2) {
                    holder.mLayoutQuestion3.setVisibility(View.GONE);
                    holder.mTvQuestionOne.setText(item.result.get(0).title);
                    holder.mTvQuestionTwo.setText(item.result.get(1).title);
                } else if (item.result.size() >= 3) {
                    holder.mLayoutQuestion3.setVisibility(View.VISIBLE);
                    holder.mTvQuestionOne.setText(item.result.get(0).title);
                    holder.mTvQuestionTwo.setText(item.result.get(1).title);
                    holder.mTvQuestionThree.setText(item.result.get(2).title);
                }
                // Listeners are set again on each bind because the holder is reused. Each row
                // passes its own AIAnswerEntity, by index, to setClickAnswer, and the checked
                // CloneNotSupportedException that method declares is caught and printed.
                holder.mTvQuestionOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (mOnAIClickListener != null) {
                            try {
                                mOnAIClickListener.setClickAnswer(item.result.get(0));
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                holder.mTvQuestionTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (mOnAIClickListener != null) {
                            try {
                                mOnAIClickListener.setClickAnswer(item.result.get(1));
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Fetches index 2 only when clicked, so it relies on the third row being visible
                // only for lists of 3 or more.
                holder.mTvQuestionThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (mOnAIClickListener != null) {
                            try {
                                mOnAIClickListener.setClickAnswer(item.result.get(2));
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 替换整段文本中的Html标签
     *
     * @param html 代替换的文本
     * @return String 替换后的文本
     */
    public String delHTMLTag(String html) {

        Pattern p_style = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(html);
        html = m_style.replaceAll("");

        Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(html);
        html = m_html.replaceAll("");

        html = html.replace(" ", "");
        html = html.replaceAll("\\s*|\t|\r|\n", "");
        html = html.replace("“", "");
        html = html.replace("”", "");
        html = html.replaceAll("　", "");
        html = html.trim();
        return html;
    }

    /**
     * setOnAIClickListener receives the whole list entity for the button clicks; setClickAnswer
     * receives the one answer picked from the question list.
     */
    public interface OnAIClickListener {
        void setOnAIClickListener(View v, int position, AIAnswerResult.AIAnswerListEntity itemEntity);

        void setClickAnswer(AIAnswerResult.AIAnswerEntity itemEntity) throws CloneNotSupportedException;
    }

    /**
     * Caches all child lookups once per inflated row; setItem and the click handlers read these
     * fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View mLoadingView;
        private ConstraintLayout mLayoutContent;
        private View mLayoutAnswerContent;
        private TextView mTvAnswerTitle;
        private TextView mTvAnswerDes;
        private ConstraintLayout mLayoutLookMore;
        private TextView mTvLookMore;
        private View mLayoutAnswerQuestions;
        private TextView mTvQuestionTitle;
        private ConstraintLayout mLayoutQuestion1;
        private TextView mTvQuestionOne;
        private ConstraintLayout mLayoutQuestion2;
        private TextView mTvQuestionTwo;
        private ConstraintLayout mLayoutQuestion3;
        private TextView mTvQuestionThree;
        private ConstraintLayout mLayoutNoAnswer;
        private TextView mTvNoAnswerTitle;
        private TextView mTvCityAreaBtn;
        private ThreeDotsWaitView mDotView;
        private View mErrorView;
        private ConstraintLayout mLayoutLongText;
        private ConstraintLayout mLayoutShortText;
        private TextView mTvAnswerDesShort;
        private ConstraintLayout mLayoutLookMoreShort;
        private TextView mTvLookMoreShort;
        private TextView mTvError;

        public ViewHolder(View itemView) {
            super(itemView);
            mLoadingView = itemView.findViewById(R.id.include_view_loading);
            mLayoutContent = itemView.findViewById(R.id.layout_content);

            mLayoutAnswerContent = itemView.findViewById(R.id.layout_answer_content);
            mTvAnswerTitle = itemView.findViewById(R.id.tv_answer_title);
            mTvAnswerDes = itemView.findViewById(R.id.tv_answer_des);
            mLayoutLookMore = itemView.findViewById(R.id.layout_look_more);
            mTvLookMore = itemView.findViewById(R.id.tv_look_more);

            mLayoutAnswerQuestions = itemView.findViewById(R.id.layout_answer_questions);
            mTvQuestionTitle = itemView.findViewById(R.id.tv_question_title);
            mLayoutQuestion1 = itemView.findViewById(R.id.layout_question_1);
            mTvQuestionOne = itemView.findViewById(R.id.tv_question_one);
            mLayoutQuestion2 = itemView.findViewById(R.id.layout_question_2);
            mTvQuestionTwo = itemView.findViewById(R.id.tv_question_two);
            mLayoutQuestion3 = itemView.findViewById(R.id.layout_question_3);
            mTvQuestionThree = itemView.findViewById(R.id.tv_question_three);

            mLayoutNoAnswer = itemView.findViewById(R.id.layout_no_answer);
            mTvNoAnswerTitle = itemView.findViewById(R.id.tv_no_answer_title);
            mTvCityAreaBtn = itemView.findViewById(R.id.tv_city_area_btn);

            mDotView = itemView.findViewById(R.id.ai_loading);

            mErrorView = itemView.findViewById(R.id.include_view_error);

            mLayoutLongText = itemView.findViewById(R.id.layout_long_text);
            mLayoutShortText = itemView.findViewById(R.id.layout_short_text);
            mTvAnswerDesShort = itemView.findViewById(R.id.tv_answer_des_short);
            mLayoutLookMoreShort = itemView.findViewById(R.id.layout_look_more_short);
            mTvLookMoreShort = itemView.findViewById(R.id.tv_look_more_short);

            mTvError = itemView.findViewById(R.id.tv_ai_error);
        }
    }
}
