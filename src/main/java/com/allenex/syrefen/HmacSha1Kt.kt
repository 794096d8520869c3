/*
 * Computes the HMAC-SHA1 of the receiver string under the given key, both encoded as UTF-8 bytes.
 */
package com.allenex.syrefen

import java.nio.charset.StandardCharsets
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

infix fun String.hmacSha1(key: String): ByteArray =
    Mac.getInstance("HmacSHA1").apply {
        init(SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "HmacSHA1"))
    }.doFinal(toByteArray(StandardCharsets.UTF_8))
