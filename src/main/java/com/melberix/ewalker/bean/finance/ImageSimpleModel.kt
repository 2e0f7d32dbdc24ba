/*
 * Holds one image entry: its label, required flag, placeholder drawable, image URLs and a sort
 * position.
 */
package com.melberix.ewalker.bean.finance

import com.melberix.ewalker.R

data class ImageSimpleModel(var name: String = "",
                            var isRequired: Boolean = false,
                            var firstImageUrl: String? = "",
                            var defaultImgRedId: Int = R.drawable.ic_upload_normal_image,
                            var index: Int = 0,
                            var imgCount: Int = 1,
                            var imgAllUrls: List<String>? = null) : Comparable<ImageSimpleModel> {
    /**
     * Ordering uses index alone, so sorting puts an entry with index 2 before one with index 5,
     * whatever the other fields hold.
     */
    override operator fun compareTo(other: ImageSimpleModel): Int {
        return index.compareTo(other.index)
    }

}
