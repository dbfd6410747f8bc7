/*
 * Hosts a three-tab home screen whose tabs are fragments sharing one container; tabs switch by
 * hiding and showing them, and tabButtons and tabFragments use the same index. onCreate builds the
 * views and fragments through initViews before anything calls refreshable, then starts an
 * UploadTask and the update check. Each resume refreshes the unread badge, subscribes this
 * activity to chat events, and registers a push-notification receiver once; both are released in
 * onDestroy. Chat events lead to a chat-list refresh, push notifications lead to a home-fragment
 * refresh, and a second back press within two seconds closes the screen.
 */
package com.garraro.android.butler.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.garraro.android.butler.R;
import com.garraro.android.butler.task.UploadTask;
import com.garraro.android.butler.base.fragment.ChatListFragment;
import com.garraro.android.butler.base.fragment.HomeFragment;
import com.garraro.android.butler.base.fragment.UserCenterFragment;
import com.garraro.android.butler.base.widget.ToastHelper;
import com.garraro.android.butler.usercenter.activity.PublicCommissionActivity;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.ToastUtils;

public class HomeActivity extends BaseActivity2 implements EMEventListener, UploadTask.UpdateCallback {
    /**
     * Index 0 is home, 1 is the chat list and 2 is the user centre, the same order as
     * tabFragments; onTabClicked depends on this shared index.
     */
    private Button[] tabButtons;
    private int selectedTab;
    private Fragment[] tabFragments;
    /**
     * Index of the tab on screen; it starts at the default 0, which matches the home tab that
     * initViews selects and shows.
     */
    int currentTab;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * is always more than two seconds later and only shows the hint.
     */
    private long lastBackPressTime = 0;

    TextView unreadCountView;
    private OrderUpdateReceiver orderReceiver;
    /**
     * Set to homeFragment in initViews; the receiver and onRestart call it, so it must be assigned
     * before either can run.
     */
    private Refreshable refreshable;

    public interface Refreshable {
        void refresh();
    }

    private HomeFragment homeFragment;
    ChatListFragment chatListFragment;
    private UserCenterFragment userCenterFragment;

    /**
     * Stores isUpdateOrder as true when a push notification arrives, then asks the home fragment
     * to reload.
     */
    private class OrderUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            PreferenceUtils.save(arg0, "isUpdateOrder", true);
            refreshable.refresh();
        }
    }

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_home);

        initViews();

        // Runs with the channel name from ToastUtils; this activity receives its UpdateCallback
        // calls, which do nothing here.
        new UploadTask(this).execute(ToastUtils.getChannel(this));

        // check for app updates
        com.umeng.update.c_2.c(false);
        com.umeng.update.c_2.a(new UpdateCheckListener(this));
        com.umeng.update.c_2.c(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateUnreadBadge();

        EMChatManager.getInstance().activityResumed();
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage,
                EMNotifierEvent.Event.EventOfflineMessage,
                EMNotifierEvent.Event.EventConversationListChanged
        });

        // onResume runs on every return to the screen, so the null check keeps the receiver from
        // being registered twice.
        if (orderReceiver == null) {
            orderReceiver = new OrderUpdateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
            // The category limits delivery to notification broadcasts addressed to this app's
            // package.
            filter.addCategory(getPackageName());
            registerReceiver(orderReceiver, filter);
        }
    }

    @Override
    protected void onRestart() {
        // Reloads the home tab whenever the activity comes back after being stopped.
        refreshable.refresh();

        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws if the receiver was never registered, for example when
        // onResume never ran; the exception is swallowed so the chat listener below is still
        // removed.
        try {
            unregisterReceiver(orderReceiver);
        } catch (Exception e) {
        }

        EMChatManager.getInstance().unregisterEventListener(this);
    }

    private void initViews() {
        unreadCountView = (TextView) this.findViewById(R.id.unread_chathistory_number);

        // 初始化按钮
        tabButtons = new Button[3];
        tabButtons[0] = (Button) findViewById(R.id.btn_home);
        tabButtons[1] = (Button) findViewById(R.id.btn_chat_list);
        tabButtons[2] = (Button) findViewById(R.id.btn_usercenter);
        // 把第一个tab设为选中状态
        tabButtons[0].setSelected(true); {
            tabButtons[0].setTextColor(Color.parseColor("#ff0000"));
        }

        homeFragment = new HomeFragment();
        refreshable = homeFragment;
        chatListFragment = new ChatListFragment();
        userCenterFragment = new UserCenterFragment();
        tabFragments = new Fragment[3];
        tabFragments[0] = homeFragment;
        tabFragments[1] = chatListFragment;
        tabFragments[2] = userCenterFragment;

        // All three fragments are added at once with only home visible, so tab switches later just
        // hide and show them without recreating any.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, homeFragment)
                .add(R.id.fragment_container, chatListFragment)
                .add(R.id.fragment_container, userCenterFragment)
                .hide(chatListFragment)
                .hide(userCenterFragment)
                .show(homeFragment)
                .commit();
    }

    /**
     * Both entries open PublicCommissionActivity and differ only in the flag extra, 0 or 1; any
     * other view id does nothing.
     */
    public void clickMe(View nav) {
        Intent i;
        switch (nav.getId()) {
            case R.id.nav_voicesearch:
                i = new Intent(context, PublicCommissionActivity.class);
                i.putExtra("flag", 0);
                startActivity(i);
                break;
            case R.id.nav_delegation:
                i = new Intent(context, PublicCommissionActivity.class);
                i.putExtra("flag", 1);
                startActivity(i);
                break;
        }
    }

    /**
     * An unknown id leaves selectedTab at its previous value. Example: on tab 0, tapping
     * btn_usercenter sets selectedTab to 2, hides fragment 0, shows fragment 2, greys button 0,
     * turns button 2 red, and currentTab becomes 2.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                selectedTab = 0;
                break;
            case R.id.btn_chat_list:
                selectedTab = 1;
                break;
            case R.id.btn_usercenter:
                selectedTab = 2;
                break;
        }
        if (currentTab != selectedTab) {
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(tabFragments[currentTab]);
            // Adds the fragment only if it is not attached yet, so show always has something to
            // display.
            if (!tabFragments[selectedTab].isAdded()) {
                transaction.add(R.id.fragment_container, tabFragments[selectedTab]);
            }
            transaction.show(tabFragments[selectedTab]).commit();
        }
        // Colours are reset even when the current tab is tapped again, which leaves that tab
        // selected and red.
        tabButtons[currentTab].setSelected(false);
        tabButtons[currentTab].setTextColor(Color.parseColor("#a8a8a8"));
        tabButtons[selectedTab].setSelected(true);
        tabButtons[selectedTab].setTextColor(Color.parseColor("#ff0000"));
        currentTab = selectedTab;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled without any action.
        return true;
    }

    public void updateUnreadBadge() {
        // runOnUiThread runs the task at once on the main thread and posts it otherwise, so
        // callers on any thread can use this.
        this.runOnUiThread(new UnreadBadgeTask(this));
    }

    @Override
    public void onUpdateStarted() {

    }

    @Override
    public void onUpdateFinished() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Only Back's key-down is consumed; its key-up and all other keys go to the superclass.
        // Example: a press at 10000 ms shows the hint; one at 11500 ms (1500 ≤ 2000) finishes; one
        // at 12500 ms would show the hint again.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastHelper.show(getApplicationContext(), "再点一下就退出了哦~", Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
            }else{
                finish();
            }
        }else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Does not call the superclass, so nothing, including fragment state, is written into
     * outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {
        // All three event kinds registered in onResume lead to the same chat-list refresh; any
        // other event is ignored.
        switch (emNotifierEvent.getEvent()) {
            case EventNewMessage:
                refreshChatList();
                break;

            case EventOfflineMessage:
                refreshChatList();
                break;

            case EventConversationListChanged:
                refreshChatList();
                break;

            default:
                break;
        }
    }

    private void refreshChatList() {
        // Routed through runOnUiThread so the refresh touches views on the main thread whichever
        // thread delivered the event.
        runOnUiThread(new ChatListRefreshTask(this));
    }
}
