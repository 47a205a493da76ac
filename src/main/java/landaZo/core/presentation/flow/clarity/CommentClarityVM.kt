package landaZo.core.presentation.flow.clarity

import javax.inject.Inject
import landaZo.core.sample.ui.base.BaseFragmentViewModel

/**
 * The moderation-status screen shows what its arguments hold; its view model only leads back.
 */
internal class CommentClarityVM @Inject constructor() : BaseFragmentViewModel()
