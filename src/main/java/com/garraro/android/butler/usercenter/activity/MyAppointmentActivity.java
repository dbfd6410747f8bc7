/*
 * Shows the user's appointments in a ListView backed by a NewHouseAdapter over an initially empty
 * list. onCreate builds the views, then starts a plain thread running AppointmentLoadRunnable with
 * this activity. AppointmentHandler, created with the activity, receives messages on the main
 * thread and appends any delivered list to the adapter.
 */
package com.garraro.android.butler.usercenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.housesearch.adapter.NewHouseAdapter;
import com.garraro.android.butler.housesearch.entity.HousesListItemBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约界面
 * 
 */
public class MyAppointmentActivity extends BaseActivity {

    private ListView listView;
    /**
     * The adapter is given this list at construction. New rows arrive through adapter.addItems.
     */
    private List<HousesListItemBean> appointments;
    NewHouseAdapter adapter;
    /**
     * Built during field initialisation on the main thread, so it uses the main looper and its
     * handleMessage can safely touch views.
     */
    AppointmentHandler handler = new AppointmentHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        initViews();
        new Thread(new AppointmentLoadRunnable(this)).start();

    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("我的预约");
        listView = (ListView) findViewById(R.id.lv_appointment);
        appointments = new ArrayList<HousesListItemBean>();
        adapter = new NewHouseAdapter(this, appointments);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AppointmentItemClickListener(this));
    }

    /**
     * Static, and holding only a WeakReference, so queued messages do not keep a closed activity
     * alive. Messages that arrive after the activity is collected are dropped.
     */
    public static class AppointmentHandler extends Handler {

        private final WeakReference<MyAppointmentActivity> activityRef;

        public AppointmentHandler(MyAppointmentActivity activity) {
            this.activityRef = new WeakReference<MyAppointmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MyAppointmentActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                // Message 0 carries a list in its Bundle under "housesListItemBean". A null or
                // empty list leaves the adapter unchanged.
                case 0:
                    List<HousesListItemBean> dataList = (List<HousesListItemBean>) msg
                            .getData().getSerializable("housesListItemBean");
                    if (dataList != null && dataList.size() > 0) {
                        activity.adapter.addItems(dataList);
                    }
                    break;
                }
            }
        }

    }

}
