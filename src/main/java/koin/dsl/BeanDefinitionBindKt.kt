package koin.dsl

import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition

/**
 * Bind a BeanDefinition with secondary type
 */
infix fun <T> BeanDefinition<T>.bind(clazz: KClass<*>) = this.apply { secondaryTypes.add(clazz) }
