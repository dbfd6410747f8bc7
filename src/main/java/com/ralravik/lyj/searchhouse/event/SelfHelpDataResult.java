/*
 * Response holder whose data wraps one ReviewContentBean under recommendBySelf.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.ReviewContentBean;

public class SelfHelpDataResult extends Result{
    public ReviewContent data;

    public static class ReviewContent{
        public ReviewContentBean recommendBySelf;
    }
}
