/*
 * Keeps a process-wide stack of live activities so any code can find, finish or pop them and, on
 * exit, finish all of them and kill the process. The stack field is static and created lazily by
 * pushActivity. getTopActivity and findActivity tolerate a missing stack, while the finish, remove
 * and peek methods dereference it directly and so need at least one earlier pushActivity call.
 * finishActivity both removes the entry and finishes the activity, whereas removeActivity only
 * drops the entry and leaves the activity running.
 */
package com.garnonia.chongwu.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    /**
     * Static, so it is shared apart from the singleton, and stays null until the first
     * pushActivity.
     */
    private static Stack<Activity> activityStack;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        // 双重检查获取唯一的ActivityStack实例
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                    return instance;
                }
            }
        }
        return instance;
    }

    public Activity getTopActivity() {
        // Null before any push and once the stack has been emptied again.
        return activityStack == null || activityStack.isEmpty() ? null : peekTopActivity();
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // 活动不为空，则将活动压入堆栈中
        if (activity != null) {
            activityStack.add(activity);
        }

    }

    public Activity peekTopActivity() {
        // Vector.lastElement throws NoSuchElementException on an empty stack; getTopActivity
        // checks for that first.
        return activityStack.lastElement();
    }

    public Activity findActivity(Class<?> clz) {
        if (activityStack != null) {
            for (Activity a : activityStack) {
                // Exact class match, so a subclass instance does not match clz; iteration runs
                // oldest first, so the oldest matching entry is returned.
                if (a.getClass().equals(clz)) {
                    return a;
                }
            }
        }
        return null;
    }

    // 弹出并结束堆栈最晚一个加入的活动
    public void finishTopActivity() {
        // Throws NoSuchElementException when the stack is empty.
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    // 结束指定的活动
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    // 弹出指定的活动(弹出意味着:从活动栈中删除该活动，但并不调用内部的finish()方法)
    public void removeActivity(Activity activity) {
        // 弹出指定的活动
        activityStack.remove(activity);
    }

    // 结束堆栈中同一classname 的活动
    public void finishActivitiesOf(Class<?> activityClass) {
        // 遍历副本，因为finishActivity会从堆栈中移除元素
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(activityClass)) {
                finishActivity(activity);
            }
        }
    }

    // 结束堆栈中所有的活动并清空堆栈
    public void finishAllActivities() {
        // Finishes bottom to top by index without removing entries, so the size stays fixed until
        // the clear below.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    // 结束所有的Activity，并关闭整个应用
    public void exitApp() {
        try {
            finishAllActivities();
            // 关闭进程
            android.os.Process.killProcess(android.os.Process.myPid());

            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束除两个指定类的实例之外的所有Activity
     */
    public void finishAllExcept(Class<?> activityClass, Class<?> activityClass1) {
        // Collects the kept activities, then rebuilds the stack from them in their original order;
        // null entries are dropped as well.
        ArrayList<Activity> ar = new ArrayList<Activity>();
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            Activity activity = activityStack.get(i);
            if (activity == null)
                continue;
            if (activity.getClass().equals(activityClass) || activity.getClass().equals(activityClass1)) {
                ar.add(activity);
                continue;
            }
            activity.finish();
        }
        activityStack.clear();
        activityStack.addAll(ar);
    }
}
