/*
 * Event holding one required sort string, with no default value.
 */
package com.melberix.ewalker.bean.event

class IntentionFilterBus(
        var sort: String

) { }
