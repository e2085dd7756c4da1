/*
 * Loads images from URLs on worker threads and caches them in memory by URL under soft references,
 * which the VM may clear when memory runs low. loadDrawable returns a cached image at once, or
 * returns null and later hands the download to the callback.
 */
package ews.mobile.lushan.core.appManager;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载网络图片，已加载的图片缓存在内存中
 */
public class AsyncImageLoader {

	/** 只在主线程中读写 */
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * 有缓存时直接返回图片；否则返回null，在后台线程下载，完成后在主线程回调
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback imageCallback) {
		// A cleared soft reference falls through to a fresh download.
		if (imageCache.containsKey(imageUrl)) {
			Drawable drawable = imageCache.get(imageUrl).get();
			if (drawable != null) {
				return drawable;
			}
		}
		// Uses the caller's looper, so loadDrawable must run on a looper thread; the cache write
		// and the callback happen on that thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				Drawable drawable = (Drawable) message.obj;
				// Failures are not cached, so the next call retries; the callback still receives
				// null.
				if (drawable != null) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				imageCallback.imageLoaded(drawable, imageUrl);
			}
		};
		// Two calls for the same uncached URL start two separate downloads.
		new Thread() {
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();
		return null;
	}

	public static Drawable loadImageFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Drawable drawable = Drawable.createFromStream(in, "src");
			in.close();
			return drawable;
		} catch (Exception e) {
			Log.d(AsyncImageLoader.class.getSimpleName(), url + " " + e);
			return null;
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
