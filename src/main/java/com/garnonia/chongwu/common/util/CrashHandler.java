/*
 * Replaces the process-wide uncaught exception handler. On a crash it writes a log of the app
 * version, the Build fields and the stack trace to external storage, then kills the process. init
 * must run with a Context before any crash is handled, since handleException uses it. The handler
 * installed before init is kept and called only when handleException declines.
 */
package com.garnonia.chongwu.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误日志.
 *
 */
public class CrashHandler implements UncaughtExceptionHandler {	     
	public static final String TAG = "CrashHandler";
	
	//系统默认的UncaughtException处理类 
    private UncaughtExceptionHandler defaultHandler;
    /**
     * Created eagerly, so getInstance returns the same object on every call.
     */
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    
    //用来存储设备信息和异常信息
    private Map<String,String> deviceInfo = new HashMap<String,String>();
        
    //用于格式化日期,作为日志文件名的一部分
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**获取CrashHandler实例 ,单例模式*/
    public static CrashHandler getInstance(){
    	return instance;
    }
    
    private CrashHandler(){
    }
    
    public void init(Context context) {
    	this.context = context;
    	
    	//获取系统默认的UncaughtException处理器
    	defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    	//设置该CrashHandler为程序的默认处理器
    	Thread.setDefaultUncaughtExceptionHandler(this);
    }
    
    /**当UncaughtException发生时会转入该重写的方法来处理*/
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    	// handleException returns false only for a null throwable, so the earlier handler runs
    	// only then, and only if one existed; any real crash is logged here and ends the process.
    	if(!handleException(throwable) && defaultHandler != null){
    		defaultHandler.uncaughtException(thread, throwable);
    	}else {
    		try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				LogUtils.error(TAG, "error : " + e);
			}
    		
    		//退出程序
    		android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
    	}
    	
    }
  
	/**
     * 自定义错误处理， 收集错误信息，保存错误日志
     * 
     *【参数】 ex----UncaughtException异常
     *【返回】true,如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        
        //获取设备参数信息
        collectDeviceInfo(context);
        //保存日志文件
        saveCrashLog(ex);
        return true;
    }   
    
    /**获取设备参数和信息*/
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (NameNotFoundException e) {
            LogUtils.error(TAG, "an error occured when collect package info" + e);
        }
        
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                LogUtils.debug(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                LogUtils.error(TAG, "an error occured when collect crash info" + e);
            }
        }
    }

    /**保存错误信息到文件中*/
    private String saveCrashLog(Throwable ex){
        // The log holds one key=value line per entry in HashMap order, then the stack trace, and
        // then each cause in the chain printed again.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        
        Throwable cause = ex.getCause();
        
        while(cause != null){
        	cause.printStackTrace(pw);
        	cause = cause.getCause();
        }
        
        pw.close();
        String result = writer.toString();
        sb.append(result);
        
        String fileName = null;
        
        try {
        	long timeStamp = System.currentTimeMillis();
        	// The name is crash-, the local time as yyyy-MM-dd-HH-mm-ss, the millisecond
        	// timestamp, then .log, so two crashes in the same second still get different names.
        	fileName = "crash-" + dateFormat.format(new Date()) + "-" + timeStamp + ".log";
            // Writes only when external storage is mounted; otherwise nothing is written but the
            // file name is still returned, and null comes back only when writing throws.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                String path = getCrashDir(context) + "/crash/";
                File dir = new File(path);
                if(!dir.exists()){
                    dir.mkdirs();
                }
                
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            LogUtils.error(TAG, "an error occured while writing file..." + e);
        }
        return null;
    }
    
    /**
     * Returns the external storage root joined with the package name, creating that folder if
     * absent; the crash folder goes beneath it.
     */
    private String getCrashDir(Context context){
    	String packageName = context.getPackageName();
    	String rootPath = Environment.getExternalStorageDirectory() + "/" + packageName;
    	File file = new File(rootPath);
    	if(!file.exists()){
    		file.mkdirs();
    	}
    	return rootPath;
    }

}
