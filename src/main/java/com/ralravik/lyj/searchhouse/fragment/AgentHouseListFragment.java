/*
 * Shows a bottom-anchored dialog that lists the agents passed in the arguments. Each row offers a
 * credential page, a profile page, an in-app message and a phone call. onCreateView reads the
 * arguments and calls initData, which builds a CommonAdapter whose convert binds each AgentEntity
 * and attaches the click handlers. The message handler stores the chosen agent in mIMUserRecord
 * and hands off to the chat interface fetched through ARouterUtil; onLoginSuccess later reuses
 * that record when a login result names this class. The "house" argument drives row display and
 * statistics, while "houseMsg" with "houseType" is only passed on to the chat call.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.adapter.ComViewHolder;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;

/**
 * Implements LoginResultListener so a login result can reach onLoginSuccess; onDestroyView
 * unregisters this fragment from LoginResultManager.
 */
public class AgentHouseListFragment extends BaseDialogFragment implements LoginResultManager.LoginResultListener{
    /**
     * Set in onAttach and used for inflation, the adapter, dp conversion and starting activities,
     * so it is valid only while the fragment is attached.
     */
    private Context mContext;
    private ListView mEsHouseDetailAgentViewlist;
    private CommonAdapter<AgentEntity> mCommonAdapter;
    private ArrayList<AgentEntity> mAgentHouseListEntities;
    private TextView mtxtClose;
    private TextView tvTitle;
    /**
     * Read from the "house" argument. Null means there is no house context: every row then shows
     * the message button, and statistics and big-data recording are skipped.
     */
    private HouseMsgEntity mHouseMsgEntity;

    /**
     * Holds the agent last picked through a message button, and onLoginSuccess reads it; it stays
     * null until such a tap.
     */
    private IMUserRecord mIMUserRecord;
    /**
     * Read from the "houseMsg" argument and set independently of mHouseMsgEntity; it only decides
     * which toAgentCouslt overload runs.
     */
    private HouseMsgEntity houseMsgEntity;
    /**
     * Stays 0 unless a "houseMsg" parcelable is present in the arguments.
     */
    private int houseType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Style 0 is DialogFragment.STYLE_NORMAL, so the look comes from the AgentBaseDialog theme.
     * Callers must set the arguments themselves, because onCreateView reads them without a null
     * check.
     */
    public static AgentHouseListFragment newInstance() {
        AgentHouseListFragment fragment = new AgentHouseListFragment();
        fragment.setStyle(0, R.style.AgentBaseDialog);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the context saved in onAttach rather than the supplied inflater, and
        // with no parent view.
        View view = View.inflate(mContext, R.layout.searchhouse_fragment_contast_agent_list, null);
        mEsHouseDetailAgentViewlist = view.findViewById(R.id.es_house_detail_agent_viewlist);
        mtxtClose = view.findViewById(R.id.txt_close);
        tvTitle = view.findViewById(R.id.tv_title);
        // The list itself may be null, and initData then treats it as nothing to show.
        mAgentHouseListEntities = (ArrayList<AgentEntity>) getArguments().getSerializable("AgentList");

        if(getArguments() != null && getArguments().getParcelable("houseMsg")!=null) {
            this.houseMsgEntity = getArguments().getParcelable("houseMsg");
            this.houseType = getArguments().getInt("houseType");
        }

        // A houseType of "5" changes the title text; the same value also hides the see-count line
        // in each row.
        mHouseMsgEntity = getArguments().getParcelable("house");
        if (mHouseMsgEntity != null && !TextUtils.isEmpty(mHouseMsgEntity.houseType) && "5".equals(mHouseMsgEntity.houseType)) {
            tvTitle.setText("联系学区经纪人");
        }

        mtxtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                dismiss();
            }
        });
        // Runs after the views are found, because initData sizes and fills
        // mEsHouseDetailAgentViewlist.
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the dialog window exists. copyFrom keeps the theme's other window
        // attributes while width and height become MATCH_PARENT and the content sits at the
        // bottom.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void initData() {
        // A null or empty list leaves the ListView without an adapter.
        if(mAgentHouseListEntities != null && mAgentHouseListEntities.size() > 0){
            // More than three agents cap the list at 270dp so that it scrolls, and three or fewer
            // wrap their content. For example, 5 agents give a 270dp list and 2 agents give a list
            // as tall as its two rows.
            if(mAgentHouseListEntities.size() > 3){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mContext, 270));
                mEsHouseDetailAgentViewlist.setLayoutParams(params);
            }else{
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mEsHouseDetailAgentViewlist.setLayoutParams(params);
            }
            // convert runs on every row bind, so each listener below is created again per bind and
            // captures that row's item and position.
            mCommonAdapter = new CommonAdapter<AgentEntity>(mContext, mAgentHouseListEntities, R.layout.view_house_details_agent_list, 3) {
                @Override
                public void convert(View convertView, ComViewHolder holder, final AgentEntity item, final int position) {
                    if(item == null){
                        return;
                    }

                    // 设置经纪人信息
                    holder.setText(R.id.detail_agent_name, item.name);
                    // 小经纪人卡
                    ImageView view = (ImageView) holder.getView(R.id.iv_agent_card);
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            if(item != null) {
                                Bundle bundle = new Bundle();
                                // The workerId fills the %s in the credential page path under
                                // Api.WAPS_HOST, and sharing is turned off for this page.
                                String url = String.format(Api.WAPS_HOST +"/wap/agent/agentQualification/%s.html", item.workerId);
                                bundle.putString("url", url);
                                bundle.putString("title", "经纪人执业认证");
                                bundle.putBoolean("showShare", false);
                                CommonH5Activity.start(mContext, bundle, true);
                            }
                        }
                    });
                    // 热门
                    TextView tvAgentTag = (TextView) holder.getView(R.id.tv_agent_tag);
                    // Only the first tagsNew entry is shown; the message handler reuses the same
                    // entry as bizcodeTag in the chat record.
                    if (item.tagsNew != null && item.tagsNew.size() > 0) {
                        tvAgentTag.setText(item.tagsNew.get(0));
                        tvAgentTag.setVisibility(View.VISIBLE);
                    } else {
                        tvAgentTag.setVisibility(View.GONE);
                    }
                    // The phone text in the row layout is hidden on every bind; calls go through
                    // the phone button instead.
                    holder.getView(R.id.tv_agent_phone).setVisibility(View.GONE);

                    // 经纪人带看次数和评分
                    holder.setText(R.id.es_house_detail_txt_daikancishu, String.format("本房带看：%1$s次", item.seeCount));
                    ImageView esHouseDetailsPortrait = (ImageView) holder.getView(R.id.es_house_details_portrait);
                    RatingBar ratingBar = (RatingBar) holder.getView(R.id.ratingbar);
                    ratingBar.setIsIndicator(true);
                    ratingBar.setStepSize(0.5f);
                    // A score of 0 is shown as "5.0" with five full stars. Any other score is
                    // printed as it is, and the star count comes from CommonUtils.getStarNum,
                    // drawn in half-star steps.
                    if (item.score == 0) {
                        holder.setText(R.id.es_house_detail_txt_pingfen, "5.0");
                        ratingBar.setRating(5);
                    } else {
                        holder.setText(R.id.es_house_detail_txt_pingfen, String.valueOf(item.score));
                        ratingBar.setRating(CommonUtils.getStarNum((float) item.score));
                    }

                    // 经纪人自定义标签
                    LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.lLayout_agent_tag);
                    if (!TextUtils.isEmpty(item.tags)) {
                        // Tags are built again on each bind, so a recycled row drops the previous
                        // agent's tags.
                        onGetAgentTag(item.tags, linearLayout);
                    } else {
                        linearLayout.removeAllViews();
                        linearLayout.setVisibility(View.GONE);
                    }

                    PictureDisplayerUtil.display(item.portrait, esHouseDetailsPortrait, PictureDisplayerUtil.HEAD_LOAD_IMAGE, PictureDisplayerUtil.HEAD_LOAD_ERROR);

                    //判断房屋类型
                    if (mHouseMsgEntity == null) {
                        holder.getView(R.id.es_house_detail_llayout_msm).setVisibility(View.VISIBLE);
                        holder.getView(R.id.es_house_detail_txt_daikancishu).setVisibility(View.INVISIBLE);
                    } else if(!TextUtils.isEmpty(mHouseMsgEntity.houseType)&& "5".equals(mHouseMsgEntity.houseType)){
                        holder.getView(R.id.es_house_detail_txt_daikancishu).setVisibility(View.INVISIBLE);
                    } else if(!TextUtils.isEmpty(mHouseMsgEntity.houseType) && "6".equals(mHouseMsgEntity.houseType)){
                        holder.getView(R.id.es_house_detail_txt_daikancishu).setVisibility(View.INVISIBLE);
                    }

                    holder.getView(R.id.es_house_detail_llayout_msm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            // The click only goes on when CommonUtils.isNetWorkAvailable() returns
                            // true. When it returns false, nothing happens.
                            if (!CommonUtils.isNetWorkAvailable()) return;
                            //判空
                            if (item == null || TextUtils.isEmpty(item.workerNo) || TextUtils.isEmpty(item.workerId) || TextUtils.isEmpty(item.name)){
                                CommonUtils.toast(mContext, "经纪人信息不全", 0);
                                return;
                            }
                            // Only state 1 lets the agent be contacted; the phone button applies
                            // the same check.
                            if (item.state != 1) {
                                CommonUtils.toast(mContext, "暂时无法联系", 2);
                                return;
                            }
                            // Big-data details are saved only when a house is present. fId is
                            // houseId parsed as an int, or -1 when houseId is empty. houseType "1"
                            // gives type 3, "2" gives 2 and "3" gives 1, and any other type leaves
                            // type unset.
                            if(mHouseMsgEntity != null){
                                IMBigDataEntity bigDataEntity = new IMBigDataEntity();
                                bigDataEntity.mdType = 2;
                                bigDataEntity.fId = TextUtils.isEmpty(mHouseMsgEntity.houseId)?-1:Integer.parseInt(mHouseMsgEntity.houseId);
                                if("1".equals(mHouseMsgEntity.houseType)){
                                    bigDataEntity.type = 3;
                                }else if("2".equals(mHouseMsgEntity.houseType)){
                                    bigDataEntity.type = 2;
                                }else if("3".equals(mHouseMsgEntity.houseType)){
                                    bigDataEntity.type = 1;
                                }
                                SpUtil.saveBingData(getContext(), bigDataEntity);
                            }

                            String bizcodeTag = "";
                            if (item.tagsNew != null && item.tagsNew.size() > 0) {
                                bizcodeTag = item.tagsNew.get(0);
                            }
                            // Kept in a field rather than a local so that onLoginSuccess can open
                            // the chat with this agent after a login completes.
                            mIMUserRecord = new IMUserRecord(null, item.workerNo, item.workerId, item.name, item.storePlace, item.portrait, item.mobile, item.mainNum, item.extNum, item.mainExtNum, bizcodeTag);

                            // The presence of the "houseMsg" argument decides whether the house
                            // and houseType go along to the chat interface.
                            if (houseMsgEntity != null) {
                                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(AgentHouseListFragment.this, getActivity(), mIMUserRecord, AgentHouseListFragment.this.houseMsgEntity, houseType);
                            } else {
                                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(AgentHouseListFragment.this, getActivity(), mIMUserRecord, null);
                            }
                            // Closes the dialog right after the hand-off to the chat interface.
                            dismiss();
                        }
                    });

                    holder.getView(R.id.es_house_detail_llayout_phone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            try {
                                final String main = item.mainNum;
                                final String ext = item.extNum;
                                final String mobile = item.mobile;

                                // Unlike the message button, this handler has no network or
                                // missing-field check, only the state check. Any exception thrown
                                // inside it is caught and dropped.
                                if (item.state != 1) {
                                    CommonUtils.toast(mContext, "暂时无法联系", 2);
                                    return;
                                }
                                // Statistics are sent only when a house is present. The page label
                                // comes from houseType, and an unlisted type is sent as its raw
                                // code: for example "2" gives the second-hand label, while "4" is
                                // sent as "4".
                                if (item != null && mHouseMsgEntity != null) {
                                    String agentId = item.workerId;
                                    String currStr = mHouseMsgEntity.houseType;
                                    if ("1".equals(mHouseMsgEntity.houseType)) {
                                        currStr = "租房";
                                    } else if ("3".equals(mHouseMsgEntity.houseType)) {
                                        currStr = "新房";
                                    } else if ("2".equals(mHouseMsgEntity.houseType)) {
                                        currStr = "二手房";
                                    } else if ("5".equals(mHouseMsgEntity.houseType)) {
                                        currStr = "学校";
                                    } else if ("6".equals(mHouseMsgEntity.houseType)) {
                                        currStr = "房屋估价详情";
                                    } else if ("7".equals(mHouseMsgEntity.houseType)) {
                                        currStr = "成交详情";
                                    }
                                    StatisticUtil.on400Event(item.mobile, item.mainNum, item.extNum, mHouseMsgEntity.houseId, currStr, item.workerId);
                                }
                                // The call is placed even without a house, using the main number,
                                // extension, mobile and mainExtNum.
                                CommonUtils.onCallAgentPhone(getActivity(), main, ext, mobile,item.mainExtNum);
                            } catch (Exception e) {
                            }
                        }
                    });

                    esHouseDetailsPortrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            // Without a workerId, a toast is shown instead of opening the profile
                            // page; unlike the credential page, the profile page allows sharing.
                            if (TextUtils.isEmpty(item.workerId)) {
                                CommonUtils.toast(mContext, "暂时无法查看", 2);
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + mAgentHouseListEntities.get(position).workerId);
                            bundle.putString("title", "经纪人主页");
                            bundle.putBoolean("showShare", true);
                            CommonH5Activity.start(mContext, bundle, true);
                        }
                    });
                }

                @Override
                public void onItemOnClick(AgentEntity item, int position) {

                }
            };
            if (mEsHouseDetailAgentViewlist != null) {
                mEsHouseDetailAgentViewlist.setAdapter(mCommonAdapter);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the login listener, then empties and drops the agent list and the adapter
        // reference; onCreateView rebuilds both through initData for a new view.
        LoginResultManager.getInstance().unregisterObserver(this);
        if (mAgentHouseListEntities != null) {
            mAgentHouseListEntities.clear();
            mAgentHouseListEntities = null;
        }
        if (mCommonAdapter != null) {
            mCommonAdapter = null;
        }
    }

    /**
     * 添加自定义标签
     *
     * @param tags
     * @param linearLayout
     */
    private void onGetAgentTag(String tags, LinearLayout linearLayout) {
        // Tags are separated by "@". Empty pieces and the text null in three casings are skipped,
        // and at most three labels are added. For example, "A@@null@B@C@D" adds A, B and C, then
        // returns when it reaches D.
        if (!TextUtils.isEmpty(tags)) {
            String[] split = tags.split("@");
            if (split != null && split.length > 0) {
                // Old labels are removed first because the layout may belong to a recycled row
                // that showed another agent.
                linearLayout.removeAllViews();
                linearLayout.setVisibility(View.VISIBLE);
                for (String string : split) {
                    if (!TextUtils.isEmpty(string) && !"null".equals(string) && !"Null".equals(string) && !"NULL".equals(string)) {
                        // Labels use the application context. The right margin of 7 is in raw
                        // pixels, while the padding is converted from dp.
                        TextView textView = new TextView(BaseApplication.getInstance());
                        textView.setText(string);
                        textView.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.tag_1));
                        textView.setBackgroundResource(R.drawable.tag_view_type_one);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 7, 0);
                        textView.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 2), DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 2));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DeviceUtil.pxToSp(mContext, 11));
                        textView.setLayoutParams(layoutParams);
                        // The count check comes before addView, so the fourth valid piece ends the
                        // method and the labels stay at three.
                        if (linearLayout.getChildCount() == 3) {
                            return;
                        }
                        linearLayout.addView(textView);
                    }
                }
            } else {
                // Reached when tags consists only of "@" characters, since split drops trailing
                // empty strings and returns an empty array.
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onLoginSuccess(int requestCode, String className) {
        // Acts only when the login result names this class, compared case-insensitively. It opens
        // the chat with the agent from the last message tap, adds the "house" entity when present,
        // then closes the dialog with state loss allowed.
        if(getClass().getName().equalsIgnoreCase(className)){
            if (mHouseMsgEntity != null) {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(getActivity(), mIMUserRecord, mHouseMsgEntity);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(getActivity(), mIMUserRecord);
            }
            dismissAllowingStateLoss();
        }
    }
}
