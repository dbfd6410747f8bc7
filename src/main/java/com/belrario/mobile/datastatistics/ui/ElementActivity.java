/*
 * Shows one captured screen element (pageType 1) or whole page (pageType 2) taken from
 * ViewInfoData, lets the user name an indicator for it, previews its counts in a WebView chart,
 * and saves the indicator. onCreate reads the intent extras and the shared entity. initView then
 * binds views and listeners and calls init, which fills the labels, maps the app ID, shows the
 * image and builds the chart WebView. jsNewData is exposed to the chart page's script as "Jin"; it
 * queries metrics and pushes them into the page through javascript:setData. Saving runs
 * CollectViewInfoTask to write the bitmap to a file, uploads that file, then posts the parameters
 * with the returned image URL in saveData.
 */
package com.belrario.mobile.datastatistics.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.DSManager;
import com.belrario.mobile.datastatistics.GlobalRequest;
import com.belrario.mobile.datastatistics.R;
import com.belrario.mobile.datastatistics.entity.AppMarqueeMetricsData;
import com.belrario.mobile.datastatistics.marquee.ViewInfoEntity;
import com.belrario.mobile.datastatistics.utils.Common;
import com.belrario.mobile.datastatistics.utils.FileUtil;
import com.belrario.mobile.datastatistics.utils.PathUtils;
import com.belrario.mobile.datastatistics.utils.UploadUtils;
import com.belrario.mobile.datastatistics.utils.ViewInfoData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the back and save views; the label views and checkboxes get their own
 * anonymous listeners in initView.
 */
public class ElementActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvIndicatorsTitle, tvPageName, tvText, tvLocation, tvPageElement, tvData;
    private TextView tvLabelPage, tvLabelEid, tvLabelIndex, tvLabelObj, tvSave, tvCharts;
    private ImageView back, imPageElement;
    private TableLayout tlPageInfo;
    private CheckBox cbText,cbLocation;
    private EditText editIndicatorsName;
    private TextView title;
    private RelativeLayout rlChartLayout;
    private ConstraintLayout rlCbTextLayout,rlCbLocationLayout;
    private LinearLayout llChartType;

    private WebView mViewEChat;
    private StaticLoadingDialog staticLoadingDialog;
    /**
     * Taken from the launching intent and sent only with the save request, as createWorkerId and
     * token; an empty string is sent when either is missing.
     */
    private String workerId,token;
    /**
     * Set by init from the configured app ID and sent as indexModelId by both the chart query and
     * the save; it stays null if init returns early because there is no entity.
     */
    String appid;
    /**
     * 2 selects page mode; any other value is treated as element mode, and 1 is the default when
     * the extra is absent.
     */
    private int pageType=1;
    /**
     * Shared capture read once in onCreate; it may be null, and most methods check for that before
     * reading its fields.
     */
    private ViewInfoEntity viewInfoEntity;
    /**
     * Holds the last parsed chart response; it is overwritten on each successful query.
     */
    private AppMarqueeMetricsData metricsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_element);

        // A missing extra falls back to element mode.
        pageType=getIntent().getIntExtra("pageType",1);
        workerId=getIntent().getStringExtra("workerId");
        token=getIntent().getStringExtra("token");
        // Must be read before initView, because initView and init branch on whether it is null and
        // on its position and obj fields.
        viewInfoEntity= ViewInfoData.getViewInfoEntity();

        initView();
    }


    /**
     * Detaches the chart WebView from its container, then destroys it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放资源
        if (mViewEChat != null) {
            // Clears history and child views while the WebView is still attached and usable.
            mViewEChat.clearHistory();
            mViewEChat.removeAllViews();
            ViewGroup parent = (ViewGroup) mViewEChat.getParent();
            if (parent != null) {
                // The WebView is removed from its parent before destroy() so the layout no longer
                // holds a destroyed view; mViewEChat is null when init returned early, hence the
                // outer check.
                parent.removeView(mViewEChat);
            }
            mViewEChat.destroy();
        }
    }

    /**
     * Binds every view first, because init, called at the end, writes into these views. The fake
     * bold flag is set on the paint instead of through a typeface.
     */
    private void initView(){
        back=findViewById(R.id.back);
        title = findViewById(R.id.title);
        tvIndicatorsTitle = findViewById(R.id.tv_indicators_title);
        tvIndicatorsTitle.getPaint().setFakeBoldText(true);
        editIndicatorsName = findViewById(R.id.edit_indicators_name);
        tvPageName = findViewById(R.id.tv_page_name);
        tvPageName.getPaint().setFakeBoldText(true);
        rlCbTextLayout=findViewById(R.id.cl_cb_text);
        rlCbLocationLayout=findViewById(R.id.cl_cb_location);
        cbText=findViewById(R.id.cb_text);
        tvText = findViewById(R.id.tv_text);
        tvText.getPaint().setFakeBoldText(true);
        cbLocation=findViewById(R.id.cb_location);
        tvLocation = findViewById(R.id.tv_location);
        tvLocation.getPaint().setFakeBoldText(true);
        tlPageInfo = findViewById(R.id.tl_page_info);
        tvLabelPage = findViewById(R.id.tv_label_page);
        tvLabelEid = findViewById(R.id.tv_label_eid);
        tvLabelIndex = findViewById(R.id.tv_label_index);
        tvLabelObj = findViewById(R.id.tv_label_obj);
        imPageElement = findViewById(R.id.im_page_element);
        tvPageElement = findViewById(R.id.tv_page_element);
        tvPageElement.getPaint().setFakeBoldText(true);
        rlChartLayout = findViewById(R.id.chart_view);
        tvData = findViewById(R.id.tv_data);
        tvData.getPaint().setFakeBoldText(true);
        tvSave=findViewById(R.id.tv_save);
        tvCharts=findViewById(R.id.tv_charts);
        llChartType=findViewById(R.id.chart_type_layout);

        back.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // Page mode hides both checkbox rows and the element info table. Both modes use "A-" as
        // the indicator prefix, which is later joined to the typed name.
        if (pageType==2){
            title.setText("定义页面");
            rlCbTextLayout.setVisibility(View.GONE);
            rlCbLocationLayout.setVisibility(View.GONE);
            tlPageInfo.setVisibility(View.GONE);
            tvIndicatorsTitle.setText("A-");
            tvCharts.setText("浏览（次）");
        }else {
            // The position row is shown only when the capture has a non-empty position list, and
            // it starts checked so the first query includes the position.
            if (viewInfoEntity==null||viewInfoEntity.position==null||viewInfoEntity.position.size()==0){
                rlCbLocationLayout.setVisibility(View.GONE);
            }else {
                cbLocation.setChecked(true);
            }
            // The text row likewise depends on a non-empty obj.
            if (viewInfoEntity==null||TextUtils.isEmpty(viewInfoEntity.obj)){
                rlCbTextLayout.setVisibility(View.GONE);
            }else {
                cbText.setChecked(true);
            }
            title.setText("定义元素");
            tvIndicatorsTitle.setText("A-");
            tvCharts.setText("点击（次）");
        }

        // This listener is registered after the default setChecked calls above, so those initial
        // checks do not reload a WebView that has not been created yet. Later user toggles reload
        // the chart page, so it can request data again with the new enableText and enablePosition
        // flags.
        cbText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mViewEChat.reload();
            }
        });

        cbLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mViewEChat.reload();
            }
        });

        // Tapping the label reports the click to DSAgent and flips the checkbox, which in turn
        // fires the reload listener above.
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                cbText.setChecked(!cbText.isChecked());
            }
        });

        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                cbLocation.setChecked(!cbLocation.isChecked());
            }
        });

        //限制输入内容
        editIndicatorsName.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Checks every character of the inserted range. If any one is not a letter, digit,
                // "_" or "-", the whole insertion is dropped by returning ""; returning null keeps
                // the input unchanged. For example, pasting "ab c" inserts nothing because the
                // space fails. Character.isLetterOrDigit also accepts non-Latin letters.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))&&!Character.toString(source.charAt(i)).equals("_")
                            &&!Character.toString(source.charAt(i)).equals("-")) {
                        return "";
                    }
                }
                return null;
            }

        }});

        init();
    }

    /**
     * Returns at once when there is no capture, which leaves the labels empty, appid null, and no
     * image or chart.
     */
    private void init(){
        if (viewInfoEntity==null){
            return;
        }

        tvPageName.setText(viewInfoEntity.page);
        tvLabelPage.setText(viewInfoEntity.page);

        if (pageType==1){
            tvLabelEid.setText(viewInfoEntity.path);
            if (viewInfoEntity.position!=null&&viewInfoEntity.position.size()!=0){
                // Shows the last entry of the position list as the index; jsNewData and the save
                // task read it back from this label. For a two-entry list, the second entry is
                // shown.
                tvLabelIndex.setText(viewInfoEntity.position.get(viewInfoEntity.position.size()-1));
            }
            tvLabelObj.setText(viewInfoEntity.obj);
            // TextView runs the input filters on setText as well, so an obj containing any
            // disallowed character leaves the name field empty.
            editIndicatorsName.setText(viewInfoEntity.obj);
        }

        // Maps the configured app ID to the indexModelId string sent to the server; any unlisted
        // ID falls back to "4", the same value as APP002.
        switch (DSManager.getInstance().getAppConfig().mAppID){
            case APP001:
                appid="1";
                break;
            case APP002:
                appid="4";
                break;
            case APP003:
                appid="5";
                break;
            case APP004:
                appid="6";
                break;
            case APP005:
                appid="7";
                break;
            default:
                appid="4";
                break;
        }
        initImage();
        initChart();
    }

    /**
     * Page mode previews the full screenshot and element mode previews the view bitmap;
     * setImageBitmap is wrapped in a try so a failure only logs.
     */
    private void initImage(){
        if (viewInfoEntity!=null){
            Bitmap bitmap;
            if (pageType==2){
                bitmap=viewInfoEntity.screenshotUri;
            }else {
                bitmap=viewInfoEntity.viewUri;
            }
            try {
                imPageElement.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The WebView is built in code and added to rlChartLayout, so getChartsData can later detach
     * and re-add this same instance.
     */
    private void initChart() {
        mViewEChat = new WebView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewEChat.clearHistory();
        mViewEChat.clearFormData();
        mViewEChat.setLayoutParams(params);
        mViewEChat.clearCache(true);
        //加载本地图表页面
        mViewEChat.loadUrl("file:///android_asset/statisshakeUserInfoRadar.html");
        WebSettings webSettings = mViewEChat.getSettings();
        webSettings.setJavaScriptEnabled(true); //设置支持js脚本
        //WebSettings.LOAD_NO_CACHE 不使用缓存
        webSettings.setCacheMode(2);
        //开启手势缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        //添加了加载js的接口
        mViewEChat.addJavascriptInterface(this, "Jin");
        if (rlChartLayout!=null){
            rlChartLayout.addView(mViewEChat);
        }
    }

    /**
     * Save checks that a name was typed and that a capture exists before showing the dialog. The
     * dialog is created once and reused on later saves.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.back){
            finish();
        }else if (id == R.id.tv_save){
            if (TextUtils.isEmpty(editIndicatorsName.getText().toString())){
                Toast.makeText(this,"请输入指标名称",Toast.LENGTH_SHORT).show();
                return;
            }
            if (viewInfoEntity==null){
                Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
                return;
            }

            if (staticLoadingDialog==null){
                staticLoadingDialog=new StaticLoadingDialog(this);
                staticLoadingDialog.setText("正在保存");
            }
            staticLoadingDialog.show();
            Bitmap bitmap;
            // Element mode uploads uploadUri, a different bitmap from the viewUri shown in the
            // preview.
            if (pageType==2){
                bitmap=viewInfoEntity.screenshotUri;
            }else {
                bitmap=viewInfoEntity.uploadUri;
            }
            // Writing the bitmap to a file happens on the task's background thread; the upload and
            // the save request continue in onPostExecute.
            CollectViewInfoTask task=new CollectViewInfoTask(this);
            task.execute(bitmap);
        }
    }

    @JavascriptInterface
    public void jsNewData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyChartsBean bean = new MyChartsBean();
                String baseUrl = Common.getBaseApi() + "analysis/data/queryAppMarqueeMetricsData";
                Map<String, String> params = new HashMap<>();
                // Both modes send appid, platform "4" and pid. Element mode adds eid, position,
                // obj and the two checkbox flags as "1" or "0". Empty or null values are sent as
                // empty strings.
                params.put("indexModelId", appid);
                params.put("indexPlatform", "4");
                if (pageType==2){
                    params.put("marIndexType", "2");
                    // The series name follows the mode and matches the tvCharts label set in
                    // initView.
                    bean.seriesName="浏览（次）";
                }else {
                    params.put("marIndexType", "1");
                    params.put("eid", TextUtils.isEmpty(viewInfoEntity.path)?"":viewInfoEntity.path);
                    params.put("position", TextUtils.isEmpty(tvLabelIndex.getText().toString())?"":tvLabelIndex.getText().toString());
                    params.put("obj", TextUtils.isEmpty(viewInfoEntity.obj)?"":viewInfoEntity.obj);
                    params.put("enableText", cbText.isChecked()?"1":"0");
                    params.put("enablePosition", cbLocation.isChecked()?"1":"0");
                    bean.seriesName="点击（次）";
                }
                params.put("pid", !TextUtils.isEmpty(viewInfoEntity.page)?viewInfoEntity.page:"");
                getChartsData(baseUrl,params,bean);
            }
        });
    }

    /**
     * Sends a POST whose parameters are encoded into the URL by createUrlFromParams, then on
     * success fills the bean and either draws the chart or shows a no-data view.
     */
    private void getChartsData(String url, Map<String, String> params,MyChartsBean bean) {
        StringRequest request = new StringRequest(Request.Method.POST,
            Common.createUrlFromParams(url, params), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    metricsData = JSON.parseObject(response, AppMarqueeMetricsData.class);
                    if (metricsData != null) {
                        if (metricsData.getSuccess() && metricsData.getData() != null) {
                            List<Integer> pvValues = new ArrayList<>();
                            List<String> dayLabels = new ArrayList<>();
                            // Keeps only rows whose DAY and PV values are both present and
                            // non-empty, adding them to the two lists in the same order so index i
                            // of each refers to the same day. For example, rows (d1, "5") and ("",
                            // "3") give seriesData [5] and xAxisData ["d1"].
                            for (AppMarqueeMetricsData.MarqueeMetricsData.ChartsData data : metricsData.getData().getList()) {
                                AppMarqueeMetricsData.MarqueeMetricsData.ChartsData.ChartsValueData dayValue =
                                        data.getDAY();
                                AppMarqueeMetricsData.MarqueeMetricsData.ChartsData.ChartsValueData pvValue =
                                        data.getPV();
                                if (dayValue != null && pvValue != null) {
                                    if (!TextUtils.isEmpty(dayValue.getValue()) &&
                                            !TextUtils.isEmpty(pvValue.getValue())) {
                                        // PV values are parsed with Integer.valueOf.
                                        pvValues.add(Integer.valueOf(pvValue.getValue()));
                                        dayLabels.add(dayValue.getValue());
                                    }
                                }
                            }
                            bean.seriesData.addAll(pvValues);
                            bean.xAxisData.addAll(dayLabels);
                            // The two lists always grow together, so both are empty or both hold
                            // data.
                            if (pvValues.size() > 0&&dayLabels.size() > 0) {
                                // The WebView is re-added because an earlier empty response may
                                // have replaced it with the no-data view.
                                rlChartLayout.removeAllViews();
                                rlChartLayout.addView(mViewEChat);
                                llChartType.setVisibility(View.VISIBLE);
                                // Passes the bean, serialized by fastjson, to the page's setData
                                // function.
                                mViewEChat.loadUrl("javascript:setData(" + JSON.toJSONString(bean) + ")");
                            } else {
                                // With no usable rows, the chart area is replaced by the inflated
                                // no-data layout at a fixed height, and the chart type row is
                                // hidden.
                                View view = LayoutInflater.from(DSManager.mContext).inflate(R.layout.nodata_view, null);
                                if (rlChartLayout != null) {
                                    rlChartLayout.removeAllViews();
                                    llChartType.setVisibility(View.GONE);
                                    rlChartLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 386);
                                }
                            }
                        } else {
                            // A response with success false or no data, and an empty response body
                            // below, both show the same toast.
                            Toast.makeText(ElementActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(ElementActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ElementActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
        GlobalRequest.getInstance(DSManager.mContext).
                addToRequestQueue(request);
    }

    /**
     * 保存数据
     * @param params
     * @param imgUrl
     */
    private void saveData(Map<String,String> params,String imgUrl){
        // Adds the uploaded image URL to the parameters built in onPostExecute, then posts them to
        // the save endpoint.
        params.put("imgPath",imgUrl);

        String baseUrl = Common.getBaseApi()+"analysis/marquee/saveAppMarqueeMetrics";
        StringRequest request = new StringRequest(Request.Method.POST, Common.createUrlFromParams(baseUrl,params), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // The loading dialog opened in onClick is dismissed here and in the error
                // listener, whatever the outcome.
                if (staticLoadingDialog!=null){
                    staticLoadingDialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = JSON.parseObject(result);
                    boolean success = object.getBoolean("success");
                    String error = object.getString("errorInfo");
                    // On success the activity closes. On failure the server's errorInfo is shown
                    // when present, otherwise a generic message.
                    if (success){
                        Toast.makeText(ElementActivity.this,"保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        if (TextUtils.isEmpty(error)){
                            Toast.makeText(ElementActivity.this,"保存失败", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ElementActivity.this,error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Toast.makeText(ElementActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (staticLoadingDialog!=null){
                    staticLoadingDialog.dismiss();
                }
                Toast.makeText(ElementActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
        GlobalRequest.getInstance(DSManager.mContext).
                addToRequestQueue(request);
    }

    /**
     * Runs in two stages: doInBackground writes the bitmap to a file off the UI thread, and
     * onPostExecute, back on the UI thread, reads the views, uploads the file and chains into
     * saveData.
     */
    class CollectViewInfoTask extends AsyncTask<Bitmap, Void, Uri> {
        private final Activity activity;
        public CollectViewInfoTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Uri doInBackground(Bitmap... params) {
            // A null directory root ends the task with a null Uri.
            String pathTag = Common.getScreenshotDirectoryRoot(activity);
            if (pathTag == null) {
                return null;
            }

            ViewInfoEntity viewInfoEntity = new ViewInfoEntity();
            //收集图片到内置目录
            File cacheDir = new File(pathTag);
            // Existing files in the directory are deleted first, so only the new picture remains
            // in it.
            if (cacheDir.exists()) {
                File[] files = cacheDir.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }
            Bitmap screenShotBitmap = null;
            // Only the first bitmap passed to execute is used; with none or a null one, the result
            // is null.
            if (params != null && params.length != 0) {
                screenShotBitmap = params[0];
            }
            if (screenShotBitmap != null) {
                File pictureSource = FileUtil.writeBitmapToDirectory(screenShotBitmap, cacheDir);
                return Uri.fromFile(pictureSource);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Uri screenPictureUri) {
            super.onPostExecute(screenPictureUri);
            Map<String,String> params=new HashMap<>();
            params.put("indexModelId", appid);
            params.put("indexPlatform", "4");
            if (pageType==2){
                params.put("marIndexType", "2");
            }else {
                //1：元素；2：页面
                params.put("marIndexType", "1");
            }
            // The indicator name is the prefix label joined to the typed text, so typing
            // "login_btn" sends "A-login_btn".
            params.put("indexName", tvIndicatorsTitle.getText().toString()+editIndicatorsName.getText().toString());

            // "operation" is sent as the fixed value "0".
            params.put("operation", "0");
            params.put("pid", TextUtils.isEmpty(viewInfoEntity.page)?"":viewInfoEntity.page);
            params.put("eid", TextUtils.isEmpty(viewInfoEntity.path)?"":viewInfoEntity.path);
            params.put("position", TextUtils.isEmpty(tvLabelIndex.getText().toString())?"":tvLabelIndex.getText().toString());
            params.put("obj", TextUtils.isEmpty(viewInfoEntity.obj)?"":viewInfoEntity.obj);
            params.put("enableText", cbText.isChecked()?"1":"0");
            params.put("enablePosition", cbLocation.isChecked()?"1":"0");
            // Only the save request carries the worker ID and token from the intent.
            params.put("createWorkerId", TextUtils.isEmpty(workerId)?"":workerId);
            params.put("token", !TextUtils.isEmpty(token)?token:"");

            try {
                // The file Uri is turned into a filesystem path for the upload. An empty path
                // shows a failure toast, and a thrown exception is logged; both close the dialog.
                String path=PathUtils.getPath(ElementActivity.this,screenPictureUri);
                if (!TextUtils.isEmpty(path)){
                    // Each upload callback that is not complete shows its own message and closes
                    // the dialog; complete passes the image URL on to saveData, which closes it
                    // later.
                    UploadUtils.getUploadUrl(ElementActivity.this, new File(path), null, new UploadUtils.UploadListener() {
                        @Override
                        public void complete(File screenPicture, String imgUrl) {
                            saveData(params,imgUrl);
                        }

                        @Override
                        public void noToken() {
                            Toast.makeText(ElementActivity.this, "获取token失败", Toast.LENGTH_SHORT).show();
                            if (staticLoadingDialog!=null){
                                staticLoadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void serverError() {
                            Toast.makeText(ElementActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            if (staticLoadingDialog!=null){
                                staticLoadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void error() {
                            Toast.makeText(ElementActivity.this, "服务错误", Toast.LENGTH_SHORT).show();
                            if (staticLoadingDialog!=null){
                                staticLoadingDialog.dismiss();
                            }
                        }
                    });
                }else {
                    Toast.makeText(ElementActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    if (staticLoadingDialog!=null){
                        staticLoadingDialog.dismiss();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                if (staticLoadingDialog!=null){
                    staticLoadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * Serialized with fastjson into the argument of the page's setData. seriesName is set per mode
     * in jsNewData, and seriesData and xAxisData are filled index-aligned in getChartsData.
     */
    class MyChartsBean{
        public String seriesName;
        public List<Integer> newSeriesData = new ArrayList<>();
        public List<Integer> seriesData = new ArrayList<>();
        public List<String> xAxisData = new ArrayList<>();
    }
}
