/*
 * Turns raw counts and epoch timestamps into short display strings: counts are abbreviated with
 * metric letters or localized suffixes, and elapsed time becomes localized "ago" phrases or dates.
 * The instance methods read their strings through a Context, while the companion holds stateless
 * helpers for swapping post id characters and converting between seconds and milliseconds.
 * Timestamps passed as Double are seconds since the epoch and go through toMilliseconds before
 * being compared with System.currentTimeMillis.
 */
package landaZo.core.utils

import android.content.Context
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.floor
import landaZo.core.R

class FormatHelper @Inject constructor(private val context: Context) {
    /**
     * Indexed by the recursion depth of roundedMetricPrefixFormat; for any Int the depth never
     * goes past index 2.
     */
    private val prefix = charArrayOf('K', 'M', 'B', 'T')
    private val locale = Locale.getDefault()
    /**
     * Index 0 is empty so formatCount prints values below a thousand with no suffix; each further
     * index stands for one more division by 1000.
     */
    private val suffixes = arrayOf(
        "",
        context.getString(R.string.landazo_core_kilo_suffix),
        context.getString(R.string.landazo_core_mega_suffix),
        context.getString(R.string.landazo_core_giga_suffix),
        context.getString(R.string.landazo_core_tera_suffix),
        context.getString(R.string.landazo_core_peta_suffix)
    )

    /**
     * Truncates rather than rounds: 1234 becomes 12 hundreds, so x = 1.2 and the result is "1.2K".
     * From 10 upward the decimal is dropped, so 15678 gives "15K", and a whole value such as 2000
     * gives "2K". Numbers of 999 or less, negatives included, come back unchanged.
     */
    fun roundedMetricPrefixFormat(number: Int, iteration: Int = 0): String {
        if (number <= 999) return "$number"

        val x = (number / 100).toLong() / 10.0
        val isRound = (x * 10).rem(10).toDouble() == 0.0

        // Once x reaches 1000, its integer part is passed in again one prefix higher: 1,234,567
        // gives x = 1234.5, then 1234 at iteration 1, which prints "1.2M".
        return if (x < 1000) {
            val y: Any =
                if (x > 99.9 || isRound || !isRound && x > 9.99) (x.toInt() * 10 / 10) else x
            "$y${prefix[iteration]}"
        } else {
            // Value is still too large for this prefix, move on to the next one
            roundedMetricPrefixFormat((x).toInt(), iteration + 1)
        }
    }

    /**
     * The context argument supplies the strings, not the injected one. A negative age, meaning a
     * timestamp in the future, reads as just now. More than seven whole days switches to a
     * calendar date, and the year is added only when it differs from the current year.
     */
    fun timeFormat(context: Context, time: Double): String {
        val milliseconds = toMilliseconds(time)

        val msSinceCreation = System.currentTimeMillis() - milliseconds
        val secondsSinceCreation = TimeUnit.MILLISECONDS.toSeconds(msSinceCreation)
        val minutesSinceCreation = TimeUnit.SECONDS.toMinutes(secondsSinceCreation)
        val hoursSinceCreation = TimeUnit.SECONDS.toHours(secondsSinceCreation)
        val daysSinceCreation = TimeUnit.SECONDS.toDays(secondsSinceCreation)

        return when {
            secondsSinceCreation < 0 -> context.getString(R.string.landazo_core_just_now)
            daysSinceCreation != 0L -> {
                if (daysSinceCreation > 7) {
                    val locale = Locale.getDefault()
                    val date = Date(milliseconds)
                    val c = Calendar.getInstance()
                    c.timeInMillis = milliseconds
                    val year = Calendar.getInstance().get(Calendar.YEAR)
                    if (year == c.get(Calendar.YEAR)) {
                        SimpleDateFormat("d MMM", locale).format(date)
                    } else {
                        SimpleDateFormat("d MMM, yyyy", locale).format(date)
                    }
                } else {
                    String.format(
                        context.getString(R.string.landazo_core_days_ago), daysSinceCreation
                    )
                }
            }

            hoursSinceCreation != 0L -> {
                String.format(context.getString(R.string.landazo_core_hours_ago), hoursSinceCreation)
            }

            minutesSinceCreation != 0L -> {
                String.format(
                    context.getString(R.string.landazo_core_minutes_ago), minutesSinceCreation
                )
            }

            else -> context.getString(R.string.landazo_core_just_now)
        }
    }

    /**
     * Divides by 1000 until the value is under 1000, and level counts the steps to pick the
     * suffix. Decimals appear only above level 0 when the fraction lies between about 0.1 and
     * 0.999: 1500 prints 1.5 (or 1.50 when shorter is false), 1050 prints 1, and 1999 prints 2
     * because %.0f rounds.
     */
    fun formatCount(count: Int, shorter: Boolean = true): String {
        var number = count.toDouble()
        var level = 0
        while (number >= 1000.0) {
            number /= 1000.0
            level++
        }
        val precision = number - floor(number) + 0.0001

        val format: String = if (level == 0 ||
            precision < 0.1 || precision >= 0.999
        ) {
            "%.0f%s"
        } else {
            if (shorter) "%.1f%s" else "%.2f%s"
        }
        return String.format(
            locale,
            format,
            number,
            suffixes[level]
        )
    }

    /**
     * For example, 1.5 seconds becomes 1500 ms before the Long overload runs.
     */
    fun formatRelativeTime(time: Double): String {
        val milliseconds = toMilliseconds(time)
        return formatRelativeTime(milliseconds)
    }

    /**
     * Any diff below a minute, including negative diffs from future timestamps, reads as just now.
     * The smaller units truncate, so 119 seconds shows as one minute.
     */
    fun formatRelativeTime(timeMillis: Long): String {
        val now = System.currentTimeMillis()
        val diff = now - timeMillis

        return when {
            // Less than a minute
            diff < DateUtils.MINUTE_IN_MILLIS -> {
                context.getString(R.string.landazo_core_just_now)
            }

            // Less than an hour
            diff < DateUtils.HOUR_IN_MILLIS -> {
                val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
                String.format(context.getString(R.string.landazo_core_minutes_ago), minutes)
            }

            // Less than a day
            diff < DateUtils.DAY_IN_MILLIS -> {
                val hours = TimeUnit.MILLISECONDS.toHours(diff)
                String.format(context.getString(R.string.landazo_core_hours_ago), hours)
            }

            // Less than a week
            diff < 7 * DateUtils.DAY_IN_MILLIS -> {
                val days = TimeUnit.MILLISECONDS.toDays(diff)
                String.format(context.getString(R.string.landazo_core_days_ago), days)
            }

            // Otherwise, use the platform relative time span
            else -> {
                // From a week onward the platform chooses the wording, at minute resolution and in
                // abbreviated form.
                return DateUtils.getRelativeTimeSpanString(
                    timeMillis, now, DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE
                ).toString()
            }
        }
    }

    companion object {
        /**
         * The prefix is rewritten first, before the later step turns every colon into a tilde, so
         * it stays recognizable: "urn:uri:base64:a_b/c" becomes "urn$3Auri$3Abase64$3Aa$b$2Fc".
         */
        fun encodePostId(postId: String): String {
            var utf = postId
            utf = utf.replace("urn:uri:base64:", "urn$3Auri$3Abase64$3A", false)
            utf = utf.replace(",", ";", false)
            utf = utf.replace("_", "$", false)
            utf = utf.replace(":", "~", false)
            utf = utf.replace("/", "$2F", false)
            return utf
        }

        /**
         * Reverses encodePostId. The prefix and the $2F step must both run before the lone $ step;
         * otherwise $2F would turn into _2F and the slashes and prefix would not come back.
         */
        fun decodePostId(postId: String): String {
            var encoded = postId
            encoded = encoded.replace("urn$3Auri$3Abase64$3A", "urn:uri:base64:", false)
            encoded = encoded.replace(";", ",", false)
            encoded = encoded.replace("$2F", "/", false)
            encoded = encoded.replace("$", "_", false)
            encoded = encoded.replace("~", ":", false)
            return encoded
        }

        fun toMilliseconds(timeIntervalSince1970: Double): Long {
            return ((timeIntervalSince1970 * 1000)).toLong()
        }

        fun toTimeInterval(timeMillis: Long): Double {
            return timeMillis.toDouble() / 1000
        }
    }
}
