/*
 * Computes SHA-256 digests and renders them as lowercase hex; hashString encodes text with
 * toByteArray, and hashToHex digests and then hex-encodes, so a missing SHA-256 provider makes
 * each public result null.
 */
package app.hash

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

// SHA-256 hashing and hex encoding helpers.

private val HEX_DIGITS = "0123456789abcdef".toCharArray()

fun ByteArray.digestSha256(): ByteArray? {
    val md = getDigest("SHA-256")
    return md?.digest(this)
}

fun String.hashString(): String? {
    val data = toByteArray()
    return data.hashToHex()
}

private fun toHex(data: ByteArray): String {
    val buf = StringBuffer()
    for (i in data.indices) {
        // High nibble first: byte 0xAB masks to 0xA0 and shifts to 10, giving 'a', then the low
        // nibble gives 'b'.
        buf.append(HEX_DIGITS[(data[i].toInt() and 0xF0).ushr(4)])
        buf.append(HEX_DIGITS[(data[i].toInt() and 0x0F)])
    }
    return buf.toString()
}

private fun getDigest(algorithm: String): MessageDigest? {
    try {
        return MessageDigest.getInstance(algorithm)
    } catch (e: NoSuchAlgorithmException) {
        // ignore
    }

    return null
}

fun ByteArray.hashToHex(): String? {
    return digestSha256()?.let { toHex(it) }
}
