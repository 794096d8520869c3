package com.allenex.syrefen.chats.service

import android.os.SystemClock

/**
 * A utility class for measuring failed attempts at a repeating action
 * and computing the next retry time in such a way that the intervals following a failure
 * gradually increase at a specified rate (known as exponential backoff). Parameters used
 * in computing the next retry time are initial delay, exponential backoff scale factor,
 * and an upper bound. A failure that comes at least twice the upper bound after the previous
 * one starts the count over at one, and a failure that comes before the current delay has
 * passed does not raise the count.
 */
class RetryBackoff(
    private val initialDelay: Double,
    private val maxDelay: Double,
    private val multiplier: Double
) {

  /**
   * Uses SystemClock.uptimeMillis, which does not advance during deep sleep, so time spent asleep
   * does not count toward the delay.
   */
  private var lastAttemptTime: Long = 0
  private var failureCount: Int = 0

  /**
   * Returns the required delay before the next retry.
   */
  val remainingDelay: Long
    get() {
      // The time is read before taking the lock, so waiting on the lock only shortens the
      // remaining delay.
      val now = SystemClock.uptimeMillis()
      synchronized(this) {
        // Example with initialDelay 1000, multiplier 2 and three failures: 4000 ms, capped at
        // maxDelay. A last attempt at 10000 with now at 12500 leaves 1500.
        return Math.max(0, lastAttemptTime + computeDelay().toLong() - now)
      }
    }

  private fun computeDelay(): Double {
    if (failureCount == 0) {
      return 0.0
    }
    val delay = initialDelay * Math.pow(multiplier, (failureCount - 1).toDouble())
    return Math.min(maxDelay, delay)
  }

  /**
   * Records a failed attempt,
   * increasing the exponential backoff until the maximum delay is reached.
   */
  fun recordFailure() {
    val now = SystemClock.uptimeMillis()
    synchronized(this) {
      val sinceLastAttempt = now - lastAttemptTime
      // With maxDelay 60000, a gap of 120000 ms or more restarts the count at one.
      if (failureCount == 0 || sinceLastAttempt >= 2 * maxDelay) {
        failureCount = 1
      } else if (sinceLastAttempt >= computeDelay()) {
        failureCount++
      }
      lastAttemptTime = now
    }
  }

  /**
   * Clears the failure count, so the next retry needs no delay.
   */
  fun reset() {
    synchronized(this) {
      // lastAttemptTime is kept, but computeDelay returns 0 at a count of zero, so remainingDelay
      // becomes 0.
      failureCount = 0
    }
  }
}
