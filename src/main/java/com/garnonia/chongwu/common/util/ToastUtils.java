/*
 * Shows short text toasts through one shared system Toast that is created on first use and given
 * new text for later messages, and holds private builders for a centered toast with a custom
 * layout. showToast ignores null or empty text. The static timestamps and last message decide when
 * a repeated message is shown again.
 */
package com.garnonia.chongwu.common.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.component.application.MyApplication;

/**
 * 统一处理Toast视觉效果的Helper类
 */
public class ToastUtils {
    private static long currentTime;

    private static long lastShowTime = 0;

    private static String lastMessage;

    /**
     * Shared across calls and created against the application context, so it outlives any
     * activity.
     */
    protected static Toast toast = null;

    /**
     * 显示一个较短的系统样式吐司提示，重复调用时复用同一个Toast
     */
    public static void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (toast == null) {
                // 创建Toast 实例
                toast = Toast.makeText(MyApplication.getInstance(), msg,
                        Toast.LENGTH_SHORT);
                toast.show();
                lastShowTime = System.currentTimeMillis();
            } else {
                currentTime = System.currentTimeMillis();
                // lastMessage is set only in the else branch, so after the first toast the same
                // text once more still goes through setText.
                if (msg.equals(lastMessage)) {
                    // 相同内容：仅在距上次显示有时间间隔时再次显示
                    if (currentTime - lastShowTime > 0) {
                        toast.show();
                    }
                } else {
                    lastMessage = msg;
                    toast.setText(msg);
                    toast.show();
                }
            }
            lastShowTime = currentTime;
        }
    }

    /**
     * 用于填充Toast使用的自定义布局样式
     */
    private static Toast createCustomToast() {
        // Inflated without a parent, so layout params on the root of dialog_info_general are not
        // applied.
        View layout = LayoutInflater.from(MyApplication.getInstance()).inflate(
                R.layout.dialog_info_general, null);

        // 创建Toast 实例
        Toast toast = new Toast(MyApplication.getInstance());

        toast.setDuration(Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);

        return toast;
    }

    /**
     * 设置自定义Toast样式的文本内容，注意调用前要先执行 createCustomToast()之后调用设置方法
     */
    private static void setToastText(Toast toast, String msg) {
        // 为自定义布局中的TextView设置文本内容
        TextView textView = (TextView) toast.getView().findViewById(
                R.id.tvContent);
        // toast must come from createCustomToast, whose layout holds tvContent; this method also
        // shows the toast.
        textView.setText(msg);
        toast.show();
    }
}
