/*
 * A soft reference to a cached Drawable that also records its key, so DrawableCache can delete the
 * map entry after the collector clears and enqueues it.
 */
package com.galnono.secret.common;

import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class CacheEntry extends SoftReference {
	final DrawableCache cache;
	String key;

	public CacheEntry(DrawableCache cache, Drawable d, ReferenceQueue r, String key) {
		super(d, r);
		this.cache = cache;
		this.key = key;
	}

}
