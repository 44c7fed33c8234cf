package com.pelvelio.carbook.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Network check and the background runner. A task given to execute runs on a worker thread of a
 * shared pool; it hands its result back to the UI thread itself, through its screen's Handler.
 */
public class NetworkUtils {

	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "network-task");
			t.setDaemon(true);
			return t;
		}
	});

	/** True when the system reports a connected network. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static void execute(Runnable task) {
		POOL.execute(task);
	}

	public static void runAsync(Runnable task) {
		execute(task);
	}

	public static void request(Runnable task) {
		execute(task);
	}

	public static void runInBackground(Runnable task) {
		execute(task);
	}
}
