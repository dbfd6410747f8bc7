/*
 * Lists the reviews passed under "listReviews" and routes reply requests from the adapter to
 * ReplyCommentActivity. The adapter receives this activity's handler. Each message carries a
 * position in arg1, a level in arg2 and, for nested replies, the parent review's index in what.
 * The handler resolves the comment and forwards its identifiers in the Intent.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.housesearch.adapter.HouseCommentAdapter;
import com.garraro.android.butler.housesearch.entity.HouseComment;

import java.util.List;

/**
 * 房源点评页面
 */
public class HouseRemarkActivity extends BaseActivity {
	private HouseCommentAdapter adapter;
	private ListView listView;
	private List<HouseComment> comments;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_remark);
		if (getIntent().getSerializableExtra("listReviews")!=null) {
			comments = (List<HouseComment>) getIntent().getSerializableExtra("listReviews");
		}
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_common_title)).setText("房源点评");

		listView = (ListView) findViewById(R.id.listview);
		// comments stays null when the extra is absent, and it is handed to the adapter as is.
		adapter = new HouseCommentAdapter(this, comments, handler);

		listView.setAdapter(adapter);

	}

	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			int position = msg.arg1;
			int type = msg.arg2;
			int parent = 0;

			HouseComment c = null;

			// Type 1 picks the top-level review at arg1, and type 2 picks reply arg1 inside the
			// review at index what. Any other type leaves c null, so nothing is started.
			switch (type) {
			case 1:
				c = comments.get(position);
				break;
			case 2:
				parent = msg.what;
				c = comments.get(parent).getCommentList().get(position);
				break;
			}
			if (c != null) {
				Intent intent = new Intent(HouseRemarkActivity.this,
						ReplyCommentActivity.class);
				// The level is forwarded so the reply screen can tell a review reply from a nested
				// one.
				intent.putExtra("type", type);
				intent.putExtra("reviewId", c.getReviewId());
				intent.putExtra("userName", c.getNickName());
				intent.putExtra("userUid", c.getUserUid());
				intent.putExtra("fhId", c.getFhId());
				intent.putExtra("section", c.getSection());
				intent.putExtra("titleType", c.getTitleType());
				startActivity(intent);
			}
		}
	};

	@Override
	public void goBack(View view) {
		super.goBack(view);
		finish();
	}

}
