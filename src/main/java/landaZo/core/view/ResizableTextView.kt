/*
 * Shows comment text cut to a line limit, ending in a bold, clickable label that toggles the
 * minimized state, with an optional styled edited suffix at the very end. The public setters store
 * the line limit and edited flag, then the private setResizableText resets to minimized and calls
 * modifyText. modifyText first sets the full linkified text so the layout can count its lines,
 * then decides whether to cut it, and passes the result to setClickableParts, which adds the spans
 * and sets the final text. Clicking the label flips isViewMinimzied, notifies the listener and
 * rebuilds, while performClick uses isResizeButtonClicked to swallow the view click that the same
 * tap produces.
 */
package landaZo.core.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import java.util.concurrent.atomic.AtomicBoolean
import landaZo.core.R
import landaZo.core.inerfaces.LandaZoErrorHandler
import landaZo.core.utils.LocaleManager
import landaZo.core.utils.configureUrlClicks
import landaZo.core.utils.getThemeColor

internal class ResizableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val localeContext = LocaleManager.createConfigurationContext(context)

    private val minimizedLabel: String =
        localeContext.getString(R.string.landazo_core_see_more)
    private val editedLabel: String = localeContext.getString(R.string.landazo_core_edited)
    private var sourceText: String = ""
    private var isViewMinimzied = true
    /**
     * The label length plus one, which adds to the label length in applySeeMoreButton; an 8-char
     * label gives 8 + 9 = 17 chars removed.
     */
    private val charsToReplace = minimizedLabel.length + 1
    private var availableLines = MAX_LINES_FOR_CONVERSATION
    private var isTextEdited = false;
    private var isViewMinimizedChangedListener: ((isMinimized: Boolean) -> Unit)? = null
    private var afterTextModifyAction: ((inputText: SpannableString) -> Unit)? = null
    /**
     * Set by the label's click span and cleared by the next performClick, so a tap on the label
     * does not also count as a tap on the view.
     */
    private val isResizeButtonClicked = AtomicBoolean(false)
    var landaZoErrorHandler: LandaZoErrorHandler? = null

    init {
        movementMethod = LinkMovementMethod.getInstance()
        maxLines = MAX_LINES_FOR_CONVERSATION
    }

    /**
     * reset text and state of view to minimzied state
     */
    fun setMinimizedState(inputText: String, isMinimized: Boolean) {
        // Returns early when the state already matches, so the text is not rebuilt even when a
        // different inputText is passed.
        if (isViewMinimzied == isMinimized) return // already in expected state
        isViewMinimzied = isMinimized

        sourceText = inputText
        modifyText(isMinimized, availableLines, null)
    }

    /**
     * Expose text's minimized state to listener
     */
    fun setIsViewMinimizedChangedListener(listener: (isMinimized: Boolean) -> Unit) {
        isViewMinimizedChangedListener = listener
    }

    private fun toggleIsViewMinimized() {
        isViewMinimzied = !isViewMinimzied
        val isMinimized = isViewMinimzied
        isViewMinimizedChangedListener?.let { it(isMinimized) }
    }

    override fun performClick(): Boolean {
        // getAndSet clears the flag as it reads it, so only the one click that follows a label tap
        // is swallowed.
        if (!isResizeButtonClicked.getAndSet(false)) {
            return super.performClick()
        }
        return true
    }

    /**
     * Set the text of the view, and initialize the resizable behavior
     */
    fun setResizableText(
        inputText: String, isTextFromPreConv: Boolean, isCommentEdited: Boolean,
        onClickOnUrl: ((url: String) -> Unit)? = null
    ) {
        val textMaxLines =
            if (isTextFromPreConv) MAX_LINES_FOR_PRE_CONVERSATION else MAX_LINES_FOR_CONVERSATION
        availableLines = textMaxLines
        maxLines = textMaxLines
        isTextEdited = isCommentEdited
        setResizableText(inputText, onClickOnUrl)
    }

    /**
     * Set the text of the view, and initialize the resizable behavior
     */
    fun setResizableText(
        inputText: String,
        textMaxLines: Int,
        onClickOnUrl: ((url: String) -> Unit)? = null
    ) {
        availableLines = textMaxLines
        maxLines = textMaxLines
        setResizableText(inputText, onClickOnUrl)
    }

    /**
     * Provide a action to apply on [SpannableString] after the text is modified and displayed.
     */
    fun setAfterTextModifyAction(action: (inputText: SpannableString) -> Unit) {
        afterTextModifyAction = action
    }

    private fun setResizableText(
        inputText: String,
        onClickOnUrl: ((url: String) -> Unit)?
    ) {
        // Clears any flag left from the previous text so it cannot swallow the first click on the
        // new one.
        isResizeButtonClicked.set(false)
        sourceText = inputText
        isViewMinimzied = true
        modifyText(isViewMinimzied, availableLines, onClickOnUrl)
    }

    private fun modifyText(
        isMinimized: Boolean,
        lines: Int,
        onClickOnUrl: ((url: String) -> Unit)?
    ) {
        val btnText = getResizeButtonLabel()

        // When expanded the line limit is lifted, so the full text can show.
        maxLines = if (isMinimized) lines else Int.MAX_VALUE
        var sourceTextWithNewLineTag: String = sourceText
        // The full text is set once before any cut so that lineCount and layout describe the
        // untruncated text.
        val htmlSpan = SpannableString(sourceText)
        Linkify.addLinks(htmlSpan, Linkify.WEB_URLS)
        setText(htmlSpan, TextView.BufferType.SPANNABLE)

        when {
            // Text that fits is left whole, unless it exactly fills the last allowed line and the
            // edited suffix will not fit after it; in that case the label is added so the suffix
            // is not pushed past the limit.
            lineCount <= availableLines -> {
                if (lineCount == availableLines && isTextEdited && isMinimized) {
                    val lineWidth = layout.getLineWidth(lines - 1)
                    if (lineWidth + paint.measureText(editedLabel) > width) {
                        sourceTextWithNewLineTag =
                            applySeeMoreButton(sourceTextWithNewLineTag, lines, btnText)
                    }
                }
            }
            // Reached only when the text has more lines than allowed; an expanded view longer than
            // the limit keeps the full text.
            isMinimized -> {
                sourceTextWithNewLineTag = applySeeMoreButton(sourceText, lines, btnText)
            }
        }

        // The edited label always goes last, which styleEditedLabel relies on when it styles the
        // final editedLabel.length chars.
        val textToPlaceInComment = if (isTextEdited) {
            "$sourceTextWithNewLineTag $editedLabel"
        } else {
            sourceTextWithNewLineTag
        }

        setClickableParts(textToPlaceInComment, btnText, onClickOnUrl)
    }

    private fun applySeeMoreButton(
        inputTextWithNewLineTag: String,
        lines: Int,
        btnText: String
    ): String {
        val index = lines - 1

        val lineWidth = layout.getLineWidth(index)
        // Nothing is removed if the label fits after the last visible line; otherwise room is made
        // for the label, the ellipsis and a space.
        var charsToRemoveCount =
            if (lineWidth + paint.measureText(btnText) <= width) 0
            else btnText.length + charsToReplace

        if (isTextEdited) {
            charsToRemoveCount += editedLabel.length
        }

        val lineEnd = layout.getLineVisibleEnd(index)
        // The cut is applied only when the visible end offset plus the removal count is more than
        // the per-line estimate; e.g. an end of 120 with 17 to remove against an estimate of 30
        // cuts the text at 103.
        val beforeRemove = if (lineEnd + charsToRemoveCount > getMaxCharsPerLine()) {
            lineEnd - charsToRemoveCount
        } else lineEnd

        // If beforeRemove is out of range, subSequence throws; the error goes to the handler and
        // the label is appended to the uncut text.
        try {
            return "${inputTextWithNewLineTag.subSequence(0, beforeRemove)}... $btnText"
        } catch (e: Exception) {
            landaZoErrorHandler?.handleError(
                e,
                "Caught exception when minimizing comment text. Full text is: $sourceText"
            )
            return "$inputTextWithNewLineTag $btnText"
        }
    }

    private fun getMaxCharsPerLine(): Int {
        // The width of "W" serves as a wide-char estimate; a 600 px view with a 20 px "W" gives
        // 30.
        val charWidth = paint.measureText("W")
        return (width / charWidth).toInt()
    }

    private fun setClickableParts(
        textToPlaceInComment: String,
        btnText: String,
        onClickOnUrl: ((url: String) -> Unit)?
    ): SpannableString {
        val span = SpannableString(textToPlaceInComment)
        Linkify.addLinks(span, Linkify.WEB_URLS)
        if (textToPlaceInComment.contains(btnText)) {
            // lastIndexOf targets the appended label rather than an earlier match of the same
            // words in the comment body.
            val startIndex = textToPlaceInComment.lastIndexOf(btnText)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The flag is set before the state toggles, so the view's own click on this
                    // tap is consumed in performClick.
                    isResizeButtonClicked.set(true)
                    toggleIsViewMinimized()
                    modifyText(isViewMinimzied, availableLines, onClickOnUrl)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // override update state to keep the same text format (no underline or change in color)
                }
            }
            span.setSpan(
                clickableSpan, startIndex,
                startIndex + btnText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                startIndex + btnText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (isTextEdited) {
            styleEditedLabel(context, span)
        }
        text = span
        afterTextModifyAction?.let { it(span) }
        // URL click handling is set up only when a callback is given; setMinimizedState passes
        // null.
        configureUrlClicksInNeeded(onClickOnUrl)
        return span
    }

    private fun configureUrlClicksInNeeded(
        onClickOnUrl: ((url: String) -> Unit)?
    ) {
        if (onClickOnUrl != null) {
            configureUrlClicks(onClickOnUrl = onClickOnUrl)
        }
    }

    /**
     * The label is empty while expanded, so in that state modifyText works with an empty label.
     */
    private fun getResizeButtonLabel() =
        if (isViewMinimzied) minimizedLabel else ""

    private fun styleEditedLabel(context: Context, commentText: SpannableString) {
        commentText.setSpan(
            StyleSpan(Typeface.ITALIC), commentText.length - editedLabel.length,
            commentText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        val editedLabelStyle = context.getThemeColor(R.attr.landazo_core_color_l5_d3)

        commentText.setSpan(
            ForegroundColorSpan(editedLabelStyle), commentText.length - editedLabel
                .length, commentText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    companion object {
        const val MAX_LINES_FOR_CONVERSATION = 4
        const val MAX_LINES_FOR_PRE_CONVERSATION = 4
    }
}
