// Stand-in for the Umeng feedback SDK's FeedbackAgent: the feedback service is not available, so no conversation page opens.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void f() {
        // no feedback service here: nothing to open
    }
}
