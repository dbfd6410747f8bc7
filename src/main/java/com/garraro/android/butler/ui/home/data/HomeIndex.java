/*
 * Integer codes that each home-page entity returns from getIndex to name its module type; the
 * codes skip 7, and three house entities share 99.
 */
package com.garraro.android.butler.ui.home.data;

public class HomeIndex {


    public static final int HOME_MENU = 1;
    public static final int HOME_LELE_QUAN = 2;
    public static final int HOME_TOP_BANNER = 3;
    public static final int HOME_TOP_ENTER = 4;
    public static final int HOME_HOUSE_PRICE = 5;
    public static final int HOME_GOOD_HOUSE = 6;
    public static final int HOME_GUESS_TYPE = 8;
    public static final int HOME_GUESS_HOUSE = 99;
    public static final int HOME_MORE = 100;

}
