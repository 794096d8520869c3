/*
 * Rewrites a matching 11-digit phone number, which may carry a leading plus and separators, so
 * that a leading 7 or 8 becomes +7 and the rest stays as typed; any other input comes back
 * unchanged.
 */
package com.allenex.syrefen.ui.animation

import java.util.regex.Pattern

private val PHONE_PATTERN = Pattern.compile("((\\+)?)([\\s-.()]*\\d){11}")

fun normalizePhone(phone: String?): String? {

    // null or empty
    if (phone.isNullOrEmpty()) {
        return phone
    }

    var result = phone

    // bad phone
    PHONE_PATTERN.matcher(phone).also {

        if (!it.matches()) {
            return result
        }
    }

    // valid phone
    PHONE_PATTERN.matcher(phone)
        .run {

            matches()
            group()
        }
        .let {

            // "8 (916) 123 45 67" becomes "+7 (916) 123 45 67"; a number starting with + is left
            // alone.
            if (it.startsWith("7") || it.startsWith("8")) {

                result = "+7${it.substring(1)}"
            }
        }

    return result
}
