/*
 * Mutable title and url strings, both defaulting to empty strings.
 */
package com.melberix.ewalker.bean.event

class UrlBus(var title: String = "", var url: String = "")
