/*
 * Keeps a process-wide stack of live activities so that one screen class, or all screens at once,
 * can be closed from anywhere. Callers add and remove activities around their lifecycle. The
 * finish methods first take activities out of the stack and then finish those not already
 * finishing.
 */
package com.syderix.manage.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 栈：BaseActivity 创建时加入、销毁时移除，用于关闭指定页面或退出登录时关闭全部页面
 */
public class ActivityManagerUtil {

    /**
     * Created lazily on first getInstance. The synchronized accessor ensures that only one
     * instance is ever built.
     */
    private static ActivityManagerUtil instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManagerUtil() {
    }

    public static synchronized ActivityManagerUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 移出栈并关闭
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Skips activities that are already closing, so finish is not requested twice for the
            // same screen.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭栈中该类的所有页面
     */
    public void finishActivity(Class<?> cls) {
        // Removes through the iterator because removing from the stack directly inside this loop
        // would throw ConcurrentModificationException.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // The class must match exactly. A subclass of cls is not finished.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The stack is cleared only after the loop, since clearing while iterating would break the
        // for-each iteration.
        activityStack.clear();
    }
}
