package com.allenex.syrefen

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

private const val BUFFER_SIZE = 8 * 1024

@Throws(IOException::class)
fun Array<File>.zip(outputPath: String) {
    // An existing file at outputPath is deleted first, so the archive is always written from
    // scratch, never appended.
    File(outputPath).apply { if (exists()) delete() }.outputStream().let { fos ->
        ZipOutputStream(BufferedOutputStream(fos, BUFFER_SIZE)).use { zos ->

            forEach { file ->
                ZipEntry(file.name).apply { zos.putNextEntry(this) }
                // Each input file is closed after its entry is copied; a missing file throws
                // IOException and leaves a partial archive.
                BufferedInputStream(file.inputStream(), BUFFER_SIZE).use { bis ->
                    bis.copyTo(zos)
                }

                // Entries are flat: only file.name is used, so two files with the same name in
                // different directories yield duplicate entries.
                zos.closeEntry()
            }
        }
    }
}

/**
 * Extracts the archive into [outputDir]. On any failure the directory is deleted and the error is rethrown.
 */
fun InputStream.unzip(outputDir: File) {
    // Any throwable, including the SecurityException below, removes the whole output directory,
    // even files that existed before the call, so no partly unpacked content is left behind; the
    // throwable then reaches the caller.
    try {
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }

        ZipInputStream(BufferedInputStream(this, BUFFER_SIZE)).use { zis ->
            var zipEntry = zis.nextEntry
            while (zipEntry != null) {
                File(outputDir, zipEntry.name).also { file ->
                    // Entries must not resolve to a path outside of the output directory
                    if (!file.canonicalPath.startsWith(outputDir.canonicalPath + File.separator)) {
                        throw SecurityException("Zip entry is outside of the output directory: ${zipEntry.name}")
                    }
                    when (zipEntry.isDirectory) {
                        true -> file.mkdirs()
                        else -> {
                            // Parent directories are created here, so file entries may precede
                            // their directory entries or have none.
                            file.parentFile?.mkdirs()
                            file.outputStream().let { fos ->
                                BufferedOutputStream(fos, BUFFER_SIZE).use { it ->
                                    zis.copyTo(it)
                                }
                            }
                        }
                    }
                }

                zis.closeEntry()
                zipEntry = zis.nextEntry
            }
        }
    } catch (t: Throwable) {
        outputDir.deleteRecursively()
        throw t
    }
}
