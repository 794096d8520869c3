/*
 * Writes java.util.logging records into a ring of numbered files, and each file is encrypted and
 * compressed. Construction selects file 0. It opens a new stream on that file, but first shifts
 * the older files up one slot if file 0 already has content or is at the size limit. Every publish
 * writes and flushes through a chain of deflater over AES cipher over buffered file stream, then
 * rotates once the current file reaches maxBytes. The AES key and IV are fresh for each file and
 * are written at the file's head under RSA, so reading a file needs the matching private key.
 */
package com.allenex.syrefen.logging.file

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.StreamHandler
import java.util.zip.DeflaterOutputStream

import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import okio.ByteString.Companion.decodeBase64

internal class EncryptedRotatingHandler(
        private val filePath: String,
        private val fileName: String,
        private val maxBytes: Int,
        private val fileCount: Int
) : StreamHandler() {

    init {
        // Every level is accepted here, so any filtering is left to the logger.
        level = Level.ALL
    }

    private val files: List<File>
    private var currentFile: File
    private var compressedStream: OutputStream? = null

    init {
        // Example: fileName "log" and fileCount 4 give log-0.log to log-3.log, and index 0 is
        // always the file being written.
        files = (0 until fileCount).map {
            File("$filePath/$fileName-$it.log")
        }
        currentFile = files[0]

        // Each file carries one key header at its start, so a non-empty file 0 is moved aside by
        // rotate rather than appended to.
        if (!isFull && currentFile.length() <= 0) {
            openStream()
        } else {
            rotate()
        }
    }

    private val isFull: Boolean
        get() = maxBytes > 0 && currentFile.length() >= maxBytes

    private fun loadPublicKey(): PublicKey {
        val key = PUBLIC_KEY.decodeBase64()

        val publicKeySpec = X509EncodedKeySpec(key?.toByteArray())
        val keyFactory = KeyFactory.getInstance("RSA")
        return keyFactory.generatePublic(publicKeySpec)
    }

    // Each file starts with 32 random bytes encrypted with RSA; the first half is the AES key,
    // the second half the IV for the compressed log stream that follows.
    private fun openStream() {
        val keySize = 32
        val ivSize = 16

        val density = ByteArray(keySize)
        SecureRandom().nextBytes(density)

        // The RSA header goes into this stream first, ahead of any log data.
        var stream: OutputStream = FileOutputStream(currentFile, true).buffered()

        val publicKey = loadPublicKey()

        val rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey)

        // PKCS#1 padding makes the encrypted block as long as the RSA modulus, so the header
        // length is set by the key alone.
        val encryptedKey: ByteArray = rsaCipher.doFinal(density)
        stream.write(encryptedKey)

        // CFB8 is a stream mode, so no padding is needed and flushed bytes reach the file without
        // waiting for a full block.
        val aesCipher: Cipher = Cipher.getInstance("AES/CFB8/NoPadding")
        aesCipher.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(density, 0, ivSize, "AES"),
                IvParameterSpec(density, ivSize, ivSize)
        )

        stream = CipherOutputStream(stream, aesCipher)

        // With syncFlush set to true, flush emits all pending compressed data, so each flushed
        // record is complete on disk instead of waiting in the deflater.
        stream = DeflaterOutputStream(stream, true)
        compressedStream = stream

        super.setOutputStream(stream)
    }

    private fun rotate() {
        // Closing the StreamHandler finishes and closes the current chain, which writes the
        // deflater's trailer before any file is renamed.
        super.close()

        // The loop walks from the highest index down so each file moves into a slot that is
        // already free. With fileCount 4, log-2 replaces log-3 and the oldest is dropped, then
        // log-1 moves to log-2 and log-0 to log-1.
        for (i in fileCount - 2 downTo 0) {
            val file = files[i]

            if (file.exists()) {
                val next = files[i + 1]
                if (next.exists()) next.delete()
                file.renameTo(next)
            }
        }

        currentFile = files[0]

        openStream()
    }

    override fun publish(record: LogRecord?) {
        // Flushing after each record pushes it through the sync-flushing deflater and the cipher,
        // so the size check below sees it.
        super.publish(record)
        flush()

        if (isFull) {
            rotate()
        }
    }

    companion object {
        /**
         * Base64 of an X.509-encoded RSA public key, which loadPublicKey reads.
         */
        private const val PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDtYgPmCEPv1ouzvl9CmH+6Lf9Y88BsHib1fqzmyID/7rXztk1Ck6kB3lktYtHBte1VWud4iM3KPCTc0UGqNuWf8Q0KTY6AOyu4A5xqeZIndwNTUwcyFaUx8bSTwL3HIgriR59H26g0KeCy7yrt1Y3IqCSZy+GMlG3NpymFkfK/twIDAQAB"
    }
}
