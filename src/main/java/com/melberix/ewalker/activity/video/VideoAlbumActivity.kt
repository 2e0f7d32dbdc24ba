/*
 * Lets the user pick one local video from the device media store for the player screen. Once the
 * storage permission is granted, a cursor loader queries all external videos, newest first. Its
 * callback reads the rows on a worker thread, flags each video as choosable or not, hands the list
 * to the grid adapter on the UI thread, and then destroys the loader. Tapping a choosable item
 * emits its path or content URI on the Apollo bus under VideoPlayerActivity.VIDEO_PATH and closes
 * the screen. The two copy helpers stream a content URI into a file.
 */
package com.melberix.ewalker.activity.video

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.video.LocalVideoAdapter
import com.melberix.ewalker.bean.video.LocalVideoModel
import com.melberix.ewalker.view.GridItemDecoration
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.luck.picture.lib.tools.ValueOf
import com.socks.library.KLog
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_video_album.*
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class VideoAlbumActivity : BaseActivity() {

    /**
     * Created on first access. initView attaches it to the grid, and the loader callback later
     * fills it through setNewData.
     */
    val adapter: LocalVideoAdapter by lazy {
        LocalVideoAdapter()
    }
    /**
     * Loader id used by initLoader in initData and by destroyLoader in the load callback, so both
     * calls must see the same value.
     */
    var LOADER_ALL = 0

    /**
     * Size cap in bytes for choosable videos: 5 × 1024 × 1024 = 5,242,880.
     */
    val MB_5 = 5 * 1024 * 1024L

    @SuppressLint("CheckResult")
    override fun initData() {
        // The loader starts only in the grant branch, so without READ_EXTERNAL_STORAGE the media
        // store is never queried and the grid stays empty.
        RxPermissions(this)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { granted: Boolean ->
                if (granted) {
                    supportLoaderManager.initLoader(LOADER_ALL, null, mLoaderCallback)
                } else {
                    toast("请打开相关权限")
                }
            }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_video_album
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick {
                onBackPressed()
            }
            .setMiddleText("相机胶卷")
            .create()
    }

    override fun initView() {
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        // Converts 3 dp of spacing to pixels for the current screen density.
        recyclerView.addItemDecoration(GridItemDecoration(Utils.dip2px(this, 3), -1))
        recyclerView.adapter = adapter
        // Items are cast to LocalVideoModel. The emitted path falls back to an empty string when
        // videoPath is null, and items that are not choosable only show a toast.
        adapter.setOnItemClickListener { _, _, position ->
            if((adapter.data[position] as LocalVideoModel).canChoose == true){
                Apollo.emit(VideoPlayerActivity.VIDEO_PATH, (adapter.data[position] as LocalVideoModel).videoPath?:"")
                finish()
            }else{
                toast("此视频不符合要求")
            }

        }
    }

    private val mLoaderCallback: LoaderManager.LoaderCallbacks<Cursor> =
        object : LoaderManager.LoaderCallbacks<Cursor> {
            // Column order matters because the callbacks read columns by index into this array:
            // [0] DATA, [1] MIME_TYPE, [2] DATE_ADDED for sorting, [3] DURATION, [6] SIZE and [7]
            // _ID.
            private val VIDEO_PROJECTION = arrayOf(
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.VideoColumns.WIDTH,
                MediaStore.Video.VideoColumns.HEIGHT,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.Media._ID
            )

            override
            fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
                // There is no selection, so every video under the external content URI is
                // returned, sorted by date added with the newest first.
                return CursorLoader(
                    activity,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_PROJECTION, null, null,
                    VIDEO_PROJECTION[2] + " DESC"
                )
            }

            override
            fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
                LoadUtils.show(activity)
                // Row parsing runs off the UI thread while a loading indicator is shown, and the
                // adapter update is posted back through runOnUiThread.
                Thread {
                    val mData = ArrayList<LocalVideoModel>()
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            val duration =
                                cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[3]))
                            val size =
                                cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[6]))
                            val mimeType =
                                cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[1]))
                            val id =
                                cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[7]))
                            val path =
                                cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[0]))
                            // Builds a content URI from the row id, so id 42 gives the external
                            // video URI with /42 appended.
                            val uri =
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(
                                    ValueOf.toString(id)
                                ).build().toString()
                            // A video is choosable only if its duration is 3000 to 30000 ms
                            // inclusive, its size is at most MB_5 and its MIME type ends with
                            // /mp4, ignoring case. For example, 20000 ms at 6 MB (6,291,456 bytes)
                            // fails on size, and 2500 ms fails on duration.
                            var canChoose = 3000 <= duration && duration <= 30000
                            if (size > MB_5) {
                                canChoose = false
                            }
                            if (!mimeType.endsWith("/mp4",true)) {
                                canChoose = false
                            }
                            KLog.d("devuser","duration = $duration,size = $size,name = $mimeType")
                            mData.add(
                                LocalVideoModel(
                                    // Android 10+ addresses videos by content URI instead of file path
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) uri else path,
                                    duration,
                                    canChoose
                                )
                            )
                        } while (cursor.moveToNext())
                    }
                    runOnUiThread {
                        adapter.setNewData(mData)
                        // The empty view is attached after the data is set, and the adapter shows
                        // it only when the query produced no rows.
                        val emptyView = layoutInflater.inflate(R.layout.empty_view, recyclerView as ViewGroup, false)
                        emptyView.findViewById<TextView>(R.id.text).text = "暂无本地视频"
                        adapter.setEmptyView(emptyView)
                        // The loader is destroyed only after the worker thread has finished
                        // reading the cursor, because the loader owns that cursor.
                        activity.supportLoaderManager.destroyLoader(LOADER_ALL)
                        LoadUtils.hidden()
                    }


                }.start()

            }

            override
            fun onLoaderReset(loader: Loader<Cursor>) {}
        }

    /**
     * Lets code inside the anonymous callback object reach the activity, since a plain this there
     * would mean the callback itself.
     */
    val activity
        get() = this

    /**
     * Opens srcUri through the content resolver and returns without writing if the stream is null.
     * If the output file cannot be opened, the input is closed before the exception is rethrown.
     * Any exception ends in a printed stack trace instead of reaching the caller.
     */
    fun copyFile(
        context: Context,
        srcUri: Uri,
        dstFile: File?
    ) {
        try {
            val inputStream = context.contentResolver.openInputStream(srcUri) ?: return
            val outputStream: OutputStream = try {
                FileOutputStream(dstFile)
            } catch (e: Exception) {
                inputStream.close()
                throw e
            }
            copyStream(inputStream, outputStream)
            inputStream.close()
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun copyStream(input: InputStream?, output: OutputStream?): Int {
        // The buffered streams and each read all use the same 2048-byte chunk size.
        val BUFFER_SIZE = 1024 * 2
        val buffer = ByteArray(BUFFER_SIZE)
        val `in` = BufferedInputStream(input, BUFFER_SIZE)
        val out = BufferedOutputStream(output, BUFFER_SIZE)
        var count = 0
        var n = 0
        try {
            // Copies until read returns -1 at end of stream, adding each chunk's length to the
            // returned byte count.
            while (`in`.read(buffer, 0, BUFFER_SIZE).also { n = it } != -1) {
                out.write(buffer, 0, n)
                count += n
            }
            out.flush()
        } finally {
            try {
                out.close()
            } catch (e: IOException) {
            }
            try {
                `in`.close()
            } catch (e: IOException) {
            }
        }
        return count
    }
}
