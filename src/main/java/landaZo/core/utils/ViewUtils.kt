package landaZo.core.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.BuildConfig
import landaZo.core.R
import landaZo.core.presentation.base.MenuAction

fun <T> Fragment.collectLatestLifecycleFlow(flow: Flow<T>, collect: suspend (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collectLatest(collect) }
    }
}

// Starts once the view is resumed, after the collectors above have set the screen up from their first values.
fun <T> Fragment.collect(flow: Flow<T>, collect: suspend (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { flow.collect { collect(it) } }
    }
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.showKeyboard() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

fun View.updateMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left ?: params.leftMargin, top ?: params.topMargin, right ?: params.rightMargin, bottom ?: params.bottomMargin)
    layoutParams = params
}

fun Int.toPx(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics).toInt()

fun Context.convertDpToPx(dp: Int): Int = dp.toPx(this)

fun Context.copyToClipboard(text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, text))
}

fun Context.getThemeColor(@AttrRes attr: Int): Int =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }.data

@JvmName("getThemeColorOf")
fun getThemeColor(context: Context, @AttrRes attr: Int): Int = context.getThemeColor(attr)

fun LandaZoThemeParams.getThemeId(context: Context): Int =
    if (isDarkModeEnabled(context)) R.style.LandaZo_Theme_Dark else R.style.LandaZo_Theme_Light

fun getUrlWithThemeParam(isDarkMode: Boolean, url: String): String =
    Uri.parse(url).buildUpon().appendQueryParameter("theme", if (isDarkMode) "dark" else "light").build().toString()

fun Context.openChromeCustomTab(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

// Links in the text call onClickOnUrl instead of opening on their own.
fun TextView.configureUrlClicks(onClickOnUrl: (String) -> Unit) {
    val spannable = SpannableString(text)
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        spannable.removeSpan(span)
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) = onClickOnUrl(span.url)
            },
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }
    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setHtmlText(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
}

fun TextView.setHtmlTextCompact(context: Context, html: String, onClickOnUrl: (String) -> Unit, linkColor: Int?) {
    setHtmlText(html)
    linkColor?.let { setLinkTextColor(it) }
    configureUrlClicks(onClickOnUrl)
}

fun makeLinks(
    textView: TextView,
    textsToClickListeners: Array<Pair<String, ClickableSpan>>,
    brandColor: Int,
    isUnderline: Boolean,
) {
    val spannable = SpannableString(textView.text)
    textsToClickListeners.forEach { (linkText, listener) ->
        val start = spannable.indexOf(linkText)
        if (start < 0) return@forEach
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) = listener.onClick(widget)

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = brandColor
                    ds.isUnderlineText = isUnderline
                }
            },
            start,
            start + linkText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }
    textView.text = spannable
    textView.movementMethod = LinkMovementMethod.getInstance()
}

fun Context.showCommentAction(anchor: View?, actions: List<MenuAction>, onDismiss: () -> Unit, themeId: Int) {
    anchor ?: return
    val popup = PopupMenu(ContextThemeWrapper(this, themeId), anchor, Gravity.END)
    actions.forEachIndexed { index, action -> popup.menu.add(0, index, index, action.title) }
    popup.setOnMenuItemClickListener {
        actions[it.itemId].listener()
        true
    }
    popup.setOnDismissListener { onDismiss() }
    popup.show()
}

// Images the server names by id are served by the SDK's host; full URLs are loaded as they are.
private fun imageUrl(imageId: String) = if (imageId.startsWith("http")) imageId else "${BuildConfig.ENV_URL}image/$imageId"

private fun Context.load(url: String?, imageView: ImageView, width: Int? = null, height: Int? = null) {
    url ?: return
    val request = Glide.with(this).load(url)
    (if (width != null && height != null) request.override(width, height) else request).into(imageView)
}

fun Context.showAvatarImage(imageId: String?, imageView: ImageView) = load(imageId?.let(::imageUrl), imageView)

fun Context.showArticleImage(url: String?, imageView: ImageView) = load(url, imageView)

fun Context.showAnimationContent(url: String?, imageView: ImageView) = load(url, imageView)

fun Context.showPreviewLinkImage(imageId: String?, imageView: ImageView) = load(imageId?.let(::imageUrl), imageView)

fun Context.showCloudinaryImageContent(imageId: String?, width: Int?, height: Int, imageView: ImageView) =
    load(imageId?.let(::imageUrl), imageView, width, height)
