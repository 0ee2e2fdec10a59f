/*
 * Puts a local map in front of a Redis cache: reads fill the map from Redis, and each put, evict
 * or clear writes Redis, drops the local entry and sends the key with this instance's guid so
 * other instances drop theirs.
 */
package com.melnelor.bdf.spring.common.cache.julia;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.data.redis.cache.RedisCache;
import org.springframework.data.redis.core.RedisTemplate;

public class JuliaCache extends RedisCache {

	private final String guid = UUID.randomUUID().toString();
	private final ConcurrentHashMap<Object, ValueWrapper> localCache = new ConcurrentHashMap<>();
	private final CleanCacheMessageSender messageSender;

	public JuliaCache(String name, byte[] prefix, RedisTemplate<Object, Object> redisTemplate, long expiration,
			boolean allowNullValues, CleanCacheMessageSender messageSender) {
		super(name, prefix, redisTemplate, expiration, allowNullValues);
		this.messageSender = messageSender;
	}

	@Override
	public ValueWrapper get(Object key) {
		// A Redis miss returns null, which computeIfAbsent does not store, so absent keys are
		// looked up again.
		return localCache.computeIfAbsent(key, super::get);
	}

	@Override
	public void put(Object key, Object value) {
		super.put(key, value);
		clearEverywhere(key);
	}

	@Override
	public void evict(Object key) {
		super.evict(key);
		clearEverywhere(key);
	}

	@Override
	public void clear() {
		super.clear();
		clearEverywhere(null);
	}

	public void clearLocal(String sourceCacheGuid, Object key) {
		// Ignores messages this instance sent itself; a null key empties the whole map.
		if (guid.equals(sourceCacheGuid)) {
			return;
		}
		if (key == null) {
			localCache.clear();
		} else {
			localCache.remove(key);
		}
	}

	private void clearEverywhere(Object key) {
		clearLocal(null, key);
		messageSender.send(guid, getName(), key);
	}

}
