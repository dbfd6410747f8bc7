/*
 * Shows how to drive the two bottom-sheet builders, and must have context and mFragmentManager set
 * first. show fills a four-item list, builds a BottomSheetFragment with its options and bottom
 * button, hands over the list and shows it. show2 builds a BottomSheetBaseFragment from a custom
 * layout instead.
 */
package com.belrario.uilibrary.bottomSheet;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.bottomSheet.model.ComBottomSheetData;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetTest {
    /**
     * Held in a field so the bottom-button listener, created before create() returns, can reach
     * the built fragment later to dismiss it.
     */
    BottomSheetFragment mBottomSheetFragment;
    /**
     * Reused across calls and cleared at the start of show, so repeated calls keep four items
     * rather than adding four more each time.
     */
    List<ComBottomSheetData> mDataList = new ArrayList<>();
    FragmentManager mFragmentManager;
    Context context;
    private int layoutRes;

    void show() {
        mDataList.clear();
        mDataList.add(new ComBottomSheetData("测试1"));
        mDataList.add(new ComBottomSheetData("测试2"));
        mDataList.add(new ComBottomSheetData("测试3"));
        mDataList.add(new ComBottomSheetData("测试4"));
        mBottomSheetFragment = new BottomSheetFragment.Builder(context, new BottomSheetFragment.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int position, BottomSheetFragment bottomSheetFragment) {
                // The position indexes mDataList, the same list passed to setListData below, so
                // option indices and list indices match.
                ComBottomSheetData type = mDataList.get(position);
                bottomSheetFragment.dismiss();
            }
        }).setTitleText("title")
                .setTitleTextColor(Color.parseColor("#252525"))
                .setTitleBgColor(Color.parseColor("#252525"))
                .setItemTextColor(Color.parseColor("#252525"))
                .setItemTextSize(18)
                .setBottomText("bottom")
                .setBottomTextColor(Color.parseColor("#252525"))
                .setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is passed to DSAgent before the sheet is dismissed.
                        DSAgent.onClickView(v);
                        mBottomSheetFragment.dismiss();
                    }
                })
                .setTipGravity(Gravity.CENTER)
                .setCanceledonKeyBack(true)
                .setCanceledOnTouchOutside(true)
                .create();
        // The list is attached after create(), so the builder never sees it.
        mBottomSheetFragment.setListData(mDataList);
        // The simple class name is the fragment tag.
        mBottomSheetFragment.show(mFragmentManager, BottomSheetFragment.class.getSimpleName());
    }

    void show2() {
        // layoutRes is never assigned here, so it keeps its default of 0 unless set elsewhere.
        BottomSheetBaseFragment dialogFragment = new BottomSheetBaseFragment.Builder(context)
                .setLayoutRes(layoutRes, new CustomListener() {
                    @Override
                    public void customLayout(View v, DialogFragment fragment) {

                    }
                })
                .create();
        // The tag is BottomSheetFragment's simple name, the same one show uses.
        dialogFragment.show(mFragmentManager, BottomSheetFragment.class.getSimpleName());
    }
}
