/*
 * Exposes a true flag computed through parseBoolean, so it is not a compile-time constant.
 */
package com.allenex.syrefen;

public final class BooleanFlags {

    public static final boolean alwaysTrue = Boolean.parseBoolean("true");
}
