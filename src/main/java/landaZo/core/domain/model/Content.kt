/*
 * Domain models for comment content, ranks and labels. Each ParcelableModel declares a CREATOR
 * built by modelCreator for its own type, and Android's Parcelable machinery reads that field to
 * rebuild instances.
 */
package landaZo.core.domain.model

import landaZo.core.domain.appenum.ContentType

data class Content(
    val type: ContentType,
    val id: String? = null,
    val text: String? = null,
    val userId: String? = null,
    val imageId: String? = null,
    val originalUrl: String? = null,
    val originalWidth: Int? = null,
    val originalHeight: Int? = null,
    val url: String? = null,
    val title: String? = null,
    val domain: String? = null,
) : ParcelableModel {
    companion object {
        /**
         * JvmField makes CREATOR a real static field on the class, which is where Parcelable
         * lookup expects it; otherwise it would sit behind a companion getter.
         */
        @JvmField
        val CREATOR = modelCreator<Content>()
    }
}

/**
 * Rank's counts are var, so a rank can change after it is created. As a data class it compares all
 * three counts, which makes equality change along with them.
 */
data class Rank(
    var ranksUp: Int = 0,
    var ranksDown: Int = 0,
    var rankedByCurrentUser: Int = 0,
) : ParcelableModel {
    companion object {
        @JvmField
        val CREATOR = modelCreator<Rank>()
    }

    /**
     * equalsContent is plain data-class equality, so it returns false when other is null.
     */
    fun equalsContent(other: Rank?): Boolean = this == other
}

data class CommentLabels(val section: String, val ids: List<String>) : ParcelableModel {
    companion object {
        @JvmField
        val CREATOR = modelCreator<CommentLabels>()
    }

    fun equalsContent(other: CommentLabels?): Boolean = this == other
}

data class CommentLabelConfig(val id: String, val text: String, val colorInt: Int?, val imageUrlString: String?)

data class CommentLabelsConfig(
    val section: String,
    val labels: List<CommentLabel>,
) : ParcelableModel {
    companion object {
        @JvmField
        val CREATOR = modelCreator<CommentLabelsConfig>()
    }

    /**
     * Labels inside the config are java.io.Serializable rather than parcelable models like the
     * config that holds them.
     */
    data class CommentLabel(val id: String, val text: String, val color: String?, val iconUrl: String?) : java.io.Serializable
}
