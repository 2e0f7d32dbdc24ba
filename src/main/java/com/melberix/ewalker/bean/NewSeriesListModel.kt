/*
 * Groups Series entries under a manufacturer name; the list starts empty rather than null.
 */
package com.melberix.ewalker.bean

data class NewSeriesListModel(var manufacturerName: String? = null,
                              var list: ArrayList<Series>? = ArrayList())
