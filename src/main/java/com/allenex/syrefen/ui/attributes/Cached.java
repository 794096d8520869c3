/*
 * Runtime marker on key classes; ViewCache caches a screen's view only when the key's class
 * carries it.
 */
package com.allenex.syrefen.ui.attributes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Cached {
}
