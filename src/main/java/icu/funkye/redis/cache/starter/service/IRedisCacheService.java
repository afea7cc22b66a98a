package icu.funkye.redis.cache.starter.service;

import java.time.Duration;
import java.util.Set;

/**
 * Cache暴露方法
 *
 * @param <K> key泛型
 * @param <V> value泛型
 */
public interface IRedisCacheService<K, V> {

    /**
     * 缓存key不存在时放入缓存
     *
     * @param key     缓存key
     * @param value   缓存对象
     * @param timeout 缓存过期时间
     * @return 是否放入成功
     */
    Boolean setIfAbsent(K key, V value, Duration timeout);

    /**
     * 放入指定的缓存
     *
     * @param key     缓存key
     * @param value   缓存对象
     * @param timeout 缓存过期时间
     */
    void set(K key, V value, Duration timeout);

    /**
     * 移除指定的缓存
     *
     * @param key     缓存key
     * @return 是否移除成功
     */
    Boolean delete(K key);
    /**
     * 移除指定的缓存
     *
     * @param keys 缓存key集合
     * @return 移除的数量
     */
    Long delete(Set<K> keys);

    /**
     * 获取缓存
     *
     * @param key 缓存key
     * @return 返回缓存对象
     */
    V get(K key);

    /**
     * 模糊key获取
     * @param pattern key匹配模式
     * @return 匹配的key集合
     */
    Set<K> keys(K pattern);


}
