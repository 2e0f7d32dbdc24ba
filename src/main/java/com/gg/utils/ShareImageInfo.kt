/*
 * Holds an optional image Uri and a required File, both of them mutable.
 */
package com.gg.utils

import android.net.Uri

import java.io.File

data class ShareImageInfo(
        var imageUri: Uri? = null,
        var externalImageFile: File)
