/*
 * Application subclass that sets up app-wide services when the process starts. onCreate
 * initialises the Baidu map SDK, publishes itself through the static instance and appContext,
 * loads the shared typeface, initialises the user cache, creates a location client, and starts
 * JPush and the image loader. Other code reaches it through getInstance or the static fields.
 * Through it, callers share a lazily built Volley request queue, the current city and location,
 * and the IM user name kept in preferences. The statics stay null until onCreate has run.
 */
package com.garraro.android.butler.base;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.garraro.android.butler.db.DatabaseHelper;
import com.garraro.android.butler.base.entity.User;
import com.garraro.android.butler.storesearch.entity.AgentInfo;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.cache.UserCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.Map;

public class JJSAplication extends Application {
	private static final String TAG = "JJSAplication";
	/**
	 * Assigned in onCreate, so getInstance returns null before the application has been created.
	 */
	private static JJSAplication instance = null;
	public boolean enabled = true;
	public static Context appContext;// 上下文
	public static UserCache userCache = new UserCache();// 用户缓存
	
	public Typeface typeFace;
	private boolean sessionValid = true;
	private boolean loginRequired = false;
	public String city;
	private RequestQueue requestQueue;
	private Map<String, User> users;
	private String imUserName = null;

	public LocationClient locationClient;
	public TextView titleView;
	public double longitude;//经度
	public double latitude;//纬度
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	// 单例模式获取唯一实例
	public static synchronized JJSAplication getInstance() {
		return instance;
	}
	public boolean isSessionValid() {
		return sessionValid;
	}

	public boolean isLoginRequired() {
		return loginRequired;
	}

	public void setLoginRequired(boolean loginRequired) {
		this.loginRequired = loginRequired;
	}

	public void setSessionValid(boolean sessionValid) {
		this.sessionValid = sessionValid;
	}

	public String getImUserName() {
		// Reads preferences only while the in-memory copy is null, so a name that was never stored
		// is looked up again on every call.
		if (imUserName == null) {
			imUserName = PreferenceUtils.getString(appContext, "imUserName", null);
		}
		return imUserName;
	}

	public void setImUserName(String imUserName) {
		// Writes preferences as well as the field, so the name survives a restart of the process.
		PreferenceUtils.putString(appContext, "imUserName", imUserName);
		this.imUserName = imUserName;
	}
	public Map<String, User> getUsers() {
		return userCache.getUsers();
	}
	//获取经纪人个人信息
		public Map<String, AgentInfo> getBrokerInfos() {
			Map<String, AgentInfo> userList = new HashMap<String, AgentInfo>();
			// Reads every BROKER_INFO row into a map keyed by workerNo. If two rows share a
			// workerNo, the later row replaces the earlier one, and an empty table gives an empty
			// map.
			Cursor cursor = DatabaseHelper.getInstance(appContext).getWritableDatabase().rawQuery("select * from BROKER_INFO",null);
			while (cursor.moveToNext()) {
				String workerId = cursor.getString(cursor.getColumnIndex("workerId"));
				String workerNo = cursor.getString(cursor.getColumnIndex("workerNo"));
				String headPic = cursor.getString(cursor.getColumnIndex("headPic"));
				String workerName = cursor.getString(cursor.getColumnIndex("workerName"));
				
				String showPhone = cursor.getString(cursor.getColumnIndex("showPhone"));
				AgentInfo user = new AgentInfo();
				user.setHeadPic(headPic);
				user.setShowPhone(showPhone);
				user.setWorkerId(workerId);
				user.setWorkerNo(workerNo);
				user.setWorkerName(workerName);
				userList.put(workerNo, user);
			}
			cursor.close();
			return userList;
		}

	public JJSAplication() {
	}

	@Override
	public void onCreate() {
		super.onCreate();

		/**
		 * 应用程序启动时初始化百度地图API引擎
		 */

		SDKInitializer.initialize(this);
		// instance and appContext must be set before userCache.init and any preference access,
		// since both go through appContext.
		instance = this;
		appContext = this;
		typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font.TTF");

		userCache.init(appContext);
		// The listener is registered here but the client is not started, so no fixes arrive until
		// something calls start.
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new AppLocationListener(this));

		// 初始化极光推送
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		
		// 图片缓存
		initImageLoader(getApplicationContext());
		
		
	}
	
	/**
	 * 获取请求队列
	 * 
	 * @return
	 */
	public RequestQueue getRequestQueue() {
		// Created on first use and reused afterwards, so every request shares one queue.
		if (requestQueue == null) {
			// 获取请求队列
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// A null or empty tag falls back to TAG, so cancelRequests(TAG) cancels every request
		// queued without its own tag.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	/**
	 * 取消指定tag的请求
	 * 
	 * @param tag
	 */
	public void cancelRequests(Object tag) {
		// If no request has been queued yet, the queue does not exist and there is nothing to
		// cancel.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}
	/**
	 * 图片的缓存方式和读取方式
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		// Newest tasks run first (LIFO), and only one size per image is kept in memory. Disk files
		// are named by MD5 hash, and the disk cache is capped at 52428800 bytes, i.e. 50 MiB.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(52428800)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
	
}
