/*
 * Adds an integer type and a view string to SpanBean.
 */
package com.melberix.ewalker.utils.text

open class MessageSpanBean(var type: Int, var view: String) : SpanBean()
