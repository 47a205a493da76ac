/*
 * Posts the options' article section to the mediator as its label, or "default" when the options
 * or the section are null.
 */
package landaZo.core.presentation.flow.comment

import androidx.lifecycle.MediatorLiveData
import landaZo.common.options.ConversationOptions

internal class ArticleSectionLabelUpdater(private val data: MediatorLiveData<String>) :
    (ConversationOptions?) -> Unit {
    override fun invoke(conversationOptions: ConversationOptions?) {
        val label =
            conversationOptions?.articleSection?.let { p -> p } ?: "default"
        data.postValue(label)
    }
}
