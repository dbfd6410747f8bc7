/*
 * Keeps weak references to activities so callers can later finish them in bulk, by group or by
 * class name. Activities go either into one ungrouped list or into lists keyed by an integer
 * group. They are added with addObserver and dropped with removeObserver. The clean methods walk
 * the matching list and call finish on each activity that is still reachable. They skip any
 * activity whose CommonUtils.makeLogTag value is "HouseCustmerWebviewActivity". Collected
 * activities leave null referents behind, and their entries stay in the lists until removed.
 */
package com.belrario.common.utils.manager;

import android.app.Activity;
import android.support.annotation.IntDef;

import com.belrario.common.utils.CommonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 关闭进批量关闭界面
 */
public class FinishActivityManager {
    /**
     *通过type 选择分组
     */
    public static final int LOGIN_TYPE=1;
    /**
     * SOURCE retention limits this to compile-time checking; the int methods below take a plain
     * int, so nothing checks the group at runtime.
     */
    @IntDef({LOGIN_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FinishMode {

    }
    private FinishActivityManager() {
    }

    /**
     * Created lazily by getInstance; all callers share this one instance and its two lists.
     */
    private static FinishActivityManager instance = null;
    //未分组的activity
    private List<WeakReference<Activity>> list = new ArrayList<>();
    //通过type 选择分组
    private Map<Integer,List<WeakReference<Activity>>>typeList=new HashMap<>();
    //单例
    public static FinishActivityManager getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (instance == null)
            instance = new FinishActivityManager();
        return instance;
    }
    //放入一个队列
    public void addObserver(Activity activity){
        // Each call appends a new entry, so adding the same activity twice gives two entries, and
        // removeObserver drops only the first of them.
        WeakReference<Activity> weakReference = new WeakReference< Activity>(activity);
        list.add(weakReference);
    }
    //放入一个分组
    public void addObserver(int type, Activity activity){
        // The first add for a type creates that group's list with this activity as its only entry;
        // later adds append to it.
        if(typeList.containsKey(type)){
            WeakReference<Activity> weakReference = new WeakReference< Activity>(activity);
            typeList.get(type).add(weakReference);
        }else{
            List<WeakReference<Activity>> list=new ArrayList<>();
            list.add(new WeakReference<Activity>(activity));
            typeList.put(type,list);
        }
    }
    //移除一个
    public void removeObserver(Activity activity){
        // Referents are compared by identity, and the loop breaks right after the removal because
        // continuing an ArrayList for-each after remove would throw
        // ConcurrentModificationException.
        for(WeakReference<Activity> weakReference : this.list) {
            if(weakReference.get() == activity) {
                this.list.remove(weakReference);
                break;
            }
        }
    }
    //在对应组中移除一个
    public void removeObserver(int type,Activity activity){
        // An unknown type is ignored, and a group emptied this way keeps its empty list in the
        // map.
        if(typeList.containsKey(type)){
            for(WeakReference<Activity> weakReference : typeList.get(type)) {
                if(weakReference.get() == activity) {
                    typeList.get(type).remove(weakReference);
                    break;
                }
            }
        }
    }

    //关闭所有但不包括HouseCustmerWebviewActivity
    public void cleanAllActivity(){
        for(WeakReference<Activity> weakReference : this.list) {
            // Entries whose activity was collected are skipped but not removed from the list.
            if(weakReference!=null&&weakReference.get()!=null&&!"HouseCustmerWebviewActivity".equals(CommonUtils.makeLogTag(weakReference.get().getClass())))
                weakReference.get().finish();
        }
    }
    //关闭指定类型但不包括HouseCustmerWebviewActivity
    public void cleanTypeActivity(int type){
        if(typeList.containsKey(type)){
            for(WeakReference<Activity> weakReference : typeList.get(type)) {
                if(weakReference!=null&&weakReference.get()!=null&&!"HouseCustmerWebviewActivity".equals(CommonUtils.makeLogTag(weakReference.get().getClass()))) {
                    weakReference.get().finish();
                    // Only the group clean passes 0,0 to overridePendingTransition, which turns
                    // off the exit animation for each activity it finishes.
                    weakReference.get().overridePendingTransition(0,0);
                }
            }
        }
    }

    public void cleanNameActivity(String name) {
        for (WeakReference<Activity> weakReference : this.list) {
            // Matches on the fully qualified class name, for example "com.x.LoginActivity", and
            // finishes every live instance of that class in the ungrouped list.
            if (weakReference != null && weakReference.get() != null && !"HouseCustmerWebviewActivity".equals(CommonUtils.makeLogTag(weakReference.get().getClass())) && weakReference.get().getClass().getName().equals(name)) {
                weakReference.get().finish();
            }
        }
    }

    /**
     * Matches on the simple class name instead, so "LoginActivity" finishes same-named classes
     * from any package.
     */
    public void cleanNameActivity1(String name) {
        for (WeakReference<Activity> weakReference : this.list) {
            if (weakReference != null && weakReference.get() != null && !"HouseCustmerWebviewActivity".
                    equals(CommonUtils.makeLogTag(weakReference.get().
                            getClass())) && weakReference.get().getClass().getSimpleName().equals(name)) {
                weakReference.get().finish();
            }
        }
    }
}
