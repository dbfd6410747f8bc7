// Stand-in for ImmersionBar: the status bar settings of one activity.
package com.gyf.immersionbar;

public class BarParams {
    public int statusBarColor;
    public float statusBarAlpha;
    public boolean darkFont;
    public boolean fits;
    public boolean keyboardEnable;
    public int keyboardMode;
}
