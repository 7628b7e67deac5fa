package app.util

import android.text.TextUtils
import android.view.View
import android.widget.TextView

/**
 * 设置View的显示状态
 */
fun View.toVisibility(isVisible: Boolean) {
    // Writes visibility only when it changes; hiding uses GONE, so the view also gives up its
    // layout space.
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
val TextView.trimText: String
    get() = text.toString().trim()

/**
 * 判断TextView文本是否为空
 * @return Boolean
 */
fun TextView.isEmpty(): Boolean {
    // Whitespace-only text counts as empty.
    return TextUtils.isEmpty(this.text.trim().toString())
}
