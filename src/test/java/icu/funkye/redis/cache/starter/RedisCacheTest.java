/*
 * Checks against a live Redis that a fixed-expiry cached method keeps returning the stored value
 * until its timeout passes, and that another method's remove pattern forces it to recompute.
 */
package icu.funkye.redis.cache.starter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;

import icu.funkye.redis.cache.starter.config.annotation.RedisCache;

import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringBootTest(classes = RedisCacheTest.App.class)
class RedisCacheTest {

    @EnableAutoConfiguration
    static class App {
        /**
         * Counts real executions, so a cache hit leaves it unchanged and a miss raises it by one.
         */
        int calls;

        @RedisCache(key = "test:users", timeoutMills = 1000, type = 1)
        public int users() {
            return ++calls;
        }

        @RedisCache(key = "test:save", remove = "test:users")
        public void save() {
        }
    }

    @Autowired
    App app;

    @Test
    void cachesExpiresAndRemoves() throws Exception {
        // Called first so that its remove pattern can clear any test:users entry before first is
        // taken.
        app.save();
        int first = app.users();
        Thread.sleep(600);
        assertEquals(first, app.users());
        // 600 + 700 = 1300 ms exceeds the 1000 ms timeout. Type 1 never refreshes it, so the next
        // call misses.
        Thread.sleep(700);
        assertEquals(first + 1, app.users());
        app.save();
        assertEquals(first + 2, app.users());
    }
}
