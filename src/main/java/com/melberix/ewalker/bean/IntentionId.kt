/*
 * Carries a single intention identifier, nullable and empty by default.
 */
package com.melberix.ewalker.bean

data class IntentionId(
    var intentionId: String? = ""
)
