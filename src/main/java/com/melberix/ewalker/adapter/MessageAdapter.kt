/*
 * Fills an item_message row from a Message, choosing the type label, its background and the text
 * view used from messageInfo.msgType: 1 system, 2 finance, 3 news, any other value "other". Type 3
 * rows show the title next to an optional image; all other types show the content in the
 * description view. The read state picks the row background and whether imageView is visible.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Message
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.DateUtils
import java.util.Date

class MessageAdapter(data: ArrayList<Message> = arrayListOf()) : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_message, data) {

    override fun convert(helper: BaseViewHolder, item: Message) {
        val typeStr = "系 统"
        helper.getView<TextView>(R.id.msgType).text =
                if (item.messageInfo.msgType == 1) {
                    typeStr
                } else if (item.messageInfo.msgType == 2) {
                    "金 融"
                } else if (item.messageInfo.msgType == 3) {
                    "资 讯"
                } else {
                    "其 他"
                }

        // Unknown types reuse the system badge drawable, so only the label text tells them apart
        // from type 1.
        helper.setBackgroundRes(R.id.msgType,
                if (item.messageInfo.msgType == 1) {
                    R.drawable.ic_msg_type_system
                } else if (item.messageInfo.msgType == 2) {
                    R.drawable.ic_msg_type_finance
                } else if (item.messageInfo.msgType == 3) {
                    R.drawable.ic_msg_type_qizaobao
                } else {
                    R.drawable.ic_msg_type_system
                })
        // receiverCreateTime must be non-null, or the !! throws while binding.
        helper.getView<TextView>(R.id.dateTime).text = DateUtils.date2YNDHM(Date(item.receiverCreateTime!!))
        helper.getView<TextView>(R.id.description).text = if (item.messageInfo.msgType == 3) item.messageInfo.msgTitle else item.messageInfo.msgContent
        // readState 1 gives a white row with imageView visible; any other value gives a grey row
        // with imageView invisible.
        helper.setBackgroundColor(R.id.clContainer, ContextCompat.getColor(mContext, if (item.readState == 1) R.color.white else R.color.c_F5F5F5))
        helper.setVisible(R.id.imageView, item.readState == 1)
        helper.setGone(R.id.msgImg, item.messageInfo.msgType == 3)
        helper.setGone(R.id.tvImgDescription, item.messageInfo.msgType == 3)
        helper.setText(R.id.tvImgDescription, if (item.messageInfo.msgType == 3) item.messageInfo.msgTitle else item.messageInfo.msgContent)
        helper.setGone(R.id.description, item.messageInfo.msgType != 3)
        // This runs after the readState visibility above, so type 3 rows never show imageView,
        // whatever their read state.
        if (item.messageInfo.msgType == 3) {
            helper.setVisible(R.id.imageView, false)
        }
        if (item.messageInfo.msgType == 3) {
            val imgItem = helper.getView<ImageView>(R.id.msgImg)
            // For type 3 with a null or empty msgImg, the image view is removed instead of loaded.
            if (item.messageInfo.msgImg.isNullOrEmpty()) {
                helper.setGone(R.id.msgImg, false)
            } else {
                GlideApp.with(mContext).load(App.instance.getImageUrl(item.messageInfo.msgImg)).into(imgItem)
            }
        }
    }
}
