/*
 * Turns an IV-prefixed AES-CBC byte block back into UTF-8 text. The 256-bit key comes from hashing
 * the key text. The top-level function does the same work for callers that pass the bytes and the
 * event id as arguments.
 */
package com.allenex.syrefen

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decodes a value the backend encoded for one event, such as the event's API token in
 * EventSettings settings.etag (after Base64). The first 16 bytes are the AES-CBC IV and the rest is
 * the PKCS#5-padded cipher text; the AES key is the SHA-256 digest of the key text, the event id
 * written as decimal. Input that does not decode under this key throws.
 */
fun ByteArray.decrypt(key: String): String {
    // At least one byte must follow the 16-byte IV; an array of 16 bytes or fewer fails here with
    // IllegalArgumentException.
    require(size > IV_LENGTH) { "Encoded value is too short" }
    val secret = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray(StandardCharsets.UTF_8)), "AES")
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(Cipher.DECRYPT_MODE, secret, IvParameterSpec(this@decrypt, 0, IV_LENGTH))
    }
    // doFinal reads only the bytes after the IV; a key mismatch usually fails the padding check
    // and throws here.
    return String(cipher.doFinal(this, IV_LENGTH, size - IV_LENGTH), StandardCharsets.UTF_8)
}

/**
 * The same decoding, keyed by the event id; the JVM name keeps it apart from the extension above,
 * which has the same signature on the JVM.
 */
@JvmName("decryptForEvent")
fun decrypt(bytes: ByteArray, eventId: String): String = bytes.decrypt(key = eventId)

/**
 * This equals the AES block size, which CBC requires of its IV.
 */
private const val IV_LENGTH = 16
