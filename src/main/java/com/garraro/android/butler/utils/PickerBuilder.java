/*
 * Builds and shows a bottom-sheet picker with up to three wheel columns, either independent lists
 * or cascading lists where each column's items depend on the selections to its left. The nested
 * Builder collects the lists, start indices, labels and flags; the constructor copies them and
 * registers a layout callback that binds the views, fills each column and installs selection
 * listeners. The three pickerIndex fields are the shared selection state: the listeners and
 * linkage methods update them, and the confirm button reports them. Call build() and then show().
 */
package com.garraro.android.butler.utils;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.belrario.common.widget.pickerview.lib.WheelView;
import com.belrario.common.widget.pickerview.listener.OnItemSelectedListener;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.bottomSheet.BottomSheetBaseNewFragment;
import com.belrario.uilibrary.bottomSheet.CustomListener;

import java.util.ArrayList;
import java.util.List;

public class PickerBuilder<T> {
    private BottomSheetBaseNewFragment fragment;
    private Context context;
    private String cancelStr;
    private String titleStr;
    private String confirmStr;
    private List<T> pickerList1;
    private List<T> pickerList2;
    private List<T> pickerList3;
    /**
     * Entry i holds column 2's items while column 1 is at item i; read only when pickerList2 is
     * null, so a plain list set alongside takes precedence.
     */
    private List<List<T>> linkagePickerList2;//二级联动视图集合
    /**
     * Indexed first by column 1 position, then by column 2 position; read only when pickerList3 is
     * null.
     */
    private List<List<List<T>>> linkagePickerList3;//三级联动视图集合
    /**
     * Current selection per column: start values come from the Builder, already clamped to at
     * least 0, and the listeners keep them current so confirm reports what is shown.
     */
    private int pickerIndex1;
    private int pickerIndex2;
    private int pickerIndex3;
    private boolean isCycle;//是否循环滚动
    private boolean isLinkage;//是否开启联动
    private OnPickerListener onPickerListener;

    private TextView tvCancel, tvTitle, tvConfirm;
    /**
     * Assigned only inside the layout callback, so the linkage methods throw NullPointerException
     * if called before that callback has run.
     */
    private WheelView wheelView1, wheelView2, wheelView3;
    /**
     * Kept as fields so listener1 and listener2 can call the later listeners directly to cascade a
     * reset.
     */
    private OnItemSelectedListener listener1, listener2, listener3;

    public PickerBuilder(Builder<T> builder) {
        this.context = builder.context;
        this.cancelStr = builder.cancelStr;
        this.titleStr = builder.titleStr;
        this.confirmStr = builder.confirmStr;
        this.pickerList1 = builder.pickerList1;
        this.pickerList2 = builder.pickerList2;
        this.linkagePickerList2 = builder.linkagePickerList2;
        this.linkagePickerList3 = builder.linkagePickerList3;
        this.pickerList3 = builder.pickerList3;
        this.pickerIndex1 = builder.pickerIndex1;
        this.pickerIndex2 = builder.pickerIndex2;
        this.pickerIndex3 = builder.pickerIndex3;
        this.isCycle = builder.isCycle;
        this.isLinkage = builder.isLinkage;
        this.onPickerListener = builder.onPickerListener;
        // Outside touches and back presses are disabled, so the sheet closes only through the
        // cancel or confirm buttons; the callback receives the inflated layout and the dialog
        // fragment to dismiss.
        fragment = new BottomSheetBaseNewFragment.Builder(context)
                .setCanceledOnTouchOutside(false)//点屏幕不取消dialog
                .setCanceledonKeyBack(false)//点返回键不取消dialog
                .setLayoutRes(R.layout.layout_picker_view, new CustomListener() {
                    @Override
                    public void customLayout(View layout, final DialogFragment mFragment) {
                        tvCancel = layout.findViewById(R.id.tv_cancel);
                        tvTitle = layout.findViewById(R.id.tv_title);
                        tvConfirm = layout.findViewById(R.id.tv_confirm);
                        wheelView1 = layout.findViewById(R.id.wheel1);
                        wheelView2 = layout.findViewById(R.id.wheel2);
                        wheelView3 = layout.findViewById(R.id.wheel3);
                        tvCancel.setText(cancelStr);
                        tvTitle.setText(titleStr);
                        tvConfirm.setText(confirmStr);
                        // A start index past the end is clamped to the last item, e.g. index 7 on
                        // a 5-item list selects item 4 and stores 4, so confirm reports the item
                        // actually shown.
                        if (pickerList1 != null) {
                            wheelView1.setAdapter(new ArrayWheelAdapter<>(pickerList1, 4));
                            wheelView1.setCyclic(isCycle);
                            if (pickerIndex1 < pickerList1.size()) {
                                wheelView1.setCurrentItem(pickerIndex1);
                            } else {
                                wheelView1.setCurrentItem(pickerList1.size() - 1);
                                pickerIndex1 = Math.max(pickerList1.size() - 1, 0);
                            }
                        }
                        // Column 2 uses a plain list if given, else the linkage list driven by
                        // column 1's start index, else it is hidden.
                        if (pickerList2 != null) {
                            wheelView2.setVisibility(View.VISIBLE);
                            wheelView2.setAdapter(new ArrayWheelAdapter<>(pickerList2, 4));
                            wheelView2.setCyclic(isCycle);
                            if (pickerIndex2 < pickerList2.size()) {
                                wheelView2.setCurrentItem(pickerIndex2);
                            } else {
                                wheelView2.setCurrentItem(pickerList2.size() - 1);
                                pickerIndex2 = Math.max(pickerList2.size() - 1, 0);
                            }
                        } else if (linkagePickerList2 != null) {
                            secondaryLinkage(pickerIndex1, pickerIndex2);
                        } else {
                            wheelView2.setVisibility(View.GONE);
                        }
                        // Column 3 follows the same order: plain list, then the linkage list
                        // driven by the first two start indices, else hidden.
                        if (pickerList3 != null) {
                            wheelView3.setVisibility(View.VISIBLE);
                            wheelView3.setAdapter(new ArrayWheelAdapter<>(pickerList3, 4));
                            wheelView3.setCyclic(isCycle);
                            if (pickerIndex3 < pickerList3.size()) {
                                wheelView3.setCurrentItem(pickerIndex3);
                            } else {
                                wheelView3.setCurrentItem(pickerList3.size() - 1);
                                pickerIndex3 = Math.max(pickerList3.size() - 1, 0);
                            }
                        } else if (linkagePickerList3 != null) {
                            thirdLinkage(pickerIndex1, pickerIndex2, pickerIndex3);
                        } else {
                            wheelView3.setVisibility(View.GONE);
                        }
                        // Choosing in column 1 with linkage on rebuilds column 2 at item 0, then
                        // calls the column 2 and 3 listeners with 0 so both stored indices reset
                        // and column 3 is rebuilt for the new pair.
                        listener1 = new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position) {
                                pickerIndex1 = position;
                                if (isLinkage && linkagePickerList2 != null) {
                                    secondaryLinkage(position, 0);
                                    listener2.onItemSelected(0);
                                    listener3.onItemSelected(0);
                                }
                            }
                        };
                        // Choosing in column 2 rebuilds column 3 from the stored column 1 index
                        // and this position, starting at item 0.
                        listener2 = new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position) {
                                pickerIndex2 = position;
                                if (isLinkage && linkagePickerList3 != null) {
                                    thirdLinkage(pickerIndex1, position, 0);
                                    listener3.onItemSelected(0);
                                }
                            }
                        };
                        // Records the column 3 choice; with linkage it also reloads column 3 from
                        // the stored first two indices, which re-clamps pickerIndex3 to that list.
                        listener3 = new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position) {
                                pickerIndex3 = position;
                                if (linkagePickerList3 != null && isLinkage) {
                                    thirdLinkage(pickerIndex1, pickerIndex2, position);
                                }
                            }
                        };
                        wheelView1.setOnItemSelectedListener(listener1);
                        wheelView2.setOnItemSelectedListener(listener2);
                        wheelView3.setOnItemSelectedListener(listener3);
                        // Cancel dismisses without calling the listener; the DSAgent call is made
                        // first.
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DSAgent.onClickView(view);
                                mFragment.dismiss();
                            }
                        });
                        // Confirm passes all three indices, including those of hidden columns,
                        // which keep their Builder values; with no listener set the click neither
                        // reports nor dismisses.
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DSAgent.onClickView(view);
                                if (onPickerListener != null) {
                                    onPickerListener.onConfirm(pickerIndex1, pickerIndex2, pickerIndex3);
                                    mFragment.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
    }

    /**
     * Shows the sheet tagged with the class's simple name, and does nothing if the fragment was
     * not created.
     */
    public void show(FragmentManager fm) {
        if (fragment != null) {
            fragment.show(fm, PickerBuilder.class.getSimpleName());
        }
    }

    /**
     * Loads column 2 with the sub-list for column 1 position pos, clamping pos to the last entry
     * (pos 9 with three entries uses entry 2) and treating a null sub-list as empty. ppos is
     * selected if it fits; otherwise the last item is selected and stored in pickerIndex2, or 0
     * for an empty list. When ppos fits, pickerIndex2 is left for the caller to set.
     */
    public void secondaryLinkage(int pos, int ppos) {
        wheelView2.setVisibility(View.VISIBLE);
        List<T> newListData2 = linkagePickerList2.get(Math.min(pos, linkagePickerList2.size() - 1));
        if (newListData2 == null) newListData2 = new ArrayList<>();
        wheelView2.setAdapter(new ArrayWheelAdapter<>(newListData2, 4));
        wheelView2.setCyclic(isCycle);
        if (ppos < newListData2.size()) {
            wheelView2.setCurrentItem(ppos);
        } else {
            wheelView2.setCurrentItem(Math.max(newListData2.size() - 1, 0));
            pickerIndex2 = Math.max(newListData2.size() - 1, 0);
        }
    }

    /**
     * Loads column 3 with linkagePickerList3[pos][ppos]: a pos past the end or an empty inner list
     * gives an empty column, and ppos is clamped to the last inner entry. pppos is selected if it
     * fits, else the last item (0 when empty) is selected and stored in pickerIndex3. Any
     * IndexOutOfBoundsException inside is caught and printed, leaving the column as far as it was
     * set.
     */
    public void thirdLinkage(int pos, int ppos, int pppos) {
        try {
            wheelView3.setVisibility(View.VISIBLE);
            List<List<T>> oneValue = pos > linkagePickerList3.size() - 1 ? null : linkagePickerList3.get(pos);//一级选项List
            List<T> newListData3 = null;
            if (oneValue == null) {
                newListData3 = new ArrayList<>();
            } else {
                // An empty second-level list gives an empty column.
                newListData3 = oneValue.isEmpty() ? null : oneValue.get(Math.min(ppos, oneValue.size() - 1));//二级选项List
            }
            // A null element in the inner list is shown as an empty column too.
            wheelView3.setAdapter(new ArrayWheelAdapter<T>(newListData3 == null ? new ArrayList<T>() : newListData3, 4));
            wheelView3.setCyclic(isCycle);
            if (pppos < (newListData3 == null ? new ArrayList<T>() : newListData3).size()) {
                wheelView3.setCurrentItem(pppos);
            } else {
                wheelView3.setCurrentItem(newListData3 == null ? 0 : Math.max(newListData3.size() - 1, 0));
                pickerIndex3 = newListData3 == null ? 0 : Math.max(newListData3.size() - 1, 0);
            }
        } catch (IndexOutOfBoundsException ioobe) {
            ioobe.printStackTrace();
        }
    }


    /**
     * Collects configuration through chained setters; later calls overwrite earlier ones, so call
     * order decides which columns appear.
     */
    public static class Builder<T> {
        private Context context;
        private String cancelStr;
        private String titleStr;
        private String confirmStr;
        private List<T> pickerList1;
        private List<T> pickerList2;
        private List<List<T>> linkagePickerList2;//二级联动视图集合
        private List<List<List<T>>> linkagePickerList3;//三级联动视图集合
        private List<T> pickerList3;
        private boolean isCycle = false;//是否循环滚动
        private int pickerIndex1 = 0;
        private int pickerIndex2 = 0;
        private int pickerIndex3 = 0;
        private boolean isLinkage = false;//是否开启联动
        private OnPickerListener onPickerListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setCancel(String cancelStr) {
            this.cancelStr = cancelStr;
            return this;
        }

        public Builder<T> setTitle(String titleStr) {
            this.titleStr = titleStr;
            return this;
        }

        public Builder<T> setConfirm(String confirmStr) {
            this.confirmStr = confirmStr;
            return this;
        }

        /**
         * Clears every other list so only column 1 is shown.
         */
        public Builder<T> setOnePicker(List<T> pickerList1) {
            this.pickerList1 = pickerList1;
            this.pickerList2 = null;
            this.pickerList3 = null;
            linkagePickerList2 = null;
            linkagePickerList3 = null;
            return this;
        }

        /**
         * Negative indices become 0; indices past a list's end are clamped later, when the columns
         * are filled.
         */
        public Builder<T> setPickerIndex(int pickerIndex1, int pickerIndex2, int pickerIndex3) {
            this.pickerIndex1 = Math.max(pickerIndex1, 0);
            this.pickerIndex2 = Math.max(pickerIndex2, 0);
            this.pickerIndex3 = Math.max(pickerIndex3, 0);
            return this;
        }

        /**
         * Clears pickerList3 but leaves any linkage lists and isLinkage as they were.
         */
        public Builder<T> setTwoPicker(List<T> pickerList1, List<T> pickerList2) {
            this.pickerList1 = pickerList1;
            this.pickerList2 = pickerList2;
            this.pickerList3 = null;
            return this;
        }

        /**
         * Sets isLinkage; a later setLinkage(false) keeps the initial cascaded items but stops
         * columns refreshing on selection.
         */
        public Builder setTwoLinkagePicker(List<T> pickerList1, List<List<T>> pickerList2) {
            this.pickerList1 = pickerList1;
            this.linkagePickerList2 = pickerList2;
            this.linkagePickerList3 = null;
            this.isLinkage = true;
            return this;
        }

        /**
         * Plain lists override any linkage lists set earlier, since the constructor checks plain
         * lists first.
         */
        public Builder<T> setThreePicker(List<T> pickerList1, List<T> pickerList2, List<T> pickerList3) {
            this.pickerList1 = pickerList1;
            this.pickerList2 = pickerList2;
            this.pickerList3 = pickerList3;
            return this;
        }

        public Builder<T> setThreeLinkagePicker(List<T> pickerList1, List<List<T>> pickerList2, List<List<List<T>>> pickerList3) {
            this.pickerList1 = pickerList1;
            this.linkagePickerList2 = pickerList2;
            this.linkagePickerList3 = pickerList3;
            this.isLinkage = true;
            return this;
        }

        public Builder<T> setCycle(boolean isCycle) {
            this.isCycle = isCycle;
            return this;
        }

        public Builder<T> setLinkage(boolean isLinkage) {
            this.isLinkage = isLinkage;
            return this;
        }

        public Builder<T> setOnPickerListener(OnPickerListener onPickerListener) {
            this.onPickerListener = onPickerListener;
            return this;
        }

        /**
         * Creates the bottom-sheet fragment immediately; show() must be called to display it.
         */
        public PickerBuilder<T> build() {
            return new PickerBuilder<>(this);
        }
    }
}
