/*
 * Adds View and TextView helpers for toggling visibility and reading trimmed text, plus
 * plain-function forms for Java callers.
 */
package app.util

import android.text.TextUtils
import android.view.View
import android.widget.TextView

/**
 * 设置View的显示状态
 */
infix fun View.setViewVisible(isVisible: Boolean) {
    // false maps to GONE, so the hidden view takes no layout space; the visibility is written only
    // when it differs.
    if (isVisible) {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
    } else {
        if (visibility != View.GONE) {
            visibility = View.GONE
        }
    }
}

/**
 * 去除文本前后空格
 * @return String
 */
fun TextView.getTrimmedText(): String =
    text.toString().trim()

/**
 * 判断TextView文本是否为空
 * @return Boolean
 */
fun TextView.isTextEmpty(): Boolean {
    // Whitespace-only text counts as empty: "  " trims to "".
    return TextUtils.isEmpty(this.text.trim().toString())
}

/** The same helpers called as plain functions. */
@JvmName("setViewVisibleOf")
fun setViewVisible(view: View, isVisible: Boolean) = view.setViewVisible(isVisible)

/**
 * The Java name avoids a clash with the extension, which has the same static signature taking a
 * TextView.
 */
@JvmName("isTextEmptyOf")
fun isTextEmpty(view: TextView): Boolean = view.isTextEmpty()
