/*
 * Application entry point. It stores the application context for static access, lowers the heap
 * utilization target, and initialises statistics. It then starts the city list import if it has
 * not yet succeeded and starts KeyGuardService.
 */
package com.android.lockscreen2345.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.utils.StatisticUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 此类的作用：1.初始化行为数据统计库；2.启动解锁窗口服务；
 */
public class SLAppication extends Application {
	
	/**
	 * Set in onCreate; getContext returns null before then.
	 */
	private static Context context;
	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("Application", "DEBUG mode : false");
		
		context = getApplicationContext();

		try {
            // Reflection reaches the Dalvik runtime to set target heap utilization to 0.4. Any
            // failure to find or call it is swallowed, so startup continues on runtimes without
            // that class.
            Class<?> vmRuntimeClass = Class.forName("dalvik.system.VMRuntime");
            Object runtime = vmRuntimeClass.getDeclaredMethod("getRuntime").invoke(null);
            Method setTargetHeapUtilization = vmRuntimeClass.getDeclaredMethod("setTargetHeapUtilization", Float.TYPE);
            setTargetHeapUtilization.invoke(runtime, 0.4f);
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (ClassNotFoundException e) {
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        }
		
		StatisticUtils.init(context);
		// Retried on every start until the loader records success.
		if(!AppPrefs.getBoolean2("is_city_list_ready", false)) new CityListLoader(this).start();
		// 启动解锁窗口服务
		Intent intent = new Intent(context,KeyGuardService.class);
		startService(intent);
	}
}
