/*
 * Derives a bundle's file and directory from its id, name and version. create takes the version
 * from what is on disk, and nextVersion names the bundle for the next download. openAsset falls
 * back to the asset that ships with the app when no downloaded archive of this version exists.
 */
package com.allenex.syrefen.services.web

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * A content archive of one event, stored under files/content/<id>: the downloaded zip is
 * `<name>.<version>` and it is unpacked into `<name>_<version>/`. The current version is the
 * highest one present on disk.
 */
class ContentBundle(val id: Long, val name: String, val version: Int) {

  fun getFile(context: Context) = File(baseDir(context, id), "$name.$version")

  fun getDirectory(context: Context) = File(baseDir(context, id), "${name}_$version")

  fun nextVersion() = ContentBundle(id, name, version + 1)

  /** The downloaded archive if present, else the archive bundled in the assets. */
  fun openAsset(context: Context, archivesPath: String): InputStream =
      getFile(context).let { if (it.exists()) FileInputStream(it) else context.assets.open("$archivesPath/$name") }

  fun remove(context: Context) {
    getFile(context).delete()
  }

  companion object {
    /**
     * Creates the directory on every call, so callers can write to the returned paths at once.
     */
    private fun baseDir(context: Context, id: Long) = File(context.filesDir, "content/$id").apply { mkdirs() }

    fun create(context: Context, id: Long, url: String): ContentBundle {
      val name = Uri.parse(url).lastPathSegment ?: "content.zip"
      // Reads both archive and directory names. With name a.zip and entries a.zip.2 and a_zip_3
      // absent but a.zip_3 present, the version is 3. Names with a non-numeric suffix are ignored,
      // and an empty directory gives 0.
      val version = baseDir(context, id).listFiles().orEmpty()
          .mapNotNull {
            when {
              it.name.startsWith("$name.") -> it.name.removePrefix("$name.").toIntOrNull()
              it.name.startsWith("${name}_") -> it.name.removePrefix("${name}_").toIntOrNull()
              else -> null
            }
          }
          .maxOrNull() ?: 0
      return ContentBundle(id, name, version)
    }
  }
}
