/*
 * Contract for components that load data, taking a refresh flag.
 */
package com.melberix.ewalker.utils

interface LoadData {
    fun loadData(isRefresh: Boolean)
}
