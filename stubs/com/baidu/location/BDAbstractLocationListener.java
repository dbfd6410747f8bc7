// Stand-in for the Baidu location SDK: the location callback.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onReceiveVdrLocation(BDLocation location) {
    }
}
