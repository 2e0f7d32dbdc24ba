/*
 * Manages the app's cache and files directories. It sums their sizes, formats the total as
 * B/KB/MB/GB text, deletes them, picks image and video cache paths that fall back to the internal
 * cache dir, and copies content-URI data into a local file. deleteFile and getFileSize walk the
 * same tree depth-first, and clearCacheIfNeed pairs them with a 1 GiB limit.
 */
package com.gg.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.socks.library.KLog
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat

/**
 * 文件缓存管理工具类
 */
object CacheUtil {
    //清除所有文件缓存
    fun clearFileCache(context:Context) {
        // deleteFile removes each directory itself as well as its contents.
        deleteFile(context.externalCacheDir)
        deleteFile(context.cacheDir)
        deleteFile(context.getExternalFilesDir(null))
    }

    //获取所有文件缓存
    fun getFileCacheSize(context:Context):String {
        // Sums the same three directories that clearFileCache deletes.
        var cacheSize: Long = 0
        cacheSize += getFileSize(context.externalCacheDir)
        cacheSize += getFileSize(context.cacheDir)
        cacheSize += getFileSize(context.getExternalFilesDir(null))
        return formetFileSize(cacheSize)
    }

    /**
     * 获取图片缓存路径
     * 优先使用外部Download目录，不可用时使用内部缓存目录
     */
    fun getCacheImageUrl(context: Context):String{
        // getExternalFilesDir gives null when shared storage is unavailable, so the internal cache
        // dir is used instead.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath?: context.cacheDir.absolutePath
    }

    /**
     * 低于AndroidQ的版本所走方法
     */
    @Deprecated("AndroidQ此路径无效")
    fun getUnderQImagePath(): String {
        return Environment.getExternalStorageDirectory().absolutePath + File.separator + "SampleApp"
    }

    /**
     * The path always ends with "/cacheVideo/", and the folder is not created here.
     */
    fun getCacheVideoUrl(context: Context):String{
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.run {
            "$absolutePath/cacheVideo/"
        }?:context.cacheDir.absolutePath+"/cacheVideo/"
    }

    /**
     * Only logs the tree depth-first and returns nothing.
     */
    fun getFileName(file: File) {
        if (file.isDirectory) { // 判断是否是文件夹
            KLog.d("CacheUtil", "FileDicName = $file") // 文件夹名称
            val files = file.listFiles()
            for (f in files) {
                getFileName(f) // 递归查询文件
            }
        } else {
            KLog.d("CacheUtil", "FileName = $file") // 文件名称
        }
    }


    /**
     * A null or missing dir returns at once. Children go before their parent because File.delete
     * fails on a non-empty directory.
     */
    fun deleteFile(dir:File?) {
        if(dir==null||!dir.exists()){
            return
        }
        for (f in dir.listFiles()) {
            dir.name
            if (f.isDirectory) {
                deleteFile(f)
            } else {
                f.delete()
            }
        }
        dir.delete()
    }

    /**
     * Counts only regular files, so an empty directory tree totals 0, as does a null or missing
     * dir.
     */
    fun getFileSize(dir:File?):Long{
        var fileSize:Long=0
        if(dir==null||!dir.exists()){
            return fileSize
        }
        for (f in dir.listFiles()) {
            fileSize+= if (f.isDirectory) {
                getFileSize(f)
            } else {
                f.length()
            }
        }
        return fileSize
    }

    // 格式化单位
    private fun formetFileSize(fileSize: Long): String {
        // Thresholds are powers of 1024 and "#.00" keeps two decimals, so 1536 bytes becomes 1.5
        // and then "1.50KB", and 512 becomes "512.00B".
        val df = DecimalFormat("#.00")
        return when {
            // Zero is handled separately because "#.00" would format it as ".00".
            fileSize == 0L -> {
                "0B"
            }
            fileSize < 1024 -> {
                df.format(fileSize.toDouble()) + "B"
            }
            fileSize < 1048576 -> {
                df.format(fileSize.toDouble() / 1024) + "KB"
            }
            fileSize < 1073741824 -> {
                df.format(fileSize.toDouble() / 1048576) + "MB"
            }
            else -> {
                df.format(fileSize.toDouble() / 1073741824) + "GB"
            }
        }
    }

    fun getCacheDir(context: Context):String {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
            ?: context.cacheDir.absolutePath
    }

    /**
     * 拷贝外部uri文件到指定路径
     */
    fun copyExternalToInternal(context: Context, extUrl: Uri, internalPath: String): Boolean {
        // If the resolver gives no stream, false is returned after the target file has already
        // been created empty.
        val inputStream = context.contentResolver.openInputStream(extUrl)
        val targetFile = File(internalPath)
        // Parents are created first so createNewFile and FileOutputStream do not fail on missing
        // folders.
        targetFile.parentFile?.mkdirs()
        targetFile.createNewFile()
        val outputStream = FileOutputStream(internalPath)
        try {
            val buf = ByteArray(1000)
            var len = inputStream?.read(buf) ?: return false
            // Copies 1000-byte chunks until read returns -1.
            while (len > 0) {
                outputStream.write(buf, 0, len)
                len = inputStream.read(buf)
            }
        } finally {
            inputStream?.close()
            outputStream.close()
        }
        return true
    }

    /**
     * 视频缓存目录和图片缓存目录大于1G时执行清理
     */
    fun clearCacheIfNeed(context: Context){
        val video = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        val videoSize = getFileSize(video)
        // 1024*1024*1024 = 1073741824 bytes, which fits in Int. This deletes the whole Movies dir,
        // including cacheVideo.
        if (videoSize > 1024*1024*1024) {
            deleteFile(video)
        }
        // This may be the internal cacheDir, which is then deleted whole when it is over the
        // limit.
        val cacheImageUrl = getCacheImageUrl(context)
        val dataSize = getFileSize(File(cacheImageUrl))
        if (dataSize > 1024*1024*1024) {
            deleteFile(File(cacheImageUrl))
        }
    }

}
