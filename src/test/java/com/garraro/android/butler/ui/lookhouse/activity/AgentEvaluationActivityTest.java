/*
 * Runs the agent rating flow end to end against a backend started once for the class. A signed-in
 * user opens the entrusts screen and taps 匿名评价, and the intent this starts must target
 * AgentEvaluationActivity. That intent then builds the rating screen, whose three bars and text
 * field are filled before committing; the screen finishing is taken as the commit succeeding.
 * Last, the evaluation list opened for worker 5001 must show the written text together with the
 * masked name 李**.
 */
package com.garraro.android.butler.ui.lookhouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.garraro.android.butler.R;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.user.activity.MyEntrustRelativeActivity;
import com.ralravik.lyj.searchhouse.activity.AgentEvaluateListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signed in, the user rates the agent of an entrust waiting for a rating ("匿名评价" in "my
 * entrusts"); the rating then shows in the agent's evaluation list.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentEvaluationActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started in @BeforeClass so one backend serves every test in the class.
        AppHost.startBackend();
    }

    @Test
    public void ratingShowsInTheAgentsList() throws Exception {
        SignedInUser.signIn();
        final Activity entrusts = Robolectric.buildActivity(MyEntrustRelativeActivity.class,
                new Intent().putExtra("index", 0)).setup().get();
        // Entrust rows arrive after the screen is set up, so the check is repeated through waitFor
        // until a view with 匿名评价 is found; clicking any earlier would find nothing to click.
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SignedInUser.withText(SignedInUser.layout(entrusts), "匿名评价") != null;
            }
        }));
        SignedInUser.withText(SignedInUser.layout(entrusts), "匿名评价").performClick();
        // Robolectric records started activities instead of launching them, so the click's effect
        // is read back as the next started intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AgentEvaluationActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent hands its extras to the rating screen, which must then
        // show the agent name 张伟.
        final AgentEvaluationActivity rating = Robolectric.buildActivity(AgentEvaluationActivity.class, next).setup().get();
        assertNotNull(SignedInUser.withText(SignedInUser.layout(rating), "张伟"));
        // Each of the three rating bars is set to 5 before the text is entered.
        for (int bar : new int[]{R.id.rb_evaluate_one, R.id.rb_evaluate_two, R.id.rb_evaluate_three}) {
            ((RatingBar) rating.findViewById(bar)).setRating(5);
        }
        ((EditText) rating.findViewById(R.id.edt_evaluation_content)).setText("回复很快，讲解细致");
        rating.findViewById(R.id.tv_commit).performClick();
        // The rating screen finishing is the only sign checked that the commit went through.
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rating.isFinishing();
            }
        }));

        // The workerId "5001" selects whose evaluations the list loads; the new rating must show
        // there with the rater's masked name.
        Bundle extras = new Bundle();
        extras.putString("workerId", "5001");
        final Activity list = Robolectric.buildActivity(AgentEvaluateListActivity.class, new Intent().putExtras(extras)).setup().get();
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View root = SignedInUser.layout(list);
                return SignedInUser.withText(root, "回复很快，讲解细致") != null && SignedInUser.withText(root, "李**") != null;
            }
        }));
    }
}
