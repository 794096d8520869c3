/*
 * Pairs a locale with a list of group ids, for use as an RxJava combining function.
 */
package com.allenex.syrefen.schedule.data

import io.reactivex.functions.BiFunction

object LocaleGroupsPairer : BiFunction<String, List<Long>, Pair<String, List<Long>>> {
  override fun apply(locale: String, groups: List<Long>) = locale to groups
}
