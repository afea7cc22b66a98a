package icu.funkye.redis.cache.starter.config.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 开启redis缓存
 * @description
 * 1.缓存中存在,直接取出结果返回;
 * 2.缓存中没有,执行切点方法体,切面再响应结果写入到缓存;
 * 3.如果切点方法执行发生异常,缓存不会被写入数据,直接抛出异常;
 */
@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RedisCache {


    /**
     * 缓存key
     */
    String key() default "redisCache";

    /**
     * 缓存刷新时间,单位:毫秒
     */
    int timeoutMills() default 1 * 60 * 1000;

    /**
     * 缓存的类型,0为数据的最后时间刷新、1为创建后在指定的某个时间刷新
     */
    int type() default 0;

    /**
     * 要移除的缓存key
     */
    String[] remove() default "redisCache";


}
