package com.garnonia.chongwu.common.util;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.MyAsyncTask;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.component.control.WebControl;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 请求处理类
 */
public class RequestManager {

    /**
     * Eager singleton. The WebControl instance is captured once, when it is created.
     */
    private static RequestManager instance = new RequestManager();
    private WebControl webControl = WebControl.getInstance();

    public static RequestManager getInstance() {
        return instance;
    }

    private RequestManager() {
    }

    /**
     * 执行一个RequestTask，并传入一个回调函数
     *
     * @param methodName a string including the web service's method name
     * @param param      an object as method's parameter, null for none
     * @param callback   异步的结果处理函数
     * @return true if the network is connected
     */
    public boolean sendRequest(String methodName, Object param, RespondCallback callback) {
        // Same as the four-argument form with error toasts turned on.
        return sendRequest(methodName, param, true, callback);
    }


    /**
     * 执行RequestTask
     *
     * @param methodName     a string including the web service's method name
     * @param param          an object as method's parameter, null for none
     * @param showErrorToast whether show an error toast in a failure request
     * @param callback       callback
     * @return true for connected network and invoking webControl;
     * false otherwise
     */
    public boolean sendRequest(String methodName, Object param, boolean showErrorToast, RespondCallback callback) {
        // The task is started even when offline so the callback still gets onFail. The return
        // value reports connectivity only.
        boolean shouldInvoke;
        if (NetworkUtils.isNetworkConnected(MyApplication.getInstance())) {
            shouldInvoke = true;
        } else {
            shouldInvoke = false;
            if (showErrorToast) {
                ToastUtils.showToast("网络连接失败,请检查网络连接!");
            }
        }

        RequestTask requestTask = new RequestTask();
        // Argument order must match the indexes read in invokeWebControl: name, param, callback,
        // shouldInvoke, showErrorToast.
        requestTask.execute(methodName, param, callback, shouldInvoke, showErrorToast);
        return shouldInvoke;

    }


    class RequestTask extends MyAsyncTask<Object, Void, RespondInitial> {

        private String methodName;
        private Object param;
        private RespondCallback callback;
        private Boolean shouldInvoke;
        private Boolean showErrorToast;


        @Override
        protected RespondInitial doInBackground(Object... arg0) {
            return invokeWebControl(arg0);
        }

        @Override
        protected void onPostExecute(RespondInitial result) {
            handleResult(result);
        }

        /**
         * invoke web dynamically by method name
         *
         * @param arg0 args including method name, param, callback, shouldInvoke, showErrorToast
         * @return
         */
        protected RespondInitial invokeWebControl(Object... arg0) {

            // These fields are filled here and read later by handleResult.
            methodName = (String) arg0[0];
            param = arg0[1];
            callback = (RespondCallback) arg0[2];
            shouldInvoke = (Boolean) arg0[3];
            showErrorToast = (Boolean) arg0[4];
            RespondInitial tempResult = null;

            HashMap<String, Boolean> handleData = new HashMap<String, Boolean>();
            if (shouldInvoke) {    // only invoke when net work is connected
                try {
                    if (param == null) {
                        // getDeclaredMethod needs the exact parameter type, and param.getClass()
                        // gives the runtime class. A method declared with a supertype, interface
                        // or primitive parameter is therefore not found; for example, an Integer
                        // param does not match an int parameter. Any lookup or invocation failure
                        // yields null.
                        Method f1 = WebControl.class.getDeclaredMethod(methodName);
                        // The method must return RespondInitial. Anything else throws
                        // ClassCastException, which is caught and yields null.
                        tempResult = (RespondInitial) f1.invoke(webControl);
                    } else {
                        Method f1 = WebControl.class.getDeclaredMethod(methodName, param.getClass());
                        tempResult = (RespondInitial) f1.invoke(webControl, param);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tempResult = null;
                }
            }
            return tempResult;
        }

        /**
         * callback's onOK & onFail interface will be called here
         * if respondInitial is null, treat as internal server error
         *
         * @param respondInitial
         */
        protected void handleResult(RespondInitial respondInitial) {

            // Only code 200 counts as success. callback must be non-null, because every path calls
            // it.
            if (respondInitial != null) {
                switch ((respondInitial).getCode()) {
                    case 200:
                        callback.onOK(respondInitial);
                        break;
                    default:
                        callback.onFail(respondInitial);
                        if (showErrorToast) {
                            ToastUtils.showToast(respondInitial.getMsg());
                        }
                        LogUtils.error("CommonTask--" + methodName, respondInitial.getErrorMsg() + " ");
                        break;
                }
            } else {
                // When offline, the toast was already shown by sendRequest, so "服务器异常" appears
                // only after an actual call.
                if (shouldInvoke && showErrorToast) {
                    ToastUtils.showToast("服务器异常");
                }
                // onFail receives null here, so implementations must handle a null result.
                callback.onFail(respondInitial);
                LogUtils.error("CommonTask--" + methodName, "RespondInitial result == null");
            }
        }
    }
}
