/*
 * Checks RetryBackoff against Robolectric's shadow clock, which advance moves forward, so
 * remaining delays can be read exactly: 2 s after the first failure, doubling with each failure,
 * and capped at 10 s.
 */
package com.allenex.syrefen.chats.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The reconnect delays of a chat session: 2 s, doubled on each failure after the delay, at most 10 s. */
@RunWith(RobolectricTestRunner.class)
public class RetryBackoffTest {

    private static void advance(long millis) {
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(millis));
    }

    @Test
    public void delaysGrowUpToTheMaximumAndResetClearsThem() {
        RetryBackoff backoff = new RetryBackoff(2000.0, 10000.0, 2.0);
        assertEquals(0, backoff.getRemainingDelay());

        backoff.recordFailure();
        assertEquals(2000, backoff.getRemainingDelay());
        advance(500);
        // 2000 − 500 = 1500: the delay counts down with the clock.
        assertEquals(1500, backoff.getRemainingDelay());

        // a failure before the delay has passed does not raise the count
        backoff.recordFailure();
        // The delay restarts in full from this failure, giving 2000 again rather than 4000.
        assertEquals(2000, backoff.getRemainingDelay());

        // Each full wait followed by a failure doubles the delay: 2000 becomes 4000, then 8000,
        // then 16000, which is capped to 10000, and it stays at 10000.
        long[] expected = {4000, 8000, 10000, 10000};
        for (long delay : expected) {
            advance(backoff.getRemainingDelay());
            backoff.recordFailure();
            assertEquals(delay, backoff.getRemainingDelay());
        }

        backoff.reset();
        assertEquals(0, backoff.getRemainingDelay());
    }

    @Test
    public void aFailureLongAfterThePreviousOneStartsOver() {
        RetryBackoff backoff = new RetryBackoff(2000.0, 10000.0, 2.0);
        backoff.recordFailure();
        advance(2000);
        backoff.recordFailure();
        assertEquals(4000, backoff.getRemainingDelay());

        // After 20 s with no failure, the next failure starts the count over at 2000.
        advance(20000);
        backoff.recordFailure();
        assertEquals(2000, backoff.getRemainingDelay());
    }
}
