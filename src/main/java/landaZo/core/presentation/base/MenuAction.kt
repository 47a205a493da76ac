/*
 * Pairs a menu entry's title with the action run when it is picked.
 */
package landaZo.core.presentation.base

data class MenuAction(val title: String, val listener: () -> Unit)
