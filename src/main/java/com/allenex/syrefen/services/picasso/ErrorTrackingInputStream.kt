/*
 * Wraps an InputStream so that read and skip never throw: an IOException is stored in ioException,
 * and the call reports end of stream (-1) or zero bytes skipped. A reader then sees a stream that
 * simply ends early, so the owner must check ioException afterwards to tell a failure from a real
 * end.
 */
package com.allenex.syrefen.services.picasso

import java.io.IOException
import java.io.InputStream

internal class ErrorTrackingInputStream(private val stream: InputStream) : InputStream() {

    /**
     * Keeps only the latest failure; a later error overwrites an earlier one, and nothing clears
     * it.
     */
    var ioException : IOException? = null
        private set

    @Throws(IOException::class)
    override fun available(): Int {
        return stream.available()
    }

    @Throws(IOException::class)
    override fun close() {
        stream.close()
    }

    override fun mark(readLimit: Int) {
        stream.mark(readLimit)
    }

    override fun markSupported(): Boolean {
        return stream.markSupported()
    }

    override fun read(): Int {
        return try {
            stream.read()
        } catch (e: IOException) {
            ioException = e
            -1
        }

    }

    /**
     * Unlike read and skip, reset, available, close and mark still pass errors through.
     */
    @Synchronized
    @Throws(IOException::class)
    override fun reset() {
        stream.reset()
    }

    override fun skip(n: Long): Long {
        return try {
            stream.skip(n)
        } catch (e: IOException) {
            ioException = e
            0
        }

    }

    override fun read(buffer: ByteArray): Int {
        return try {
            stream.read(buffer)
        } catch (e: IOException) {
            ioException = e
            -1
        }

    }

    override fun read(buffer: ByteArray, off: Int, len: Int): Int {
        return try {
            stream.read(buffer, off, len)
        } catch (e: IOException) {
            ioException = e
            -1
        }

    }
}
