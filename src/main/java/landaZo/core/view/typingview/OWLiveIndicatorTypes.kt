package landaZo.core.view.typingview

/**
 * What the live indicator of a conversation shows.
 */
sealed class OWLiveIndicatorType {
    data class All(val newCommentsCount: Int, val typingCount: Int) : OWLiveIndicatorType()
    data class Typing(val count: Int) : OWLiveIndicatorType()
    data class NewComments(val count: Int) : OWLiveIndicatorType()
    object None : OWLiveIndicatorType()
}
