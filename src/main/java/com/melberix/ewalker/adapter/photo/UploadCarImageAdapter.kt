/*
 * Shows car photos in a RecyclerView and uploads any photo that has a local file but no remote
 * path yet. setData replaces the list. onBindViewHolder sets the progress, failure and delete
 * views from loadStatus, picks an image source and may call UpdateImageUtils.updateImage. The
 * upload callbacks write the result back into the same CarImageModel and redraw the whole list.
 * Clicks, long clicks and drags go to one OnItemClickListener, which must be set before items bind
 * for their handlers to be attached.
 */
package com.melberix.ewalker.adapter.photo

import android.content.Context
import android.text.TextUtils
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarImageModel
import com.melberix.ewalker.utils.UpdateImageUtils
import com.gg.image.config.GlideApp
import com.melberix.ewalker.utils.UpdateListener

class UploadCarImageAdapter(private val myContext: Context) : RecyclerView.Adapter<UploadCarImageAdapter.ItemViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * setData copies references into this list, so the caller's list can change later without
     * affecting it, but the CarImageModel objects are shared and upload callbacks mutate them.
     */
    private var mData: ArrayList<CarImageModel> = arrayListOf()

    companion object {
        //上传失败
        const val UPLOAD_FAIL = 1
        //正常
        const val UPLOAD_NORMAL = 2
        //上传中
        const val UPLOAD_IN_PROGRESS = 3
    }

    /**
     * The list is cleared and refilled, then fully redrawn; an empty itemList leaves the adapter
     * empty.
     */
    fun setData(itemList: ArrayList<CarImageModel>) {
        mData.clear()
        mData.addAll(itemList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(myContext).inflate(R.layout.item_upload_car_image, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ItemViewHolder, index: Int) {

        val adapterPosition = viewHolder.adapterPosition

        val item = mData[adapterPosition]

        viewHolder.tvTitle.text = item.imageName
        val imageView = viewHolder.imageView

        // The progress container is visible only while the status is UPLOAD_IN_PROGRESS.
        viewHolder.progressBar.visibility = if (item.loadStatus == UPLOAD_IN_PROGRESS) View.VISIBLE else View.GONE
        if (item.loadStatus == UPLOAD_FAIL) {
            viewHolder.rlFail.visibility = View.VISIBLE
        } else {
            viewHolder.rlFail.visibility = View.GONE
        }

        // Deleting is offered only for a finished upload, meaning a remote path plus
        // UPLOAD_NORMAL, so failed or uploading items hide the icon.
        if (!item.pathUrl.isNullOrEmpty() && item.loadStatus == UPLOAD_NORMAL)
            viewHolder.ivDelete.visibility = View.VISIBLE
        else
            viewHolder.ivDelete.visibility = View.GONE

        // Only the first two slots get a badge, position 0 ic_first_image and position 1
        // ic_nameplate; the else branch hides it so a recycled holder does not keep a badge from
        // an earlier position.
        when (adapterPosition) {
            0 -> {
                viewHolder.ivFirstImage.visibility = View.VISIBLE
                viewHolder.ivFirstImage.setImageResource(R.drawable.ic_first_image)
            }
            1 -> {
                viewHolder.ivFirstImage.visibility = View.VISIBLE
                viewHolder.ivFirstImage.setImageResource(R.drawable.ic_nameplate)
            }
            else -> {
                viewHolder.ivFirstImage.visibility = View.GONE
            }
        }

        // The image source is chosen in order: remote pathUrl, then localUrl, then the camera
        // drawable. For a remote path "a/b", "a/b.r_400xh_300" is passed through getImageUrl.
        if (!TextUtils.isEmpty(item.pathUrl))
            GlideApp.with(myContext).load(App.instance.getImageUrl("${item.pathUrl}.r_400xh_300")).centerCrop().placeholder(R.drawable.image_take_camera).error(R.drawable.image_take_camera).into(imageView)
        else
            if (!TextUtils.isEmpty(item.localUrl))
                GlideApp.with(myContext).load(item.localUrl).centerCrop().placeholder(R.drawable.image_take_camera).error(R.drawable.image_take_camera).into(imageView)
            else
                GlideApp.with(myContext).load(R.drawable.image_take_camera).placeholder(R.drawable.image_take_camera).error(R.drawable.image_take_camera).into(imageView)


        // An upload starts only when none is running, there is no remote path, a local file
        // exists, status is false and the item has not failed. Because every callback rebinds all
        // items, isUpLoading keeps a rebind from starting a second upload, and failed items are
        // not retried here.
        if (!item.isUpLoading && TextUtils.isEmpty(item.pathUrl) && !TextUtils.isEmpty(item.localUrl) && !item.status && item.loadStatus != UPLOAD_FAIL) {
            item.isUpLoading = true
            item.loadStatus = UPLOAD_IN_PROGRESS
            UpdateImageUtils
                .updateImage(myContext.applicationContext, item.localUrl, object : UpdateListener {
                    // Storing the url in pathUrl makes later binds load the remote image, show the
                    // delete icon and skip the upload check.
                    override fun onSucceed(url: String) {
                        item.loadStatus = UPLOAD_NORMAL
                        item.pathUrl = url
                        item.isUpLoading = false
                        // The callback does not track the item's position, so the whole list is
                        // refreshed.
                        notifyDataSetChanged()
                    }

                    // UPLOAD_FAIL shows the failure overlay and keeps this item out of the upload
                    // condition on later binds.
                    override fun onFail(e: Throwable?) {
                        item.loadStatus = UPLOAD_FAIL
                        item.isUpLoading = false
                        notifyDataSetChanged()
                    }
                })
        }

        // Handlers are attached only if a listener exists at bind time; a listener set later
        // reaches only items bound afterwards.
        if (mOnItemClickListener != null) {
            // layoutPosition is read when the click happens, and the same callback serves the
            // image and the delete icon, told apart by the view passed.
            viewHolder.imageView.setOnClickListener { mOnItemClickListener!!.onItemClick(viewHolder.imageView, viewHolder.layoutPosition) }
            viewHolder.ivDelete.setOnClickListener { mOnItemClickListener!!.onItemClick(viewHolder.ivDelete, viewHolder.layoutPosition) }
            viewHolder.imageView.setOnLongClickListener {
                mOnItemClickListener!!.onItemLongClick(viewHolder.imageView, viewHolder.layoutPosition)
                // Returning false reports the long click as not consumed.
                false
            }
            // The drag target is the index captured at bind time, and returning true keeps this
            // view receiving the rest of the drag events.
            viewHolder.imageView.setOnDragListener { v, event -> mOnItemClickListener!!.onItemDrag(v, event, index)
                true }
        }
    }

    /**
     * Views are looked up once per holder; progressBar is a RelativeLayout container, not a
     * ProgressBar.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = itemView.findViewById(R.id.iv_upload)
        var ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var rlFail: RelativeLayout = itemView.findViewById(R.id.tvFail)
        var progressBar: RelativeLayout = itemView.findViewById(R.id.progressBar)
        var ivFirstImage: ImageView = itemView.findViewById(R.id.ivFirstImage)
    }


    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)

        fun onItemLongClick(view: View, position: Int)

        fun onItemDrag(v: View, event: DragEvent, to: Int)
    }

}
