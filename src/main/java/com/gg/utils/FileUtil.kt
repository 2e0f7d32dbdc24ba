package com.gg.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object FileUtil {

    /**
     * Copies the image [file] into the phone's gallery (Pictures) under [fileName]. Returns the
     * gallery Uri, or null when it could not be saved.
     */
    fun saveSignImageFile(context: Context, fileName: String, file: File): Uri? = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, if (fileName.endsWith(".png", true)) "image/png" else "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val resolver = context.contentResolver
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.also { uri ->
                resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
            }
        } else {
            @Suppress("DEPRECATION")
            val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName)
            target.parentFile?.mkdirs()
            file.copyTo(target, true)
            Uri.fromFile(target).also { context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, it)) }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /** Last path segment of [url] without query or fragment, e.g. ".../a/b.jpg?x=1" gives "b.jpg". */
    fun getNameFromUrl(url: String?): String =
        (url ?: "").substringBefore('?').substringBefore('#').substringAfterLast('/')

    /**
     * A file path for [uri]: the path itself for file:// Uris, the media DATA column when the
     * provider has one, otherwise a copy in the cache directory.
     */
    fun getRealFilePathFromUri(context: Context, uri: Uri): String {
        if (uri.scheme == null || uri.scheme == "file") return uri.path ?: ""
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                val column = it.getColumnIndex(MediaStore.Images.Media.DATA)
                if (column >= 0 && it.moveToFirst() && !it.getString(column).isNullOrEmpty()) return it.getString(column)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val copy = File(context.cacheDir, "uri_" + System.currentTimeMillis() + "_" + (uri.lastPathSegment ?: "file").substringAfterLast('/'))
        return if (CacheUtil.copyExternalToInternal(context, uri, copy.absolutePath)) copy.absolutePath else ""
    }
}
