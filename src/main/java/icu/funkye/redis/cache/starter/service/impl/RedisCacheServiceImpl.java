/*
 * Caches the results of methods annotated with RedisCache in Redis through an around advice, using
 * one RedisTemplate built in the constructor with string keys. On a hit, the stored value is
 * returned and the method is skipped. On a miss, the method runs, every key matching the
 * annotation's remove patterns is deleted, and the result is stored under the annotation's key
 * with its timeout.
 */
package icu.funkye.redis.cache.starter.service.impl;

import java.time.Duration;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

import icu.funkye.redis.cache.starter.config.annotation.RedisCache;
import icu.funkye.redis.cache.starter.service.IRedisCacheService;

@Aspect
public class RedisCacheServiceImpl implements IRedisCacheService<String, Object> {

    private final RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();

    public RedisCacheServiceImpl(RedisConnectionFactory connectionFactory) {
        redisTemplate.setConnectionFactory(connectionFactory);
        redisTemplate.setKeySerializer(RedisSerializer.string());
        // The template is not managed by Spring here, so this call is needed to initialise it
        // before any operation.
        redisTemplate.afterPropertiesSet();
    }

    public Boolean setIfAbsent(String key, Object value, Duration timeout) {
        return redisTemplate.opsForValue().setIfAbsent(key, value, timeout);
    }

    public void set(String key, Object value, Duration timeout) {
        redisTemplate.opsForValue().set(key, value, timeout);
    }

    public Boolean delete(String key) {
        return redisTemplate.delete(key);
    }

    public Long delete(Set<String> keys) {
        return redisTemplate.delete(keys);
    }

    public Object get(String key) {
        return redisTemplate.opsForValue().get(key);
    }

    public Set<String> keys(String pattern) {
        return redisTemplate.keys(pattern);
    }

    @Around("@annotation(redisCache)")
    public Object cache(ProceedingJoinPoint point, RedisCache redisCache) throws Throwable {
        String key = redisCache.key();
        Duration timeout = Duration.ofMillis(redisCache.timeoutMills());
        // Type 0 uses getAndExpire, which resets the timeout on every hit (sliding expiry). Any
        // other type reads with a plain get, so the entry expires a fixed time after it was
        // written.
        Object value = redisCache.type() == 0 ? redisTemplate.opsForValue().getAndExpire(key, timeout) : get(key);
        if (value != null) {
            return value;
        }
        value = point.proceed();
        // The pattern deletes happen only on a miss, after the method has returned. A hit returns
        // before reaching them.
        for (String pattern : redisCache.remove()) {
            delete(keys(pattern));
        }
        set(key, value, timeout);
        return value;
    }
}
