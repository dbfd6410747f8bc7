/*
 * Shows a full-width dialog pinned to the bottom of the window, with cancel, title and confirm in
 * a bar above six number wheels for year, month, day, hour, minute and second, all set up through
 * the nested Builder. The selectable range is the builder's start and end dates, or 1900-01-01
 * 00:00:00 and 2100-12-31 23:59:59 for an end that is not given. When any wheel settles, one
 * shared listener reads the selection back with getSelectedCalendar and passes it to updateRanges,
 * which rebuilds every wheel's adapter. Confirm hands the selected Date to the builder's listener,
 * then dismisses.
 */
package com.belrario.common.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.widget.pickerview.adapter.WheelAdapter;
import com.belrario.common.widget.pickerview.lib.WheelView;
import com.belrario.common.widget.pickerview.listener.OnItemSelectedListener;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的时间选择器：年、月、日、时、分、秒各一个滚轮，按 setType 显示其中几个
 */
public class TimePickerView {

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final Builder builder;
    private final Dialog dialog;
    /** 年、月、日、时、分、秒 */
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        // Calendar.clone copies the builder's bounds, so changing those calendars after building
        // does not move the range.
        start = builder.startDate != null ? (Calendar) builder.startDate.clone() : yearStart(DEFAULT_START_YEAR);
        end = builder.endDate != null ? (Calendar) builder.endDate.clone() : yearEnd(DEFAULT_END_YEAR);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = createTitleButton("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(cancel, cancelParams);
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);
        TextView confirm = createTitleButton("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is read from the wheels before dismissing; with a null listener the
                // dialog just closes.
                if (TimePickerView.this.builder.timeSelectListener != null) {
                    TimePickerView.this.builder.timeSelectListener.onTimeSelect(getSelectedDate(), v);
                }
                dialog.dismiss();
            }
        });
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(confirm, confirmParams);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        LinearLayout wheelLayout = new LinearLayout(context);
        wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setTextSize(builder.contentSize);
            wheel.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
            wheel.setDividerColor(builder.dividerColor);
            // Labels are applied by position, so a labels array shorter than six leaves the
            // remaining wheels without a label.
            if (builder.labels != null && i < builder.labels.length) {
                wheel.setLabel(builder.labels[i]);
            }
            wheel.setCenterLabel(builder.centerLabel);
            // type must hold at least six entries; a hidden wheel still gets an adapter and a
            // current item, so its field keeps the clamped initial value in the selected date.
            wheel.setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
            // Zero width with weight 1 splits the row equally among the visible wheels.
            wheelLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheelLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        OnItemSelectedListener refresh = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Every wheel is rebuilt from the combined selection, e.g. moving the month to
                // February shrinks the day wheel to 28 or 29 entries.
                updateRanges(getSelectedCalendar());
            }
        };
        for (WheelView wheel : wheels) {
            wheel.setOnItemSelectedListener(refresh);
        }
        Calendar initial = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        // The initial date is pulled into the start-to-end range before the wheels are filled.
        updateRanges(clamp(initial));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background, MATCH_PARENT width and BOTTOM gravity make the content
            // span the screen width at its bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * Returns a copy of the nearer bound when the date lies outside the range, otherwise the same
     * instance, which updateRanges then modifies.
     */
    private Calendar clamp(Calendar calendar) {
        if (calendar.before(start)) {
            return (Calendar) start.clone();
        }
        if (calendar.after(end)) {
            return (Calendar) end.clone();
        }
        return calendar;
    }

    /**
     * 按选中的日期重新设置每个滚轮的范围（如 2 月只有 28 或 29 天），并选中 calendar 的各项
     */
    private void updateRanges(Calendar calendar) {
        calendar = clamp(calendar);
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        // atStart stays true only while every higher field equals the start date's field, and only
        // then does the start date limit the current field; atEnd does the same for the end date.
        // Example: with start 2020-03-15 and year 2020, months run 3 to 12; month 3 limits days to
        // 15 and up, while month 4 clears atStart so days run from 1.
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            int min = atStart ? start.get(field) : calendar.getActualMinimum(field);
            int max = atEnd ? end.get(field) : calendar.getActualMaximum(field);
            // The year is always bounded by the range, since getActualMinimum and getActualMaximum
            // for YEAR would span the whole calendar.
            if (i == 0) {
                min = start.get(field);
                max = end.get(field);
            }
            // The value is clamped into [min, max] and written back before the next field, so the
            // day maximum is computed for the already adjusted year and month.
            int value = Math.max(min, Math.min(max, calendar.get(field)));
            calendar.set(field, value);
            // 月份从 0 开始，显示时加 1
            int shown = field == Calendar.MONTH ? 1 : 0;
            wheels[i].setAdapter(new NumericWheelAdapter(min + shown, max + shown));
            // The wheel index is value minus min; the month's +1 shift is applied to both adapter
            // ends, so it does not change the index.
            wheels[i].setCurrentItem(value - min);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
        }
    }

    private Calendar getSelectedCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, milliseconds included, so the result holds only what the
        // wheels show.
        calendar.clear();
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        // 先设为 1 号，避免改月份时日期溢出到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < fields.length; i++) {
            NumericWheelAdapter adapter = (NumericWheelAdapter) wheels[i].getAdapter();
            // getItem clamps the index into the adapter's range.
            int value = adapter.getItem(wheels[i].getCurrentItem());
            if (fields[i] == Calendar.MONTH) {
                value -= 1;
            }
            if (fields[i] == Calendar.DAY_OF_MONTH) {
                // Year and month are already set here, so a day left over from a longer month is
                // capped, e.g. 31 becomes 28 for February 2021.
                value = Math.min(value, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            calendar.set(fields[i], value);
        }
        return calendar;
    }

    private Date getSelectedDate() {
        return getSelectedCalendar().getTime();
    }

    private TextView createTitleButton(String text) {
        TextView button = new TextView(builder.context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor("#0076FF"));
        return button;
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, builder.context.getResources().getDisplayMetrics());
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() first leaves milliseconds at zero, so the bound is exact to the second.
        calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        return calendar;
    }

    private static Calendar yearEnd(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        return calendar;
    }

    /** min 到 max 的整数 */
    private static class NumericWheelAdapter implements WheelAdapter<Integer> {
        private final int min;
        private final int max;

        NumericWheelAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            // Indexes outside the range are clamped, e.g. min 1 and max 12 return 1 for index -3
            // and 12 for index 15.
            return min + Math.max(0, Math.min(index, max - min));
        }

        @Override
        public int indexOf(Integer o) {
            // Returns -1 for null or out-of-range values, otherwise the zero-based position.
            return o == null || o < min || o > max ? -1 : o - min;
        }
    }

    /**
     * 时间选择器的构造器
     */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        /**
         * Order matches the wheels: year, month, day, hour, minute, second; all are shown by
         * default.
         */
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels;
        private boolean centerLabel = true;
        private int titleBgColor = Color.parseColor("#F5F5F5");
        private String titleText = "";
        private int dividerColor = Color.parseColor("#E0E0E0");
        private int contentSize = 18;
        private float lineSpacingMultiplier = 2.0f;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int backgroundId;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /** 依次为年、月、日、时、分、秒是否显示 */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            this.labels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        /** true 时单位只显示在选中项后面，false 时每一项后面都显示 */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        public Builder setTitleText(String text) {
            this.titleText = text;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        /** 滚轮文字大小（sp） */
        public Builder setContentSize(int size) {
            this.contentSize = size;
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            this.lineSpacingMultiplier = multiplier;
            return this;
        }

        /** 初始选中的时间 */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** 可选时间的范围，为 null 的一端不限 */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** 弹框外部遮罩的颜色 */
        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        /** 弹框所在的根布局。选择器以对话框显示在当前界面之上，不需要指定根布局 */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            TimePickerView view = new TimePickerView(this);
            // Only a nonzero backgroundId changes the dim, and only its alpha byte is used, e.g.
            // alpha 128 gives a dim amount of about 0.5.
            if (view.dialog.getWindow() != null && backgroundId != 0) {
                // 遮罩颜色用窗口的 dim：取颜色的透明度
                view.dialog.getWindow().setDimAmount(Color.alpha(backgroundId) / 255f);
            }
            return view;
        }
    }

    /**
     * 选中时间回调
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
