/*
 * Lists the reasons a comment can be reported, each paired with its wire string, and exposes them
 * through ReportType. The title and description lookups turn a constant into a string resource ID
 * for the report screens. fromValue turns a wire string back into a constant and falls back to
 * NOT_EXIST.
 */
package landaZo.core.domain.appenum

import kotlinx.parcelize.Parcelize

import landaZo.core.R
import landaZo.core.presentation.flow.reportreasons.models.ReportType
import landaZo.core.presentation.flow.reportreasons.screens.submit.reporttype.AppealReportType

@Parcelize
enum class CommentReportType(private val value: String) : ReportType {

    IDENTITY_ATTACK(value = "identity_attack"),
    HATE_SPEECH(value = "hate_speech"),
    INAPPROPRIATE_LANGUAGE(value = "inappropriate_language"),
    SPAM(value = "spam"),
    FALSE_INFORMATION(value = "false_information"),
    SEXUAL_ACTIVITY(value = "sexual_activity"),
    PROFILE(value = "profile"),
    OTHER(value = "other"),
    /**
     * NOT_EXIST is the fallback for unrecognised values and maps to the empty-string resource for
     * both its title and its description.
     */
    NOT_EXIST(value = "");

    override fun titleMapper(): Int = getTypeToTitleResIdMap(this)

    override fun descriptionMapper(): Int = getTypeToDescriptionResIdMap(this)

    override fun value(): String = value

    override fun otherType(): AppealReportType = AppealReportType.OTHER
    override fun isOtherType(): Boolean {
        return this == OTHER
    }

    /**
     * The when has no else branch and must cover every constant. A new constant will not compile
     * until it gets a branch here and in the description lookup.
     */
    private fun getTypeToTitleResIdMap(commentReportType: CommentReportType): Int {
        return when (commentReportType) {
            IDENTITY_ATTACK -> R.string.landazo_core_report_reasons_type_identity_attack_title
            HATE_SPEECH -> R.string.landazo_core_report_reasons_type_hate_speech_title
            INAPPROPRIATE_LANGUAGE -> R.string.landazo_core_report_reasons_type_inappropriate_language_title
            SPAM -> R.string.landazo_core_report_reasons_type_spam_title
            FALSE_INFORMATION -> R.string.landazo_core_report_reasons_type_false_information_title
            SEXUAL_ACTIVITY -> R.string.landazo_core_report_reasons_type_sexual_activity_title
            PROFILE -> R.string.landazo_core_report_reasons_type_profile_title
            OTHER -> R.string.landazo_core_report_reasons_type_other_title
            NOT_EXIST -> R.string.landazo_core_empty_string
        }
    }

    private fun getTypeToDescriptionResIdMap(commentReportType: CommentReportType): Int {
        return when (commentReportType) {
            IDENTITY_ATTACK -> R.string.landazo_core_report_reasons_type_identity_attack_description
            HATE_SPEECH -> R.string.landazo_core_report_reasons_type_hate_speech_description
            INAPPROPRIATE_LANGUAGE -> R.string.landazo_core_report_reasons_type_inappropriate_language_description
            SPAM -> R.string.landazo_core_report_reasons_type_spam_description
            FALSE_INFORMATION -> R.string.landazo_core_report_reasons_type_false_information_description
            SEXUAL_ACTIVITY -> R.string.landazo_core_report_reasons_type_sexual_activity_description
            PROFILE -> R.string.landazo_core_report_reasons_type_profile_description
            // OTHER has a title but no description text, and it shares the empty-string resource
            // with NOT_EXIST.
            OTHER -> R.string.landazo_core_empty_string
            NOT_EXIST -> R.string.landazo_core_empty_string
        }
    }

    companion object {
        /**
         * Searches entries in order with an exact, case-sensitive comparison. For example, "spam"
         * gives SPAM, while "Spam" or "abuse" match nothing and give NOT_EXIST.
         */
        fun fromValue(value: String): CommentReportType {
            return entries.firstOrNull { it.value == value }
                ?: NOT_EXIST
        }
    }
}
