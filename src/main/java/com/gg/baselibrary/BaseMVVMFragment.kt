package com.gg.baselibrary

import com.trello.rxlifecycle3.components.support.RxFragment

/**
 * 用来约定Fragment应当具有的方法及提供模板方法
 */
open class BaseMVVMFragment : RxFragment()
