package com.mibelix.ibike.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Keeps the app's open activities (BaseActivity adds each one after its setup and removes it in
 * onDestroy), so that all of them can be finished at once and callers can ask whether a screen
 * is open.
 */
public class AppManager {

    public static Stack<Activity> activityStack;

    private static AppManager instance;

    /**
     * Activities that a later screen may close by name (putActivityToDestroyList /
     * finishActivity(String)).
     */
    private final Map<String, Activity> destroyMap = new HashMap<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * The activity added last, or null when none is open.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Removes the activity from the stack and finishes it if it is still running.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            destroyMap.values().remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void putActivityToDestroyList(String activityName, Activity activity) {
        destroyMap.put(activityName, activity);
    }

    /**
     * Finishes the activity put in the destroy list under this name.
     */
    public void finishActivity(String activityName) {
        Activity activity = destroyMap.remove(activityName);
        if (activity != null) {
            finishActivity(activity);
        }
    }

    /**
     * Whether an activity of this simple class name is open.
     */
    public boolean hasActivity(String simpleName) {
        for (Activity activity : activityStack) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }

    public void finishAllActivity() {
        List<Activity> open = new ArrayList<>(activityStack);
        activityStack.clear();
        destroyMap.clear();
        for (Activity activity : open) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Leaves the app: finishes every open activity.
     */
    public void appExit(Context context) {
        finishAllActivity();
    }
}
