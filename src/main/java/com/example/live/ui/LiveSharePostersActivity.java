/*
 * Shows a share poster for one live room and saves the visible screen as an image. onCreate wires
 * up the views and then reads the liveId extra. A non-empty id starts a room-detail request; on
 * success it fills the poster views and triggers a second request for a mini-program code image,
 * chosen by the room's live status. Both network callbacks return early once the activity is
 * finishing. Saving screenshots the whole activity and is triggered by a long press on the root
 * layout or a tv_save_photo click.
 */
package com.example.live.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.live.R;
import com.example.live.bean.LiveRoomInfoResult;
import com.belrario.common.utils.PictureConfigUtil;
import com.example.live.utils.ScreenShot;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LiveSharePostersActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivPosters;
    private TextView tvPostersContent;
    private ImageView ivPic, ivPostersCode;
    private TextView tvName, tvCity, tvDeptName;
    private String liveId;
    /**
     * Null until getLiveInfo succeeds. init() and the status check read its data field, which the
     * success check has already confirmed is non-null.
     */
    private LiveRoomInfoResult mLiveRoomInfo;
    private RelativeLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_share_posters);
        // Makes the status bar transparent and lets the layout extend beneath it, so the poster
        // reaches the top edge of the screen.
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(com.belrario.common.R.color.transparent).init();
        initView();
        // initView must run first, because initData can lead to init(), which writes into the
        // views found there.
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int i = view.getId();
        if (i == R.id.close) {//返回
            finish();

        } else if (i == R.id.tv_save_photo) {//保存图片
            saveImage();
        }
    }


    private void initView() {
        root = findViewById(R.id.root);
        findViewById(R.id.close).setOnClickListener(this);
        ivPosters = (ImageView) findViewById(R.id.im_posters);
        tvPostersContent = (TextView) findViewById(R.id.tv_posters_content);
        ivPic  = (ImageView) findViewById(R.id.im_posters_pic);
        tvName = (TextView) findViewById(R.id.tv_posters_username);
        tvCity = (TextView) findViewById(R.id.tv_posters_city);
        tvDeptName = (TextView) findViewById(R.id.tv_posters_location);
        ivPostersCode = (ImageView) findViewById(R.id.im_posters_code);

        // A long press anywhere on the root saves the poster and returns true. This consumes the
        // event, so no ordinary click follows the long press.
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                saveImage();
                return true;
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            liveId = intent.getStringExtra("liveId");
            // Without a non-empty liveId no request is made, and the poster keeps its layout
            // defaults.
            if (!TextUtils.isEmpty(liveId)){
                getLiveInfo();
            }
        }
    }

    private void init() {
        // Guards against being called before room details have arrived.
        if (mLiveRoomInfo == null) {
            return;
        }
        // The ending background image stands in while the room image loads and replaces it if
        // loading fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.live_ending_bg)
                .error(R.mipmap.live_ending_bg);
        Glide.with(this)
                .load(mLiveRoomInfo.data.getRoomImage())
                .apply(options)
                .into(ivPosters);
        tvPostersContent.setText(mLiveRoomInfo.data.getRoomName());

        // The head picture path is first turned into a full URL. The default head image covers
        // both loading and failure.
        PictureDisplayerUtil.display(PictureConfigUtil.getImageUrl(mLiveRoomInfo.data.getHeadPic()),ivPic,
                R.mipmap.live_default_head,R.mipmap.live_default_head);
        tvName.setText(mLiveRoomInfo.data.getWorkerName());
        tvCity.setText(mLiveRoomInfo.data.getCity());
        tvDeptName.setText(mLiveRoomInfo.data.getDeptName());
    }



    private void saveImage() {
        // Captures the activity as currently displayed, so the code image appears in the saved
        // picture only if it has already loaded. A non-empty result from savePic is treated as
        // success and picks the toast.
        Bitmap b = ScreenShot.takeScreenShot(LiveSharePostersActivity.this);
        if (!TextUtils.isEmpty(ScreenShot.savePic(b, LiveSharePostersActivity.this))) {
            CommonUtils.toast(mContext, "保存成功", 2);

        } else {
            CommonUtils.toast(mContext, "保存失败", 2);
        }
    }

    /**
     * 获取小程序码
     */
    private void getMiniCodeImage(String type){
        // The loading dialog opened here is closed in both callbacks once they pass the finishing
        // check.
        LoadDataDialog.showDialog(this);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("liveId", liveId);
        hashMap.put("type", type);
        Util.request("/stewardnew/miniapp/getMiniWxCodeUrlLive", hashMap, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                // Skips all UI work when the activity is already finishing, since its views are
                // being torn down.
                if (LiveSharePostersActivity.this.isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                // Only a successful result with a non-empty imageUrl updates the code view. A
                // successful result with an empty URL leaves the view unchanged and shows no
                // toast.
                if (result != null && result.success && result.data != null) {
                    String imageUrl = result.data.getString("imageUrl");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Glide.with(LiveSharePostersActivity.this).load(imageUrl).into(ivPostersCode);
                    }

                }else {
                    CommonUtils.toast(mContext, "小程序二维码获取失败", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (LiveSharePostersActivity.this.isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                CommonUtils.toast(mContext, "直播间信息获取失败", 2);
            }
        });
    }
    /**
     * 获取直播间详情
     * */
    private void getLiveInfo(){
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("liveId", liveId);
        // An id of 0 is sent as an empty string rather than as the text 0.
        hashMap.put("userId", UserInfoUtil.getId(this) != 0 ? (UserInfoUtil.getId(this) + "") : "");
        // liveId is placed both in the request path and in the parameters.
        Util.request("/stewardnew/live/" + liveId, hashMap, new CommonResultCallback<LiveRoomInfoResult>(LiveRoomInfoResult.class) {
            @Override
            public void onResult(LiveRoomInfoResult result) {
                if (LiveSharePostersActivity.this.isFinishing()) {
                    return;
                }
                // The result is stored before init() runs, because init reads mLiveRoomInfo.
                if (result != null && result.success && result.data != null) {
                    mLiveRoomInfo = result;
                    init();
                    // Maps live status to the code type: 2 to playback, 1 to play and 0 to
                    // advance. Any other status requests no code, so the code view stays empty.
                    // For example, a room with status 1 asks for the play code.
                    if (mLiveRoomInfo.data.getLiveStatus() == 2) {
                        getMiniCodeImage("playback");

                    } else if (mLiveRoomInfo.data.getLiveStatus() == 1){
                        getMiniCodeImage("play");

                    } else if (mLiveRoomInfo.data.getLiveStatus() == 0 ){
                        getMiniCodeImage("advance");
                    }
                } else {
                    CommonUtils.toast(mContext, "直播间信息获取失败", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (LiveSharePostersActivity.this.isFinishing()) {
                    return;
                }
                CommonUtils.toast(mContext, "直播间信息获取失败", 2);
            }
        });
    }
}
