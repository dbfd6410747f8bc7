/*
 * Base for home-page list entities; each subclass reports its module code from HomeIndex.
 */
package com.garraro.android.butler.ui.home.data.entity;

public abstract class HomeBaseEntity {
    /**
     * Static, so it holds the code of the most recently constructed entity of any subclass.
     */
    public static int homeIndex;

    public HomeBaseEntity() {
        homeIndex = getIndex();
    }

    public abstract int getIndex();
}
