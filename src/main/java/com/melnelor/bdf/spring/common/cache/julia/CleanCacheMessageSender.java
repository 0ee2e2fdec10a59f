/*
 * Interface for announcing that a cache key, or a whole cache, changed.
 */
package com.melnelor.bdf.spring.common.cache.julia;

public interface CleanCacheMessageSender {

	void send(String sourceCacheGuid, String targetCacheName, Object key);

}
