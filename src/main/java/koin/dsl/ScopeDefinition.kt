/*
 * Holds a qualifier and a set of bean definitions and copies them into a new Koin ScopeDefinition;
 * both lateinit fields must be set before createScope, and the qualifier before toString, equals
 * or hashCode.
 */
package koin.dsl

import java.util.HashSet
import org.koin.core.definition.BeanDefinition
import org.koin.core.qualifier.Qualifier

internal class ScopeDefinition {

    lateinit var qualifier: Qualifier
    lateinit var definitions: HashSet<BeanDefinition<*>>

    fun createScope(): org.koin.core.scope.ScopeDefinition {
        val scope = org.koin.core.scope.ScopeDefinition(qualifier)
        scope.definitions.addAll(definitions)
        return scope
    }

    override fun toString(): String {
        return "Scope['$qualifier']"
    }

    /**
     * Equality and hashCode use only the qualifier, so scopes with different definitions compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScopeDefinition) return false

        if (qualifier != other.qualifier) return false

        return true
    }

    override fun hashCode(): Int {
        return qualifier.hashCode()
    }
}
