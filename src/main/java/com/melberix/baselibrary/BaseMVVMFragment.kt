/*
 * Empty base fragment that only inherits RxFragment's lifecycle-bound Rx support.
 */
package com.melberix.baselibrary

import com.trello.rxlifecycle2.components.support.RxFragment

open class BaseMVVMFragment : RxFragment()
