package com.belrario.common.entity;

/**
 * 网络状态变化
 */
public class NetworkConnectChangedEvent {
    public boolean isNetworkAvailable = false;//连接是否可用
    /**
     * The default says wifi, yet isNetworkAvailable stays false until it is set.
     */
    public int netType = 1; //   0 无连接 1 wifi 3 4G
}
