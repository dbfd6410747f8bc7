package com.garraro.android.butler.ui.user.event;

import com.belrario.common.entity.Result;

/**
 * 文件名称          HouseAndEntrustSuggestionEvent.java
 */
public class HouseAndEntrustSuggestionEvent extends Result {
}
