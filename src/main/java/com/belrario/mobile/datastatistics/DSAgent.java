/*
 * Static entry point that turns clicks, custom events, network errors and the installed-package
 * list into EventInfo or ErrorInfo objects and uploads each one immediately through UploadData.
 * Click calls resolve the page, the view path, the list position and the text through ViewInfoData
 * before sharing report(). The upload paths check DSManager.mContext first and return silently
 * when it is null. Upload exceptions are logged rather than thrown, except in onEventNoInfo.
 * setExtraConfig and getCommonHeaders work on the shared ExtraConfig and BaseInfo held by Common.
 */
package com.belrario.mobile.datastatistics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.belrario.mobile.datastatistics.entity.ErrorInfo;
import com.belrario.mobile.datastatistics.entity.EventID;
import com.belrario.mobile.datastatistics.entity.EventInfo;
import com.belrario.mobile.datastatistics.report.ErrorReport;
import com.belrario.mobile.datastatistics.report.EventNoInfoReport;
import com.belrario.mobile.datastatistics.report.EventReport;
import com.belrario.mobile.datastatistics.report.UploadData;
import com.belrario.mobile.datastatistics.utils.Common;
import com.belrario.mobile.datastatistics.utils.DataLog;
import com.belrario.mobile.datastatistics.utils.ViewInfoData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统计入口：点击、自定义事件、错误都在这里组装成一条上报，带上公共信息立即发出。
 * DSManager 未初始化时不记录
 */
public class DSAgent {

    /**
     * 控件点击
     */
    public static void onClickView(View view) {
        if (view == null) {
            return;
        }
        // Nested list positions are joined with commas. For example, the list ["2","5"] becomes
        // "2,5".
        List<String> positions = ViewInfoData.getPosition(view);
        recordClick(view, TextUtils.join(",", positions), ViewInfoData.getObj(view));
    }

    /**
     * 同 onClickView
     */
    public static void viewRecordClick(View view) {
        onClickView(view);
    }

    /**
     * 列表项点击，position 为点击的位置
     */
    public static void onAdapterClickView(AdapterView<?> parent, View view, int position) {
        if (parent == null) {
            return;
        }
        // Copies into a new list so that appending the clicked row does not alter the list
        // returned by getPosition. The row index is appended last, as the innermost position.
        List<String> positions = new ArrayList<>(ViewInfoData.getPosition(parent));
        positions.add(String.valueOf(position));
        // The AdapterView, not the row, supplies the page and the path. The row view only supplies
        // the text.
        recordClick(parent, TextUtils.join(",", positions), view == null ? "" : ViewInfoData.getObj(view));
    }

    /**
     * 没有 View 时按控件 id 记点击，label 作为文字
     */
    public static void onClickEvent(Context context, int viewId, String label) {
        EventInfo eventInfo = new EventInfo(EventID.CLICK, null);
        // Without a View, the page is the context's class name, or empty if context is null.
        eventInfo.page = context == null ? "" : context.getClass().getName();
        String eid = String.valueOf(viewId);
        if (context != null) {
            try {
                // Prefers the resource entry name. The numeric id string stays in place if context
                // is null or the id has no resource entry.
                eid = context.getResources().getResourceEntryName(viewId);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        eventInfo.eid = eid;
        eventInfo.obj = label;
        report(eventInfo);
    }

    /**
     * 记一次点击：anchor 决定页面和路径
     */
    public static void recordClick(View anchor, String position, String obj) {
        // Returns before ViewInfoData is touched, so nothing is computed when the module is not
        // initialized.
        if (DSManager.mContext == null) {
            return;
        }
        EventInfo eventInfo = new EventInfo(EventID.CLICK, null);
        Activity activity = ViewInfoData.getActivity(anchor);
        // Falls back to Common's name lookup on the view's context when no Activity is found for
        // the view.
        eventInfo.page = activity != null ? activity.getClass().getName() : Common.getActivityName(anchor.getContext());
        eventInfo.eid = ViewInfoData.getPath(anchor);
        eventInfo.position = position;
        eventInfo.obj = obj;
        report(eventInfo);
    }

    public static void onEvent(String eventId, String label) {
        // A null label is sent as an empty string, so the label key is always present in the
        // request map.
        report(new EventInfo(eventId, label == null ? "" : label));
    }

    /**
     * 属性表以 JSON 作为 label
     */
    public static void onEvent(String eventId, Map<String, ?> map) {
        // The map is serialized with fastjson, and a null map becomes an empty label.
        onEvent(eventId, map == null ? "" : JSON.toJSONString(map));
    }

    public static void onEvent(String eventId, JSONObject jsonObject) {
        onEvent(eventId, jsonObject == null ? "" : jsonObject.toString());
    }

    /**
     * 只发事件本身，不带公共信息
     */
    public static void onEventNoInfo(String eventId, String label) {
        if (DSManager.mContext == null) {
            return;
        }
        // Unlike report(), this call is not wrapped in try/catch, so an upload exception
        // propagates to the caller.
        UploadData.upload(new EventNoInfoReport(new EventInfo(eventId, label == null ? "" : label)));
    }

    /**
     * 网络请求失败
     */
    public static void onNetError(String errorMsg, Exception e) {
        if (DSManager.mContext == null) {
            return;
        }
        // The error type is always "net". The exception is reduced to its toString text, or null,
        // which toRequestMap then leaves out.
        ErrorInfo errorInfo = new ErrorInfo("net", errorMsg, e == null ? null : e.toString());
        try {
            UploadData.upload(new ErrorReport(errorInfo));
        } catch (Exception ex) {
            DataLog.logExc(ex);
        }
    }

    /**
     * 记录已安装应用的包名列表
     */
    public static void recordAppInfo(Context context) {
        if (context == null) {
            return;
        }
        List<String> packages = new ArrayList<>();
        try {
            // Flags 0 asks only for the basic package information. If the query throws, the names
            // gathered so far are still reported.
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                packages.add(info.packageName);
            }
        } catch (Exception e) {
            DataLog.logExc(e);
        }
        // Sent as a normal event whose label is the JSON array of package names.
        onEvent(EventID.APP_INFO, JSON.toJSONString(packages));
    }

    /**
     * 合并附加信息：只覆盖传入的非空字段
     */
    public static void setExtraConfig(ExtraConfig extraConfig) {
        if (extraConfig == null) {
            return;
        }
        // Locks on the shared instance so that concurrent merges do not interleave their field
        // writes.
        ExtraConfig current = Common.getExtraConfig();
        synchronized (current) {
            if (extraConfig.getChannel() != null) {
                current.setChannel(extraConfig.getChannel());
                // The channel is persisted only after init, because InfoSharedPref needs
                // DSManager.mContext. Before init, the channel is kept in memory only.
                if (DSManager.mContext != null) {
                    InfoSharedPref.setChannel(extraConfig.getChannel());
                }
            }
            if (extraConfig.getPhone() != null) {
                current.setPhone(extraConfig.getPhone());
            }
            if (extraConfig.getUid() != null) {
                current.setUid(extraConfig.getUid());
            }
            if (extraConfig.getCityCode() != null) {
                current.setCityCode(extraConfig.getCityCode());
            }
        }
    }

    /**
     * 公共信息（设备 ssid、客户端 uuid、应用、用户、城市…），也用作其他请求的公共头
     */
    public static Map<String, String> getCommonHeaders() {
        // The map leaves out any BaseInfo field that is null.
        return Common.getBaseInfo().toRequestMap();
    }

    /**
     * Central path for events that carry common information. It is skipped before init, and any
     * upload exception is logged and swallowed.
     */
    private static void report(EventInfo eventInfo) {
        if (DSManager.mContext == null) {
            return;
        }
        try {
            UploadData.upload(new EventReport(eventInfo));
        } catch (Exception e) {
            DataLog.logExc(e);
        }
    }
}
