/*
 * Holds one lazily built Picasso instance and its 16 MB LRU memory cache in static fields;
 * clearAll flushes and clears the caches, shuts Picasso down and nulls everything so the next
 * getPicasso call builds a new one.
 */
package app.api;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public abstract class ImageCache2 {

	private static LruCache memoryCache;
	private static Cache diskCache;
	private static Picasso picasso;

	public static void clearMemory() {
		if(memoryCache != null){
			memoryCache.clear();
		}
	}

	public static void flushDiskCache() {
		if (diskCache != null) {
			try {
				diskCache.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void clearAll() {
		ImageCache2.flushDiskCache();
		ImageCache2.clearMemory();
		ImageCache2.memoryCache = null;
		ImageCache2.diskCache = null;
		if (picasso != null) {
			picasso.shutdown();
		}
		picasso = null;
	}

	public static Picasso getPicasso(Context context) {
		// Picasso is built from the application context so the static instance keeps no activity
		// alive.
		context = context.getApplicationContext();
		if (picasso == null) {
			if (memoryCache == null) {
				memoryCache = new LruCache(16 * 1024 * 1024);
			}
			Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
			builder.memoryCache(memoryCache);
			picasso = builder.build();
		}
		return picasso;
	}

}
