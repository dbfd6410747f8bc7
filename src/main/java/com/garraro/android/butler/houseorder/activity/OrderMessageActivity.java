/*
 * Full-screen message screen that shows a title and a message passed in the Intent. The message is
 * split at "||" into two parts, and each part goes to its own label pair; a pair is hidden when
 * its part is empty. Closing the screen plays the dialog_exit animation.
 */
package com.garraro.android.butler.houseorder.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.utils.ToastUtils;

public class OrderMessageActivity extends BaseActivity {
	private String message;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_message);
		WindowManager.LayoutParams params= getWindow().getAttributes(); 
        // Stretches the window to fill the screen in both directions.
        params.width = WindowManager.LayoutParams.MATCH_PARENT; 
        params.height = WindowManager.LayoutParams.MATCH_PARENT; 
        this.getWindow().setAttributes(params); 
        // The extra key is spelled "mssage", so the sender must use the same spelling.
        message = this.getIntent().getStringExtra("mssage");
        title = this.getIntent().getStringExtra("title");
        showMessage();
	}
	
	@Override
	public void finish() {
		super.finish();	
		overridePendingTransition(0, R.anim.dialog_exit);
	}
	
	private void showMessage(){
		((TextView) findViewById(R.id.tv_common_title)).setText(title);
		TextView tv_customer_msg_desc = (TextView)findViewById(R.id.ordermessage_owner_desc);
		TextView tv_customer_msg = (TextView)findViewById(R.id.ordermessage_owner);
		TextView tv_owner_msg_desc = (TextView)findViewById(R.id.ordermessage_customer_desc);
		TextView tv_owner_msg = (TextView)findViewById(R.id.ordermessage_customer);
		String messag[] = splitMessage(message);
		// First part empty: only the second part is shown, in the ordermessage_owner views, and a
		// bottom padding of 16dp is added to its label.
		if(messag[0].equalsIgnoreCase("")){
			tv_owner_msg_desc.setVisibility(View.GONE);
			tv_owner_msg.setVisibility(View.GONE);
			tv_customer_msg_desc.setPadding(0, 0, 0, ToastUtils.dip2px(this, 16.0F));
			tv_customer_msg.setText(messag[1]);
		}else if(messag[1].equalsIgnoreCase("")){
			tv_customer_msg_desc.setVisibility(View.GONE);
			tv_customer_msg.setVisibility(View.GONE);
			tv_owner_msg.setText(messag[0]);
		}else{
			tv_owner_msg.setText(messag[0]);
			tv_customer_msg.setText(messag[1]);
		}
	}
	
	/**
	 * 分割买卖方消息
	 */
	private String[] splitMessage(String message){
		// "a||b" gives ["a","b"]. "a" or "a||" gives ["a",""], because split drops trailing empty
		// strings. "||b" gives ["","b"]. Any parts after the second are ignored.
		String[] messageArray = message.split("\\|\\|");
		if (messageArray.length < 2){
			return new String[]{messageArray[0].toString(),""};
		}
		return new String[]{messageArray[0].toString(),messageArray[1].toString()};
	}
}
