/*
 * Caches each class's Java name in a concurrent map, storing it on the first lookup that misses.
 */
package koin.naming

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

private val cache: MutableMap<KClass<*>, String> = ConcurrentHashMap()

fun KClass<*>.getFullName(): String {
    return cache[this] ?: loadFullName(this)
}

private fun loadFullName(clazz: KClass<*>): String {
    val name = clazz.java.name
    cache[clazz] = name
    return name
}
