package landaZo.core.view.typingview

/**
 * Return blitz counter number from [OWLiveIndicatorType]
 */
val OWLiveIndicatorType.blitzCounter: Int
    get() = when (this) {
        is OWLiveIndicatorType.All -> newCommentsCount
        is OWLiveIndicatorType.Typing -> 0
        is OWLiveIndicatorType.NewComments -> count
        is OWLiveIndicatorType.None -> 0
    }

/**
 * Return typing counter number from [OWLiveIndicatorType]
 */
val OWLiveIndicatorType.typingCounter: Int
    get() = when (this) {
        is OWLiveIndicatorType.All -> typingCount
        is OWLiveIndicatorType.Typing -> count
        is OWLiveIndicatorType.NewComments -> 0
        is OWLiveIndicatorType.None -> 0
    }

/**
 * Return if [OWLiveIndicatorType] is empty
 */
fun OWLiveIndicatorType.isEmpty(): Boolean =
    blitzCounter == 0 &&
            typingCounter == 0
