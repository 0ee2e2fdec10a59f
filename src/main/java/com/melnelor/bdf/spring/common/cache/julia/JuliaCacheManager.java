/*
 * Builds each named cache as a JuliaCache that shares this manager's Redis template and message
 * sender, and takes its expiration and key prefix from the Redis manager settings. clearLocal
 * passes a clear request for a cache name to that cache's local level.
 */
package com.melnelor.bdf.spring.common.cache.julia;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.Cache;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.core.RedisTemplate;

public class JuliaCacheManager extends RedisCacheManager {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	private RedisTemplate<Object, Object> redisTemplate;

	private boolean cacheNullValues;

	private String clearLocalCacheChannelName;

	private CleanCacheMessageSender messageSender;

	public JuliaCacheManager(RedisTemplate<Object, Object> redisTemplate, CleanCacheMessageSender messageSender) {
		super(redisTemplate);
		// Prefixing is switched on here so that createCache normally passes a per-cache key
		// prefix.
		setUsePrefix(true);
		this.redisTemplate = redisTemplate;
		this.messageSender = messageSender;
	}

	@Override
	protected JuliaCache createCache(String cacheName) {
		logger.info("create MemoryAndRedisTwoLevelCache instance [{}]", cacheName);
		long expiration = computeExpiration(cacheName);
		// If prefixing is later turned off, the cache gets a null prefix.
		byte[] prefix = isUsePrefix() ? getCachePrefix().prefix(cacheName) : null;
		return new JuliaCache(cacheName, prefix, this.redisTemplate, expiration, cacheNullValues, messageSender);
	}

	/**
	 * Clears the local level of an already existing cache; unknown caches are ignored.
	 */
	public void clearLocal(String sourceCacheGuid, String targetCacheName, Object key) {
		// lookupCache returns only caches that already exist, so this call never creates a cache.
		Cache cache = lookupCache(targetCacheName);
		if (cache == null) {
			return;
		}
		((JuliaCache) cache).clearLocal(sourceCacheGuid, key);
	}

}
