/*
 * Holds up to maxSize values in an access-ordered map and moves each evicted value into a weak
 * map, from which get can bring it back while the collector has not cleared it. All public methods
 * synchronize on the cache.
 */
package com.neusoft.android.pdf.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the last maxSize values used; older ones are only weakly held until cleanUpWeak drops
 * those the collector has taken.
 */
public class LruCache<K, V> {
	private final int mMaxSize;
	private final HashMap<K, WeakReference<V>> mWeak = new HashMap<K, WeakReference<V>>();
	private final LinkedHashMap<K, V> mStrong;

	public LruCache(int maxSize) {
		mMaxSize = maxSize;
		// Passing true for access order makes every get move its entry to the most recent end.
		mStrong = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				if (size() > mMaxSize) {
					// With maxSize 2, putting A, B and then C moves A, the least recently used,
					// into the weak map.
					mWeak.put(eldest.getKey(), new WeakReference<V>(eldest.getValue()));
					return true;
				}
				return false;
			}
		};
	}

	public synchronized V get(K key) {
		V value = mStrong.get(key);
		if (value == null) {
			WeakReference<V> ref = mWeak.remove(key);
			value = ref == null ? null : ref.get();
			if (value != null) {
				// A revived value goes back into the strong map, which may push another entry out
				// to the weak map.
				mStrong.put(key, value);
			}
		}
		return value;
	}

	public synchronized V put(K key, V value) {
		// Drops any weak copy so the key is held in only one of the two maps.
		mWeak.remove(key);
		// Returns only the previous strongly held value; a weakly held one is not reported.
		return mStrong.put(key, value);
	}

	public synchronized void cleanUpWeak() {
		for (Iterator<WeakReference<V>> it = mWeak.values().iterator(); it.hasNext();) {
			if (it.next().get() == null) {
				it.remove();
			}
		}
	}
}
