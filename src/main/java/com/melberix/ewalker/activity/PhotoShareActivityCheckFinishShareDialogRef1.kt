/*
 * A bound, mutable reference to the mShareDialog property of the PhotoShareActivity passed in. get
 * and set read and write that activity's field, while name, owner and signature describe the
 * property to Kotlin reflection.
 */
package com.melberix.ewalker.activity

import com.gg.widget.dialog.AlertDialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class CheckFinishShareDialogRef1(activity: PhotoShareActivity) : MutablePropertyReference0(activity) {
  override val name: String
    get() = "mShareDialog"

  override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(PhotoShareActivity::class.java)

  override fun getSignature(): String = "getMShareDialog()Lcom/gg/widget/dialog/AlertDialog;"

  override fun get(): AlertDialog? = (receiver as PhotoShareActivity).mShareDialog

  /**
   * The cast lets null through but throws ClassCastException for a value that is not an
   * AlertDialog.
   */
  override fun set(value: Any?) {
    (receiver as PhotoShareActivity).mShareDialog = value as AlertDialog?
  }
}
