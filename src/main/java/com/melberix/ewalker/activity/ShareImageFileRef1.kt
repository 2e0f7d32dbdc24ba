/*
 * Maps a car detail activity to a reference to its own imageFile property.
 */
package com.melberix.ewalker.activity

import java.io.File
import kotlin.reflect.KMutableProperty0

val shareImageFileRef1: CarDetailActivity.() -> KMutableProperty0<File> = { this::imageFile }
