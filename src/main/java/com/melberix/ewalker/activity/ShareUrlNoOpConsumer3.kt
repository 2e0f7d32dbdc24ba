/*
 * Defines a consumer that ignores every item it receives.
 */
package com.melberix.ewalker.activity

import io.reactivex.functions.Consumer

val shareUrlNoOpConsumer3 = Consumer<Any> {}
