/*
 * Base card for one evaluation question: inflates a shared frame with a title, a content slot, tag
 * chips and a bottom line, then puts the subclass's getView into the slot. Subclasses report
 * changes through OnEvaluationListener and may call showTag with a 0..4 score to swap in the
 * matching set of chip labels. Picked chips are kept as indexes into the current tag array, and
 * getSelTag turns them back into a comma-joined string for submission.
 */
package com.belrario.common.evaluation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.evaluation.bean.EvaluationTagFilterEntity;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.tagfilter.NewTagFilterLabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 结束通用选项
 */

public abstract class BaseEvaluationView extends LinearLayout {
    protected Context context;
    protected NewTagFilterLabelView labelView;
    View bottomLine;
    protected OnEvaluationListener onEvaluationListener;
    protected RelativeLayout rlContent;
    /**
     * Five labels for scores 0..4, used by subclasses as the captions of their choices.
     */
    protected final String[] starStr = new String[]{"糟糕", "不好", "一般般", "满意", "惊喜"};
    /**
     * tags1 to tags5 hold the chip labels for scores 0 to 4 in order, and showTag picks one of
     * them.
     */
    private final String[] tags1 = new String[]{"答非所问", "一问三不知", "不了解需求或房子", "过度推介或打扰"};
    private final String[] tags2 = new String[]{"服务态度不好", "回复速度慢", "不熟悉房子", "不了解行情政策"};
    private final String[] tags3 = new String[]{"服务一般般", "态度还可以", "差不多"};
    private final String[] tags4 = new String[]{"回复快速", "跟进积极", "沟通顺畅", "熟悉楼盘及周边"};
    private final String[] tags5 = new String[]{"神速响应答疑解惑", "房客匹配契合度高", "精准洞察客户需求", "沟通愉快会说话"};
    protected TextView tvTitle;
    protected View rootView;
    /**
     * Read only by showTag, so it can be set after construction as long as that happens before the
     * first score change.
     */
    protected boolean showTagView=false;
    protected boolean hasBg=true;
    protected boolean isBackSel=false;
    /**
     * Indexes into tags of the picked chips; replaced by the label view's list on each chip click.
     */
    private List<Integer> selectIndex=new ArrayList<>();
    private String[] tags;

    public BaseEvaluationView(Context context) {
        super(context);
        init(context);
    }

    public BaseEvaluationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseEvaluationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * titleStr must be set before init, since init reads it to fill the title.
     */
    public BaseEvaluationView(Context context,String title){
        super(context);
        titleStr=title;
        init(context);
    }

    boolean showBottomLine=false;
    /**
     * Runs from every constructor, so showBottomLine and hasBg still hold their defaults here, and
     * the setters apply later values. getView is also called here, before a subclass's own field
     * initializers run. A subclass must therefore not give initial values to fields its getView
     * assigns, or the initializers would overwrite them.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_base_evaluation, null);
        bottomLine = view.findViewById(R.id.line1);
        if(showBottomLine){
            bottomLine.setVisibility(View.VISIBLE);
        }else {
            bottomLine.setVisibility(View.INVISIBLE);
        }
        rootView=view.findViewById(R.id.root);
        if(hasBg) {
            rootView.setBackgroundResource(R.drawable.bg_view_base_evaluation);
        }else {
            rootView.setBackground(null);
        }
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (TextUtil.isValidate(titleStr)){
            tvTitle.setText(titleStr);
        }
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        labelView = (NewTagFilterLabelView) view.findViewById(R.id.tl_tag_view);
        labelView.setMoreSelectClickListener(new NewTagFilterLabelView.OnMoreSelectClickListener() {
            @Override
            public void onClicked(int position, String tag, List<Integer> selectPosition, List<String> str) {
                // Each chip click replaces the stored selection and tells the listener, so the
                // host can re-check its data.
                selectIndex = selectPosition;
                if(onEvaluationListener!=null){
                    onEvaluationListener.onStateChange();
                }
            }
        });
        View contentView = getView();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        rlContent.addView(contentView, -1, -2);
        addView(view, -1, -2);
    }

    /**
     * Does nothing unless showTagView is set. A score of -1 hides the chips and clears tags; 0 to
     * 3 pick tags1 to tags4, and any other value picks tags5, so 2 shows tags3. The old selection
     * is cleared before the chips are rebuilt, so earlier indexes are not read against the new
     * array.
     */
    protected void showTag(int curEmoji){
        if(!showTagView) {
            return;
        }
        if(curEmoji==-1){
            labelView.setVisibility(View.GONE);
            tags=null;
            return;
        }else {
            labelView.setVisibility(View.VISIBLE);
        }

        if(curEmoji==0){
            tags=tags1;
        }else if(curEmoji==1){
            tags=tags2;
        }else if(curEmoji==2){
            tags=tags3;
        }else if(curEmoji==3){
            tags=tags4;
        }else {
            tags=tags5;
        }
        selectIndex.clear();
        //标签刷新
        labelView.onCreateTagByObject(toFilterEntity(tags), selectIndex, null, true);
    }

    private List<EvaluationTagFilterEntity> toFilterEntity(String[] arr) {
        List<EvaluationTagFilterEntity> temp = new ArrayList<>();
        for (String str:arr) {
            temp.add(new EvaluationTagFilterEntity(str,str));
        }
        return temp;
    }

    public void setShowTagView(boolean show) {
        showTagView=show;
    }

    public void showBg(boolean showBg) {
        hasBg=showBg;
        if(rootView!=null){
            if(hasBg) {
                rootView.setBackgroundResource(R.drawable.bg_view_base_evaluation);
            }else {
                rootView.setBackground(null);
            }
        }
    }

    public void setOnEvaluationListener(OnEvaluationListener onEvaluationListener) {
        this.onEvaluationListener = onEvaluationListener;
    }

    public interface OnEvaluationListener{
        void onStateChange();
    }

    /**
     * init hides the line as INVISIBLE, keeping its space, while turning it off here uses GONE.
     */
    public void setShowBottomLine(boolean showBottomLine){
        this.showBottomLine=showBottomLine;
        if(bottomLine!=null){
            if(this.showBottomLine){
                bottomLine.setVisibility(View.VISIBLE);
            }else {
                bottomLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called once from init during construction; must return the question's input view.
     */
    public abstract View getView();


    /**
     * Joins the picked chip labels with commas and drops the trailing comma; for example indexes
     * [0, 2] give the first and third labels. Returns "" when nothing is picked or no tag set is
     * shown.
     */
    public String getSelTag() {
        StringBuilder stringBuilder=new StringBuilder();
        if(selectIndex!=null && selectIndex.size()>0){
          if(tags!=null && tags.length>0){
              for (int i:selectIndex) {
                  stringBuilder.append(tags[i]);
                  stringBuilder.append(",");
              }
          }
        }
        if(stringBuilder.length()>0){
            return stringBuilder.deleteCharAt(stringBuilder.length()-1).toString();
        }
        return "";
    }

    private String titleStr;
    /**
     * The title text also serves as the question name sent with the answer.
     */
    public String getTypeName() {
        return tvTitle.getText().toString();
    }
}
