/*
 * Gives a factory that builds a new revoke-storage menu entry on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

val RevocationStorageMenu: () -> Menu = { Menu(R.string.revocation_storage, R.drawable.ic_revocation_storage) }
