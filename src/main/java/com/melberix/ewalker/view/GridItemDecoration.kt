package com.melberix.ewalker.view

/**
 * Gaps of [space] px between the cells of a grid, filled with [color]: the base library's decoration.
 */
class GridItemDecoration(space: Int, color: Int) : com.gg.widget.GridItemDecoration(space, color)
