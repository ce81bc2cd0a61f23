/*
 * Builds a new OkHttpClient on each call with short-lived pooled connections and fixed timeouts,
 * all clients sharing one 30 MB HTTP cache under the external cache directory.
 */
package app.api;

import com.norvivel.baby.application.BaseApplication;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

public abstract class OkHttpClientFactory {

	private static Cache cache;

	// 30MB的磁盤緩存
	private static long cacheSize = 30 * 1024 * 1024;

	public static OkHttpClient createClient() {
		try {
			OkHttpClient client = new OkHttpClient();
			
			// No idle connections are kept, and a connection idles at most 500 ms.
			client.setConnectionPool(new ConnectionPool(0, 500));
			client.setConnectTimeout(5000, TimeUnit.MILLISECONDS);

			// This replaces the 5000 ms value above, so the connect timeout in effect is 10
			// seconds.
			client.setConnectTimeout(10, TimeUnit.SECONDS);
			client.setReadTimeout(30, TimeUnit.SECONDS);

			File cacheDir = new File(BaseApplication.getAppContext().getExternalCacheDir(), "http");
			if (cache == null) {
				cache = new Cache(cacheDir, cacheSize);
			}
			client.setCache(cache);

			return client;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


}
