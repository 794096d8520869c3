/*
 * Creates a DigitsKeyListener for signed or decimal number input, passing the locale only on
 * Android O and later, where that overload exists.
 */
package text.compat

import android.os.Build
import android.text.method.DigitsKeyListener
import java.util.Locale

fun createDigitsKeyListener(sign: Boolean, decimal: Boolean, locale: Locale?): DigitsKeyListener {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        DigitsKeyListener.getInstance(locale, sign, decimal)
    } else {
        DigitsKeyListener.getInstance(sign, decimal)
    }
}
