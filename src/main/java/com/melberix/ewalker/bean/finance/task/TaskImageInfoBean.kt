/*
 * Holds one image entry of a task detail; entries are ordered by their position string, so a list
 * of them can be sorted.
 */
package com.melberix.ewalker.bean.finance.task

/**
 * description 任务详情图片结构
 */
data class TaskImageInfoBean(var key: String? = null,
                             var localUrl: String? = "",
                             var url: String? = null,
                             var title: String? = null,
                             var position: String = "0",
                             var mode: Int = MODE_SIMGLE) : Comparable<TaskImageInfoBean> {
    /**
     * Compares positions as text, not as numbers, so "10" sorts before "9".
     */
    override fun compareTo(other: TaskImageInfoBean): Int = position.compareTo(other.position)

    companion object {
        const val MODE_SIMGLE = 1//单个图片模式
        const val MODE_MULTIPLE = 2//多个图片模式
    }
}
