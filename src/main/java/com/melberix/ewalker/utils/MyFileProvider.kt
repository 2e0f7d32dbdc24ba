/*
 * Empty subclass of the support library's FileProvider, inheriting all its behaviour.
 */
package com.melberix.ewalker.utils

import android.support.v4.content.FileProvider

class MyFileProvider : FileProvider() {
}
