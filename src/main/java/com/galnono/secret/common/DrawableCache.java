/*
 * A process-wide cache of Drawables, each held through a CacheEntry soft reference, so the garbage
 * collector may clear entries under memory pressure and enqueue them. Every put first drains that
 * queue and removes the matching keys, which stops dead entries from piling up in the table.
 * Resource ids are stored as decimal strings in the same table as names, so an id and a name with
 * the same text share one slot.
 */
package com.galnono.secret.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

public class DrawableCache {

	private static DrawableCache instance;
	private Hashtable cache = new Hashtable();
	private ReferenceQueue referenceQueue = new ReferenceQueue();

	private DrawableCache() {
	}

	public static DrawableCache getInstance() {
		if (instance == null) {
			instance = new DrawableCache();
		}
		return instance;
	}

	private void expungeStaleEntries() {
		CacheEntry entry;
		while ((entry = (CacheEntry) referenceQueue.poll()) != null) {
			cache.remove(entry.key);
		}
	}

	public Drawable getDrawable(int id, Context cont) {
		if (cache.containsKey(String.valueOf(id))) {
			// The key can be present while the referent has already been cleared, so this may
			// return null; callers treat that as a miss and load again.
			return (Drawable) ((CacheEntry) cache.get(String.valueOf(id))).get();
		}
		return null;
	}

	public Drawable getDrawable(String url, Context cont) {
		if (cache.containsKey(url)) {
			return (Drawable) ((CacheEntry) cache.get(url)).get();
		}
		return null;
	}

	public void putDrawable(Drawable image, int id) {
		expungeStaleEntries();
		CacheEntry entry = new CacheEntry(this, image, referenceQueue, String.valueOf(id));
		cache.put(String.valueOf(id), entry);
	}

	public void putDrawable(Drawable image, String url) {
		expungeStaleEntries();
		CacheEntry entry = new CacheEntry(this, image, referenceQueue, url);
		cache.put(url, entry);
	}
}
