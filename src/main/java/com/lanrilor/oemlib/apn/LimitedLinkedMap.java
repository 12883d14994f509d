package com.lanrilor.oemlib.apn;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serializable so the private key map can be stored as bytes in the key store.
 */
final class LimitedLinkedMap<K, V> extends LinkedHashMap<K, V> implements Serializable {
	LimitedLinkedMap() {
	}

	// keeps at most three entries, dropping the oldest one
	@Override
	protected final boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > 3;
	}
}
