/*
 * A user's profile and role flags, parceled through its Java-serialized form by the shared model
 * creator.
 */
package landaZo.core.domain.model

data class SSOData(val isSubscriber: Boolean = false) : java.io.Serializable

data class User(
    val id: String,
    val displayName: String? = null,
    val imageId: String? = null,
    val registered: Boolean = false,
    val online: Boolean = false,
    val isAdmin: Boolean = false,
    val isModerator: Boolean = false,
    val isCommunityModerator: Boolean = false,
    val isJournalist: Boolean = false,
    val isMuted: Boolean = false,
    val ssoData: SSOData? = null,
) : ParcelableModel {
    companion object {
        @JvmField
        val CREATOR = modelCreator<User>()
    }

    /**
     * Community moderators are not counted as staff.
     */
    val isStaff: Boolean
        get() = isAdmin || isModerator || isJournalist

    /**
     * Same as data-class equality, so any differing field, online state included, makes two users
     * unequal.
     */
    fun equalsContent(other: User?): Boolean = this == other
}
