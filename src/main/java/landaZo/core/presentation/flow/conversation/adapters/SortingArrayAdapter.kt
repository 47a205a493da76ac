/*
 * Builds the choices for a sort drop-down. Each OWConversationSortOption becomes a SortByItem
 * whose title comes from a string resource, and ConversationOptions may override that resource per
 * landaZoSortOption. Items keep the order of options, so indexOf on options gives the adapter
 * position. getDropDownView bolds the row at selectedPosition, which callers set.
 */
package landaZo.core.presentation.flow.conversation.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import landaZo.common.options.ConversationOptions
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.presentation.flow.conversation.SortByItem
import landaZo.core.utils.LocaleManager

/**
 * Adapter class to be used for drawing conversation sort by button
 */
class SortingArrayAdapter(
  context: Context,
  private val options: List<OWConversationSortOption>,
  layoutResId: Int,
  private val textViewResourceId: Int,
  private val conversationOptions: ConversationOptions
) : ArrayAdapter<SortByItem>(
    context,
    layoutResId,
    textViewResourceId,
    createSortByItems(context, options, conversationOptions)
  ) {

  /**
   * Starts at -1, which matches no position, so no drop-down row is bold until a caller sets it.
   */
  var selectedPosition = -1

  fun indexOf(option: OWConversationSortOption): Int {
    return options.indexOf(option)
  }

  override fun getDropDownView(
    position: Int,
    convertView: View?,
    parent: ViewGroup
  ): View {
    val dropDownView = super.getDropDownView(position, convertView, parent)
    // Zero follows the ArrayAdapter convention that the whole row layout is the TextView;
    // otherwise the text view is looked up by id inside the row.
    val view = if (textViewResourceId == 0) {
      (dropDownView as TextView)
    } else {
      dropDownView.findViewById<View>(textViewResourceId) as TextView
    }
    if (position == selectedPosition) {
      view.setTypeface(view.typeface, Typeface.BOLD)
    } else {
      // Rows are recycled, so a row that was bold must be reset to normal here.
      view.setTypeface(Typeface.create(view.typeface, Typeface.NORMAL))
    }
    return dropDownView
  }

  companion object {
    private fun createSortByItems(
      context: Context,
      options: List<OWConversationSortOption>,
      conversationOptions: ConversationOptions
    ): MutableList<SortByItem> = options.map { option ->
      // A custom text set in the conversation options overrides the default one
      val resId = with(OWConversationSortOption) {
        option.resId.let {
          val landaZoSortOption = option.landaZoSortOption
          // A resource from conversationOptions, keyed by landaZoSortOption, replaces the option's
          // default resId.
          conversationOptions.sortOptionText[landaZoSortOption] ?: it
        }
      }

      // Strings are resolved through the configuration context from LocaleManager, not directly
      // through context.
      val title = LocaleManager.createConfigurationContext(context)
          .getString(resId)
      SortByItem(
        option,
        title
      )
    }.toMutableList()
  }
}
