// Stand-in for the NIM UI kit: how one kind of conversation page looks and which actions it offers.
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    /** Background picture of the message list (a uri string), or null. */
    public String backgroundUri;
    /** Background color of the message list, used when there is no picture (0: none). */
    public int backgroundColor;
    /** Actions added after the page's own ones in the input panel's "more" area. */
    public ArrayList<BaseAction> actions;

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (actions == null) {
            return;
        }
        for (BaseAction action : actions) {
            action.onActivityResult(requestCode, resultCode, data);
        }
    }
}
