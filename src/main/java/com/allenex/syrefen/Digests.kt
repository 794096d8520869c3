/*
 * Hashes bytes, streams or files with a MessageDigest the caller supplies; validateFile opens the
 * file, hands it to validateStream and closes it.
 */
package com.allenex.syrefen

import java.io.File
import java.io.InputStream
import java.security.MessageDigest

/** Upper-case hex, two digits a byte. */
fun ByteArray.toHexString(): String = joinToString("") { String.format("%02X", it) }

fun ByteArray.digestBytes(digest: MessageDigest): ByteArray = digest.digest(this)

/** Reads the stream to its end through [digest] and compares the result with [expected]. */
fun validateStream(stream: InputStream, digest: MessageDigest, expected: ByteArray): Boolean {
    // Feeds 8 KiB chunks into the digest, using only the bytes each read returned, until read
    // gives -1.
    val buffer = ByteArray(8192)
    while (true) {
        val read = stream.read(buffer)
        if (read < 0) break
        digest.update(buffer, 0, read)
    }
    // digest() also resets the instance.
    return MessageDigest.isEqual(digest.digest(), expected)
}

fun File.validateFile(digest: MessageDigest, expected: ByteArray): Boolean =
    inputStream().use { validateStream(it, digest, expected) }
