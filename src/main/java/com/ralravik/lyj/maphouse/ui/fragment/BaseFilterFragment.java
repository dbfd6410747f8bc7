/*
 * Base for map filter fragments that show a row of filter tabs over a ViewFlipper of panels. Area
 * and subway lists come from the hosting MapMainActivity's cache when its area list is non-empty;
 * otherwise a loader fetches them, publishes them back to the activity and hands them to
 * subclasses through loadInfo. The tab callbacks map to flipper pages 0 to 4. Each either toggles
 * the house list when the activity's operation layout is hidden, or opens and closes the matching
 * page. current_tab_position records the open page, with -1 meaning none, and closing defers
 * hiding the flipper by 250 ms so the out animation can play.
 */
package com.ralravik.lyj.maphouse.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.entity.CityAreaAndSubwayInfoEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.loader.SyncCityAreaAndSubwayInfoLoader;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.FilterTypeSelectView;
import com.ralravik.lyj.maphouse.R;
import com.ralravik.lyj.maphouse.ui.activity.MapMainActivity;

import java.util.ArrayList;

public abstract class BaseFilterFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<CityAreaAndSubwayInfoEntity>, FilterTypeSelectView.SearchTypeSelectListener {

    /**
     * Not assigned in this class; cleanSearchEvent dereferences it, so a subclass must set it
     * before calling that method.
     */
    protected FilterHouseEvent mHouseSearchEvent;
    protected FilterTypeSelectView mStvSelect;
    protected ViewFlipper mVfSelectInfo;
    protected View shadowView;

    /**
     * Starts empty so subclasses never see null before data arrives; onCreate or onLoadFinished
     * later replaces it with another list by reference.
     */
    protected ArrayList<AreaRecord> mCityAreaInfoBeanArrayList = new ArrayList<>();
    protected ArrayList<SubwayRecord> mSubwayInfoBeanArrayList = new ArrayList<>();

    /**
     * Set only through setMapMainActivity; while it is null, the tab callbacks skip the house-list
     * check and go straight to opening or closing a panel.
     */
    protected MapMainActivity activity;
    /**
     * Index of the flipper page whose panel is open, or -1 when none is open; showMenuAnim sets it
     * and closeMenuAnim clears it.
     */
    private int current_tab_position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.map_fragment_filter_base, container, false);
        mStvSelect = (FilterTypeSelectView) rootView.findViewById(R.id.stv_select);
        mVfSelectInfo = (ViewFlipper) rootView.findViewById(R.id.vf_select_info);
        // This drawable is the closed look; showSearch switches to plain white and the delayed
        // close restores this drawable.
        mStvSelect.setBackgroundResource(R.drawable.map_bg_map_filter);
        mStvSelect.setSearchTypeSelectListener(this);
        mStvSelect.bottomLine.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's lists are reused only when its area list is non-empty; the subway list is
        // taken along with it without its own check.
        if (getActivity() != null && getActivity() instanceof MapMainActivity) {
            if (((MapMainActivity) getActivity()).mCityAreaInfoBeanArrayList != null && ((MapMainActivity) getActivity()).mCityAreaInfoBeanArrayList.size() > 0) {
                mCityAreaInfoBeanArrayList = ((MapMainActivity) getActivity()).mCityAreaInfoBeanArrayList;
                mSubwayInfoBeanArrayList = ((MapMainActivity) getActivity()).mSubwayInfoBeanArrayList;
            } else {
                // Loader id 0 with no arguments; the result arrives in onLoadFinished, which also
                // fills the activity's cache.
                getActivity().getSupportLoaderManager().restartLoader(0, null, this);
            }
        } else {
            getActivity().getSupportLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * Forces a fresh load even when cached data exists; onLoadFinished then overwrites both lists
     * and calls loadInfo again.
     */
    public void resetData() {
        if (getActivity() != null) {
            getActivity().getSupportLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public abstract void setDefaultDesc();

    /**
     * In this class it is called only from onLoadFinished; the cached path in onCreate assigns the
     * fields without calling it.
     */
    abstract void loadInfo(ArrayList<AreaRecord> mCityAreaInfoBeanArrayList, ArrayList<SubwayRecord> mSubwayInfoBeanArrayList);

    public abstract void cleanAllSelect();

    @Override
    public Loader<CityAreaAndSubwayInfoEntity> onCreateLoader(int id, Bundle args) {
        // Every id maps to the same loader type, matching the single id 0 used by onCreate and
        // resetData.
        return new SyncCityAreaAndSubwayInfoLoader(getActivity(), "");
    }

    @Override
    public void onLoadFinished(Loader<CityAreaAndSubwayInfoEntity> loader, CityAreaAndSubwayInfoEntity data) {
        mCityAreaInfoBeanArrayList = data.areaInfo;
        mSubwayInfoBeanArrayList = data.subwayInfo;
        // If the host is not a MapMainActivity, the cast failure is swallowed so loadInfo below
        // still runs; otherwise fragments created later can reuse these lists in onCreate.
        try {
            ((MapMainActivity) getActivity()).mCityAreaInfoBeanArrayList = mCityAreaInfoBeanArrayList;
            ((MapMainActivity) getActivity()).mSubwayInfoBeanArrayList = mSubwayInfoBeanArrayList;
        } catch (Exception e) {
        }
        loadInfo(mCityAreaInfoBeanArrayList, mSubwayInfoBeanArrayList);

    }

    @Override
    public void onLoaderReset(Loader<CityAreaAndSubwayInfoEntity> loader) {

    }

    @Override
    public void onSelectDistrict(boolean isShow) {
        // While the operation layout is not visible, a tap only toggles the house list and leaves
        // the panels unchanged.
        if (activity != null && activity.layoutOpration.getVisibility() != View.VISIBLE) {
            activity.showHideHouseList();
            return;
        }
        if (isShow) {
            KeyBoardUtil.hideInput(getActivity());
            // Page index 0 here, then 1 to 4 in the following callbacks, so flipper children must
            // be laid out in that tab order.
            showSearch(0);
        } else {
            // Fires the shared OnClickCallBackListener instance before the panel closes.
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectPrice(boolean isShow) {
        if (activity != null && activity.layoutOpration.getVisibility() != View.VISIBLE) {
            activity.showHideHouseList();
            return;
        }
        if (isShow) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(1);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onHuxingType(boolean isShow) {
        if (activity != null && activity.layoutOpration.getVisibility() != View.VISIBLE) {
            activity.showHideHouseList();
            return;
        }
        if (isShow) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(2);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectMore(boolean isShow) {
        if (activity != null && activity.layoutOpration.getVisibility() != View.VISIBLE) {
            activity.showHideHouseList();
            return;
        }
        if (isShow) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(3);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectSort(boolean isShow) {
        if (activity != null && activity.layoutOpration.getVisibility() != View.VISIBLE) {
            activity.showHideHouseList();
            return;
        }
        if (isShow) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(4);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * The shadow is hidden immediately here, while closeMenuAnim hides the flipper only after its
     * delay.
     */
    public void hiddenSearch() {
        closeMenuAnim();
        shadowView.setVisibility(View.GONE);
        mStvSelect.isSelectOpen = false;
        mStvSelect.closeSelectArrow();
        mStvSelect.bottomLine.setVisibility(View.GONE);
    }

    /**
     * The flipper is shown and the page chosen before showMenuAnim runs, so the animated child is
     * the one on screen.
     */
    protected void showSearch(int currentItem) {
        mVfSelectInfo.setVisibility(View.VISIBLE);
        mStvSelect.isSelectOpen = true;
        mVfSelectInfo.setDisplayedChild(currentItem);
        showMenuAnim(currentItem);
        mStvSelect.setBackgroundResource(R.color.white);
        mStvSelect.bottomLine.setVisibility(View.VISIBLE);
    }

    public void setMapMainActivity(MapMainActivity activity) {
        this.activity = activity;
    }

    protected void cleanSearchEvent() {
        mHouseSearchEvent.setDataDefault();
    }

    public abstract void setShadowView(View shadowView);

    public void closeMenuAnim() {
        // With no panel open this does nothing, so calling it repeatedly has no further effect.
        if (current_tab_position != -1) {
            startSelectionAnim(false, current_tab_position);
            // Cleared before the delayed task is posted, so that task can tell whether
            // showMenuAnim opened a new panel within the 250 ms.
            current_tab_position = -1;
            // The flipper and filter background are reset only after 250 ms, so the panel stays
            // visible while its out animation plays. A panel opened meanwhile keeps them.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (current_tab_position != -1)
                        return;
                    if (mVfSelectInfo != null) {
                        mVfSelectInfo.setVisibility(View.GONE);
                        mStvSelect.setBackgroundResource(R.drawable.map_bg_map_filter);
                    }
                    if (shadowView != null)
                        shadowView.setVisibility(View.GONE);
                }
            }, 250);
        }
    }

    public void showMenuAnim(int position) {
        // Only an index below the child count is acted on; any other index leaves all state
        // unchanged. Example: with 5 pages, tapping 3 while 3 is open closes it; tapping 3 while 1
        // is open animates 3 in and sets the index to 3 without animating 1 out.
        for (int i = 0; i < mVfSelectInfo.getChildCount(); i++) {
            if (position != i) {
                continue;
            }
            if (current_tab_position == i) {
                closeMenuAnim();
            } else {
                startSelectionAnim(true, position);
                current_tab_position = i;
            }
            break;
        }
    }

    /**
     * Also runs when closing, so the flipper is made visible first to let the out animation be
     * seen.
     */
    private void startSelectionAnim(boolean isShow, int position) {

        mVfSelectInfo.setVisibility(View.VISIBLE);

        View child = mVfSelectInfo.getChildAt(position);
        if (child == null)
            return;
        // Ids come from the searchhouse module's R class; a child without either view simply skips
        // that step.
        View ly_content = child.findViewById(com.ralravik.lyj.searchhouse.R.id.ly_content);
        View view_bg = child.findViewById(com.ralravik.lyj.searchhouse.R.id.view_bg);
        if (view_bg != null) {
            view_bg.setVisibility(View.GONE);
        }
        if (ly_content != null) {
            ly_content.setVisibility(isShow ? View.VISIBLE : View.GONE);
            Animation animation = AnimationUtils.loadAnimation(ly_content.getContext(), isShow ? com.ralravik.lyj.searchhouse.R.anim.searchhouse_menu_in : com.ralravik.lyj.searchhouse.R.anim.searchhouse_menu_out);
            ly_content.setAnimation(animation);
        }
        if (shadowView != null) {
            // When switching between panels the shadow is already visible, so its fade-in is not
            // replayed.
            if (isShow && shadowView.getVisibility() == View.VISIBLE) {
                return;
            } else {
                shadowView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                Animation animation = AnimationUtils.loadAnimation(shadowView.getContext(), isShow ? com.ralravik.lyj.searchhouse.R.anim.searchhouse_shadow_in : com.ralravik.lyj.searchhouse.R.anim.searchhouse_shadow_out);
                shadowView.setAnimation(animation);
            }
        }

    }

}
