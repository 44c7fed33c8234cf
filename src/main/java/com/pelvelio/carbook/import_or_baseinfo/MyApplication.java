/*
 * Runs process-wide setup once, when the app starts. It configures the image loader, reads a
 * device id, stores the singleton instance, starts the map and push SDKs, and restores the saved
 * server setting into ApiUrls. Static fields hold the instance and device id for code that has no
 * context at hand.
 */
package com.pelvelio.carbook.import_or_baseinfo;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.baidu.mapapi.SDKInitializer;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.PreferenceHelper;

import java.io.File;

public class MyApplication extends Application {

	public static boolean initialized = false;

	private static MyApplication instance;
	public static String deviceId;

	/**
	 * Returns null until onCreate has assigned the instance.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	// Image loader configuration with a cache directory under "newcar/Cache"
	private void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "newcar/Cache");
		// Uses three loader threads and keeps only one decoded size per image in memory. The
		// memory cache holds weak references, so the collector can drop entries. The disk cache
		// has no size limit and names each file by the MD5 of the image URI.
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(context)
						.threadPoolSize(3)
						.threadPriority(3)
						.denyCacheImageMultipleSizesInMemory().
						defaultDisplayImageOptions(DisplayImageOptions.createSimple())
						.memoryCacheSize(50)
						.memoryCache(new WeakMemoryCache())
						.diskCache(new UnlimitedDiskCache(cacheDir))
						.diskCacheFileNameGenerator(new Md5FileNameGenerator()).writeDebugLogs()
						.build());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
		deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId();
		instance = this;
		SDKInitializer.initialize(this);
		JPushInterface.init(this);
		// Loads the server choice saved in preferences into ApiUrls at startup.
		ApiUrls.savedServer = PreferenceHelper.read(this, PreferenceHelper.PREF_FILE,
				PreferenceHelper.PREF_KEY);
	}
}
