/*
 * Bottom-anchored dialog that shows one to three wheel pickers over lists of WheelSelectionEntity
 * and reports the chosen items to a listener. The factory methods pack lists, start indexes, a
 * caller tag and a level count into the argument Bundle. onAttach unpacks them into fields,
 * onCreateView shows the wheels the level count asks for and loads each from its list, and
 * onActivityCreated stretches the window across the bottom of the screen. Pressing OK reads each
 * visible wheel's index and calls the listener overload matching the level count before
 * dismissing.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belrario.common.R;
import com.belrario.common.entity.WheelSelectionEntity;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 3个级联对话框
 */
public class WheelSelectorFragment extends DialogFragment implements View.OnClickListener
{

    /**
     * Caller-supplied tag returned unchanged as the first listener argument, so one listener can
     * tell several dialogs apart.
     */
    private int mType;
    /**
     * Indexes read from the wheels when OK is pressed; a wheel answering -1 is treated as index 0.
     */
    private int wheelSelect01 = 0;
    private int wheelSelect02 = 0;
    private int wheelSelect03 = 0;

    private ArrayList<WheelSelectionEntity> beans1;
    private ArrayList<WheelSelectionEntity> beans2;
    private ArrayList<WheelSelectionEntity> beans3;

    private WheelView wv_01;
    private WheelView wv_02;
    private WheelView wv_03;

    private SelectWheelViewAdapter adapter01;
    private SelectWheelViewAdapter adapter02;
    private SelectWheelViewAdapter adapter03;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Start indexes handed to WheelView.setDefault; a key absent from the arguments reads as 0.
     */
    private int position01;
    private int position02;
    private int position03;
    /**
     * Values other than 0, 1 or 2 show only the first wheel but load no data into it.
     */
    private int num;//0,1,2 分别对应1,2,3级联

    /**
     * With no arguments, onAttach falls back to an empty Bundle, so all lists are null and num is
     * 0. Wheel 01 then stays empty and OK makes no callback.
     */
    public static WheelSelectorFragment newInstance()
    {
        WheelSelectorFragment f = new WheelSelectorFragment();
        f.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        return f;
    }

    /**
     * Stores no "num", which then reads as 0, giving the single-wheel layout.
     */
    public static WheelSelectorFragment newInstance(ArrayList<WheelSelectionEntity> beans01, int type, int mPosition)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("datas1", beans01);
        bundle.putInt("type", type);
        bundle.putInt("position01",mPosition);

        WheelSelectorFragment f = new WheelSelectorFragment();
        f.setArguments(bundle);
        //设置style
        f.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        return f;
    }

    /**
     * The num passed decides the layout: it must be 1 for the second list to appear, since 0 hides
     * wheel 02 and skips loading it.
     */
    public static WheelSelectorFragment getInstance(ArrayList<WheelSelectionEntity> beans01, ArrayList<WheelSelectionEntity> beans02, int type, int mPosition01 ,int mPosition02,int num) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("datas1",beans01);
        bundle.putParcelableArrayList("datas2",beans02);
        bundle.putInt("type", type);
        bundle.putInt("position01",mPosition01);
        bundle.putInt("position02",mPosition02);
        bundle.putInt("num",num);

        WheelSelectorFragment f = new WheelSelectorFragment();
        f.setArguments(bundle);
        //设置style
        f.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        return f;
    }

    /**
     * Three-list variant; the three-wheel layout needs num 2.
     */
    public static WheelSelectorFragment getInstance(ArrayList<WheelSelectionEntity> beans01, ArrayList<WheelSelectionEntity> beans02, ArrayList<WheelSelectionEntity> beans03, int type, int mPosition01 ,int mPosition02 ,int mPosition03,int num){
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("datas1",beans01);
        bundle.putParcelableArrayList("datas2",beans02);
        bundle.putParcelableArrayList("datas3",beans03);
        bundle.putInt("type", type);
        bundle.putInt("position01",mPosition01);
        bundle.putInt("position02",mPosition02);
        bundle.putInt("position03",mPosition03);
        bundle.putInt("num",num);

        WheelSelectorFragment f = new WheelSelectorFragment();
        f.setArguments(bundle);
        //设置style
        f.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        return f;
    }

    /**
     * Single list with an explicit num; passing 0 matches the newInstance variant above.
     */
    public static WheelSelectorFragment getInstance(ArrayList<WheelSelectionEntity> beans01, int type, int mPosition01 ,int num){
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("datas1",beans01);
        bundle.putInt("type", type);
        bundle.putInt("position01",mPosition01);
        bundle.putInt("num",num);


        WheelSelectorFragment f = new WheelSelectorFragment();
        f.setArguments(bundle);
        //设置style
        f.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        return f;
    }



    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
        // getArguments is null when the fragment was built without a Bundle; the empty Bundle then
        // yields null lists and zero ints.
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        beans1 = bundle.getParcelableArrayList("datas1");
        beans2 = bundle.getParcelableArrayList("datas2");
        beans3 = bundle.getParcelableArrayList("datas3");
        mType = bundle.getInt("type");
        position01 = bundle.getInt("position01");
        position02 = bundle.getInt("position02");
        position03 = bundle.getInt("position03");
        num = bundle.getInt("num");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, when the dialog window exists. copyFrom keeps the theme's other
        // window attributes, so only gravity, width and height change.
        Window window = this.getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        //这两个属性设置最关键
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(getDialog() != null){
            getDialog().setCanceledOnTouchOutside(true);
        }
        // Inflated with a null root, so the root's layout params are ignored; the width comes from
        // the window settings in onActivityCreated.
        View v = View.inflate(getActivity(), R.layout.layout_common_wheel, null);
        // Must run before initWheelData, which uses the wheel fields assigned here.
        findViewById(v);
        initWheelData();
        return v;
    }



    private void findViewById(View v)
    {
        wv_01 = (WheelView) v.findViewById(R.id.wv_01);
        wv_02 = (WheelView) v.findViewById(R.id.wv_02);
        wv_03 = (WheelView) v.findViewById(R.id.wv_03);

        if(num == 0){//一级数据
            wv_01.setVisibility(View.VISIBLE);
            wv_02.setVisibility(View.GONE);
            wv_03.setVisibility(View.GONE);

        }else if (num == 1) {//两级数据

            wv_01.setVisibility(View.VISIBLE);
            wv_02.setVisibility(View.VISIBLE);
            wv_03.setVisibility(View.GONE);

        } else if (num == 2) {//三级数据
            wv_01.setVisibility(View.VISIBLE);
            wv_02.setVisibility(View.VISIBLE);
            wv_03.setVisibility(View.VISIBLE);
        }else{//单个数据
            wv_01.setVisibility(View.VISIBLE);
            wv_02.setVisibility(View.GONE);
            wv_03.setVisibility(View.GONE);

        }
        // Both buttons share onClick, which dispatches on view id.
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        v.findViewById(R.id.tv_ok).setOnClickListener(this);

    }


    private void initWheelData()
    {
        // Each level count loads every wheel above it as well; a num outside 0..2 loads none.
        if (num == 0){
            initWheelAdpater01(position01);

        } else if (num == 1){
            initWheelAdpater01(position01);
            initWheelAdpater02(position02);
        } else if (num == 2){
            initWheelAdpater01(position01);
            initWheelAdpater02(position02);
            initWheelAdpater03(position03);
        }
    }

    private   void initWheelAdpater01(int position){
        // A null or empty list leaves the wheel without an adapter, so the start index is not
        // applied either.
        if (beans1 != null && beans1.size() > 0){
            //初始化滚轮
            adapter01 = new SelectWheelViewAdapter();
            adapter01.setListData(beans1);
            wv_01.setWheelAdapter(adapter01);
            wv_01.setDefault(position);
        }

    }
    private   void initWheelAdpater02(int position){
        if (beans2 != null && beans2.size() > 0) {
            adapter02 = new SelectWheelViewAdapter();
            adapter02.setListData(beans2);
            wv_02.setWheelAdapter(adapter02);
            wv_02.setDefault(position);
        }

    }

    private   void initWheelAdpater03(int position){
        if (beans3 != null && beans3.size() > 0){
            adapter03 = new SelectWheelViewAdapter();
            adapter03.setListData(beans3);
            wv_03.setWheelAdapter(adapter03);
            wv_03.setDefault(position);
        }

    }


    @Override
    public void onClick(View v)
    {
        DSAgent.onClickView(v);// 统计点击事件
        int id = v.getId();
        // Cancel and any other id only dismiss; only OK reports the selection first.
        if (id == R.id.tv_cancel)
        {
            dismiss();
        }
        else if (id == R.id.tv_ok)
        {
            getSelectInfo();
            dismiss();
        }
        else
        {
            dismiss();
        }
    }

    private void getSelectInfo()
    {
        // An empty first list yields no callback for any level count.
        if (beans1 == null || beans1.isEmpty()) { return; }
        // Example: num 1 with wheel 01 answering -1 and wheel 02 at 3 reports beans1[0] and
        // beans2[3] through the five-argument overload.
        if (num == 0){//一级
            wheelSelect01 = wv_01.getSelected();
            if (wheelSelect01 == -1)
            {
                wheelSelect01 = 0;
            }
            WheelSelectionEntity tempBean01 = beans1.get(wheelSelect01);
            if (mOnItemSelectedListener != null)
            {
                mOnItemSelectedListener.onItemSelected(mType, tempBean01, wheelSelect01);
            }
        } else if (num == 1){//二级
            wheelSelect01 = wv_01.getSelected();
            if (wheelSelect01 == -1)
            {
                wheelSelect01 = 0;
            }
            WheelSelectionEntity tempBean01 = beans1.get(wheelSelect01);

            wheelSelect02 = wv_02.getSelected();
            if (wheelSelect02 == -1)
            {
                wheelSelect02 = 0;
            }
            WheelSelectionEntity tempBean02 = beans2.get(wheelSelect02);


            if (mOnItemSelectedListener != null)
            {
                mOnItemSelectedListener.onItemSelected(mType, tempBean01, wheelSelect01,tempBean02,wheelSelect02);
            }


        } else if(num == 2){//三级

            wheelSelect01 = wv_01.getSelected();
            if (wheelSelect01 == -1)
            {
                wheelSelect01 = 0;
            }
            WheelSelectionEntity tempBean01 = beans1.get(wheelSelect01);

            wheelSelect02 = wv_02.getSelected();
            if (wheelSelect02 == -1)
            {
                wheelSelect02 = 0;
            }
            WheelSelectionEntity tempBean02 = beans2.get(wheelSelect02);

            wheelSelect03 = wv_03.getSelected();
            if (wheelSelect03 == -1)
            {
                wheelSelect03 = 0;
            }
            // beans3 is checked only here, after wheel 03 was read. When it is null or empty, no
            // callback is made even though the first two levels were chosen.
            if (beans3 == null || beans3.isEmpty()) { return; }
            WheelSelectionEntity tempBean03 = beans3.get(wheelSelect03);

            if (mOnItemSelectedListener != null)
            {
                mOnItemSelectedListener.onItemSelected(mType, tempBean01, wheelSelect01,tempBean02,wheelSelect02,tempBean03,wheelSelect03);
            }

        }



    }

    /**
     * Keeps the given list reference as-is rather than copying it; the wheel displays each
     * entity's name field.
     */
    class SelectWheelViewAdapter implements WheelView.WheelAdapter<WheelSelectionEntity>
    {
        private List<WheelSelectionEntity> mList;

        @Override
        public List<WheelSelectionEntity> getListData()
        {
            return mList;
        }

        @Override
        public void setListData(List<WheelSelectionEntity> list)
        {
            mList = list;
        }

        /**
         * Returns the display text for a row; mPosition must lie within the list.
         */
        @Override
        public String getItem(int mPosition)
        {
            return mList.get(mPosition).name;
        }
    }

    /**
     * One overload per level count. getSelectInfo picks the one matching num and passes each
     * chosen item with its index.
     */
    public interface OnItemSelectedListener
    {
        void onItemSelected(int type, WheelSelectionEntity bean1, int position01);
        void onItemSelected(int type, WheelSelectionEntity bean1, int position01 ,WheelSelectionEntity bean2, int position02);
        void onItemSelected(int type, WheelSelectionEntity bean1, int position01 ,WheelSelectionEntity bean2, int position02,WheelSelectionEntity bean3,int position03);
    }


    /**
     * Without a listener, OK only dismisses the dialog.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener)
    {
        mOnItemSelectedListener = listener;
    }


}
