/*
 * Checks, against a live Redis on default connection settings, that a change through one manager
 * clears another manager's local copy only when its sender forwards to that manager.
 */
package com.melnelor.bdf.spring.common.cache.julia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.cache.Cache;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;

public class JuliaCacheManagerTest {

	@Test
	public void changeClearsLocalLevelOfOtherNode() {
		JedisConnectionFactory factory = new JedisConnectionFactory();
		factory.afterPropertiesSet();
		RedisTemplate<Object, Object> template = new RedisTemplate<>();
		template.setConnectionFactory(factory);
		template.afterPropertiesSet();
		JuliaCacheManager other = new JuliaCacheManager(template, (guid, name, key) -> {});
		Cache a = new JuliaCacheManager(template, other::clearLocal).getCache("users");
		Cache b = other.getCache("users");
		b.put(1, "x");
		a.get(1);
		b.put(1, "y");
		b.get(1);
		// b's sender does nothing, so a was never told and still serves its local "x".
		assertEquals("x", a.get(1).get());
		a.put(1, "z");
		assertEquals("z", b.get(1).get());
	}

}
