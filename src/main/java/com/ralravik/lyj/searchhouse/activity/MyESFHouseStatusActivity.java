/*
 * Shows a house's status timeline as a vertical list. onCreate sets the layout, colours the title
 * bar and routes the return button to back navigation, then setupView sets the title, configures
 * the RecyclerView and hands the ESFTimeLine items from the "infos" extra to
 * ESFMyHouseStatusAdapter. The list is filled once at creation and nothing here changes it
 * afterwards.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.ESFTimeLine;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.ESFMyHouseStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyESFHouseStatusActivity extends BaseActivity {
    private TextView mTvTitle;
    private RecyclerView mRvMyhouseStatus;
    private List<ESFTimeLine> mList = new ArrayList<>();
    private ESFMyHouseStatusAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_esf_myhouse_status);

        findViewById(R.id.common_rLayout_title).setBackgroundResource(R.color.color_E7E7E7);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRvMyhouseStatus = (RecyclerView) findViewById(R.id.rv_myhouse_status);
        findViewById(R.id.rl_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                onBackPressed();
            }
        });

        setupView();
    }

    private void setupView() {
        mTvTitle.setText("房源时间轴");
        mRvMyhouseStatus.setLayoutManager(new LinearLayoutManager(this));
        // Declares that item changes do not resize the RecyclerView itself, so it can skip
        // re-measuring when the content changes.
        mRvMyhouseStatus.setHasFixedSize(true);
        mRvMyhouseStatus.setItemAnimator(new DefaultItemAnimator());

        // Calling addAll with a null list throws NullPointerException, so the caller must always
        // supply the "infos" extra.
        ArrayList<ESFTimeLine> esfTimeLines = getIntent().getParcelableArrayListExtra("infos");
        mList.addAll(esfTimeLines);

        mAdapter = new ESFMyHouseStatusAdapter(this, mList);
        mRvMyhouseStatus.setAdapter(mAdapter);
    }
}
