/*
 * Dialog click callback that reaches the activity through the consumer and calls
 * getModelInfoByVin.
 */
package com.melberix.ewalker.activity

internal class CheckVinDialogAction(private val consumer: CheckVinConsumer) : () -> Unit {
    override fun invoke() {
        consumer.activity.getModelInfoByVin()
    }
}
