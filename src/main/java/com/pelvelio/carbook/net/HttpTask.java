package com.pelvelio.carbook.net;

import android.os.AsyncTask;

import com.pelvelio.carbook.utils.HttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Posts the fields (and a file, if given) to the server off the UI thread, then hands the reply
 * body to the callback's got on the UI thread. When no reply comes, got is not called: the
 * callback gets onFailure and onFinish instead. Given an address, the fields go there as they are.
 */
public class HttpTask extends AsyncTask<String, Void, String> {

	/** The shared pool. */
	public static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
	/**
	 * The same pool as EXECUTOR, under a second name.
	 */
	public static final Executor executor = EXECUTOR;
	/** Each of these runs its requests one after another, apart from the others. */
	public static final Executor USER_EXECUTOR = serial("user");
	public static final Executor DATA_EXECUTOR = serial("data");
	public static final Executor NODE_EXECUTOR = serial("node");
	public static final Executor REQUEST_EXECUTOR = serial("request");
	public static final Executor MANUAL_EXECUTOR = serial("manual");

	private final Map<String, String> params;
	private final File file;
	private final String url;
	private final ResponseCallback callback;

	public HttpTask(Map<String, String> params, ResponseCallback callback) {
		this(params, null, null, callback);
	}

	public HttpTask(Map<String, String> params, File file, ResponseCallback callback) {
		this(params, file, null, callback);
	}

	public HttpTask(Map<String, String> params, String url, ResponseCallback callback) {
		this(params, null, url, callback);
	}

	private HttpTask(Map<String, String> params, File file, String url, ResponseCallback callback) {
		this.params = params;
		this.file = file;
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... args) {
		// An address takes priority; the constructors never set both an address and a file.
		if (url != null) {
			return HttpUtil.postRequest(url, params);
		}
		if (file != null) {
			try {
				return HttpUtil.doPost(params, file);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return HttpUtil.postRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread; null means no reply, and the callback gets an empty map.
		if (result != null) {
			callback.got(result);
		} else {
			callback.failed(new HashMap<String, String>());
		}
	}

	private static Executor serial(final String name) {
		return Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				// One thread per name, such as "user-requests"; its tasks run in order, and as a
				// daemon it does not keep the process alive.
				Thread t = new Thread(r, name + "-requests");
				t.setDaemon(true);
				return t;
			}
		});
	}
}
