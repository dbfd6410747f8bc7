/*
 * Holds the parts of one date, namely year, month, day, weekday text, Date, Calendar and a display
 * label, set through setters; only the Calendar also has a getter here.
 */
package com.belrario.common.entity;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期的各个部分
 */
public class DataFormat {
    private int year;
    private int month;
    private int day;
    private String weekday;
    private Date date;
    /**
     * The setter keeps the caller's Calendar object, so later changes to it show through
     * getmCalendar.
     */
    private Calendar mCalendar;
    /**
     * 是今天时为“今天”
     */
    private String currentDay;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Calendar getmCalendar() {
        return mCalendar;
    }

    public void setmCalendar(Calendar mCalendar) {
        this.mCalendar = mCalendar;
    }

    public void setCurrentDay(String currentDay) {
        this.currentDay = currentDay;
    }
}
