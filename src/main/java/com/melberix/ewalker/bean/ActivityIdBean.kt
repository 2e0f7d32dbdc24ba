/*
 * Carries one nullable activity identifier that defaults to an empty string.
 */
package com.melberix.ewalker.bean

data class ActivityIdBean(var activityId: String? = "")
