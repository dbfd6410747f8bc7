/*
 * Builds and shows a full-screen city picker dialog through a chain of setters, then finds that
 * dialog again through the FragmentManager under the tag TAG. The setters only store options until
 * show() passes them into a new CityPickerDialogFragment. setOnPickListener and locateComplete
 * also update a dialog that is already shown, by looking it up by tag. setFragmentManager must be
 * called before show(), and before those two later updates; otherwise the updates only store their
 * values.
 */
package com.ralravik.lyj.searchhouse.city;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralravik.lyj.searchhouse.city.adapter.OnPickListener;
import com.ralravik.lyj.searchhouse.city.entity.LocatedCity;

/**
 * 城市选择器：设置好参数后show()弹出全屏城市列表，选中的城市通过OnPickListener返回
 */
public class CityPicker {
    /**
     * Tag under which the dialog is added; show() uses it to replace an earlier dialog, and
     * findFragment() uses it to find the live one.
     */
    private static final String TAG = "CityPicker";

    private FragmentManager mFragmentManager;
    private boolean enableAnim;
    private boolean isMainHome = true;
    private boolean isNoOpenCityToWap = true;
    private LocatedCity mLocation;
    private OnPickListener mOnPickListener;

    private CityPicker() {
    }

    /**
     * Returns a fresh picker on each call, so options set on one instance never carry over to
     * another; only the dialog found by TAG is shared.
     */
    public static CityPicker getInstance() {
        return new CityPicker();
    }

    public CityPicker setFragmentManager(FragmentManager fm) {
        this.mFragmentManager = fm;
        return this;
    }

    /**
     * 启用动画效果，默认为false
     */
    public CityPicker enableAnimation(boolean enable) {
        this.enableAnim = enable;
        return this;
    }

    /**
     * 是否从首页打开
     */
    public CityPicker setIsMainHome(boolean isMainHome) {
        this.isMainHome = isMainHome;
        return this;
    }

    /**
     * 未开通城市是否跳转wap
     */
    public CityPicker setIsNoOpenCityToWap(boolean isNoOpenCityToWap) {
        this.isNoOpenCityToWap = isNoOpenCityToWap;
        return this;
    }

    /**
     * 设置当前已经定位的城市
     */
    public CityPicker setLocatedCity(LocatedCity location) {
        this.mLocation = location;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.mOnPickListener = listener;
        // If a dialog is already showing, it gets the new listener at once; otherwise the listener
        // is only stored for the next show().
        CityPickerDialogFragment fragment = findFragment();
        if (fragment != null) {
            fragment.setOnPickListener(listener);
        }
        return this;
    }

    public void show() {
        if (mFragmentManager == null) {
            throw new UnsupportedOperationException("调用show()前需要先调用setFragmentManager()");
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        final Fragment prev = mFragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            // A committed transaction cannot be used again, so the old dialog is removed in its
            // own commit and a new transaction is started to add the next one.
            ft.remove(prev).commit();
            ft = mFragmentManager.beginTransaction();
        }
        // With the dialog on the back stack, Back pops it like a screen.
        ft.addToBackStack(null);
        final CityPickerDialogFragment cityPickerFragment = CityPickerDialogFragment.newInstance(enableAnim, isMainHome, isNoOpenCityToWap);
        cityPickerFragment.setLocatedCity(mLocation);
        cityPickerFragment.setOnPickListener(mOnPickListener);
        cityPickerFragment.show(ft, TAG);
    }

    /**
     * 定位完成
     *
     * @param location 定位到的城市
     * @param state    123 定位中，132 定位成功，321 定位失败
     */
    public void locateComplete(LocatedCity location, int state) {
        // Stored so that a later show() starts with this city already set and skips the locating
        // request.
        this.mLocation = location;
        CityPickerDialogFragment fragment = findFragment();
        if (fragment != null) {
            fragment.locationChanged(location, state);
        }
    }

    private CityPickerDialogFragment findFragment() {
        if (mFragmentManager == null) {
            return null;
        }
        Fragment fragment = mFragmentManager.findFragmentByTag(TAG);
        // Returns null when no FragmentManager is set, when nothing is shown under TAG, or when
        // the fragment under TAG is of another type.
        return fragment instanceof CityPickerDialogFragment ? (CityPickerDialogFragment) fragment : null;
    }
}
