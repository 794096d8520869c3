/*
 * Creates empty JPEG files with unique names in the app's external pictures folder and fills them
 * from a content or file Uri. Callers create the target file first and then pass it to copyTo.
 */
package com.imagepicker.file

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.facebook.react.bridge.ReadableMap
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID

fun Context.createNewFile(options: ReadableMap): File? {
    val fileName = "image-${UUID.randomUUID()}.jpg"
    // If reading storageOptions.path fails or finds nothing, this is null and the default pictures
    // folder is used.
    val customPath = runCatching { options.getMap("storageOptions")?.getString("path") }.getOrNull()
    val storageDir = customPath?.let { File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), it) }
            ?: getExternalFilesDir(Environment.DIRECTORY_PICTURES)

    return try {
        // Any failure while making the folder or the file returns null instead of throwing.
        storageDir?.mkdirs()
        File(storageDir, fileName).apply { createNewFile() }
    } catch (e: Throwable) {
        null
    }
}

fun Uri.copyTo(context: Context, file: File) {
    // Content Uris stream through the ContentResolver, and a null stream throws
    // FileNotFoundException; file Uris copy directly and overwrite the target.
    when (scheme) {
        "content" -> context.contentResolver.openInputStream(this)
                ?.use { input ->
                    file.outputStream()
                            .buffered()
                            .use { output -> input.copyTo(output, bufferSize = DEFAULT_BUFFER_SIZE) }
                }
                ?: throw FileNotFoundException()
        "file" -> {
            val filePath = path ?: throw IllegalArgumentException("uri path cannot be null")
            File(filePath).copyTo(file, true)
        }
        else -> throw Exception("Image not supported")
    }
}
