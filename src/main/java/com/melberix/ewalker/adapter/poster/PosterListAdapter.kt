/*
 * Shows each poster category as a title and a nested list of its share pictures. Every convert
 * call builds a new PosterImgAdapter, fills it with sharePicInfoList and sends a tap on a picture
 * to the /app/poster/share route, with that SharePicInfo passed as "data".
 */
package com.melberix.ewalker.adapter.poster

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.poster.Poster
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PosterListAdapter : BaseQuickAdapter<Poster, BaseViewHolder>(R.layout.item_poster, emptyList()) {
    override fun convert(helper: BaseViewHolder, item: Poster) {
        val posterImgAdapter = PosterImgAdapter()
        helper.getView<RecyclerView>(R.id.recycler).run {
            adapter = posterImgAdapter

        }
        posterImgAdapter.setNewData(item.sharePicInfoList)

        posterImgAdapter.setOnItemClickListener { adapter, _, position ->
            ARouter.getInstance().build("/app/poster/share")
                    .withObject("data", adapter.data[position])
                    .navigation()
        }

        helper.setText(com.gg.image.R.id.title, item.posterTypeName)
    }
}
