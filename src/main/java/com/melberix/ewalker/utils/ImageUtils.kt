/*
 * Opens the PictureSelector image gallery, configured for cropping and compression. The selection
 * is delivered to the activity's onActivityResult under resultCode.
 */
package com.melberix.ewalker.utils

import android.app.Activity
import com.melberix.ewalker.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

object ImageUtils {
    /**
     * Callers usually override only maxSelectCount or resultCode; the selectionMode value is
     * passed straight to the selector.
     */
    fun selectImage(
        activity: Activity,
        spanCount: Int = 3,
        selectionMode: Int = 2,
        previewAble: Boolean = true,// 是否相册可预览
        camera: Boolean = true,
        maxSelectCount: Int = 9,
        compress: Boolean = true,
        synchronize: Boolean = true,// 同步或异步压缩
        resultCode: Int = 188
    ) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.ewalker_picture_default_style) // activity样式
            .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .imageSpanCount(spanCount)// 每行显示个数
            .selectionMode(selectionMode)// 单选or多选
            .isPreviewImage(previewAble)// 是否可预览图片
            .isCamera(camera)// 是否显示拍照按钮
            .maxSelectNum(maxSelectCount)// 最大图片选择数量
            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .isZoomAnim(true)// 图片列表点击 缩放效果
            .compress(compress)// 是否压缩
            // 裁剪相关
            .withAspectRatio(4, 3)// 裁剪比例
            .showCropFrame(true)// 是否显示裁剪框
            .showCropGrid(true) //裁剪网格线
            .cropCompressQuality(90)
            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
            .rotateEnabled(true)//裁剪是否可旋转角度
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .previewEggs(true)
            .minimumCompressSize(100)//大于100kb图片压缩
            .synOrAsy(synchronize)
            .forResult(resultCode)//结果回调onActivityResult

    }
}
