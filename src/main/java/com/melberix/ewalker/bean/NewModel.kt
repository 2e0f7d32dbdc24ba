/*
 * Groups a nullable list of Model items under a nullable year.
 */
package com.melberix.ewalker.bean

data class NewModel(var year:Int? = null , var list: ArrayList<Model>? = null)
