package com.garraro.android.butler.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * Adds nothing of its own; all behaviour is inherited from JCommonService.
 */
public class JPService extends JCommonService{

}
