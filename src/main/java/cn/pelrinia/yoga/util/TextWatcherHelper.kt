/*
 * Attaches a text-change callback to an EditText through a builder block: the Listener built there
 * forwards only onTextChanged, to the single block it holds.
 */
package cn.pelrinia.yoga.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

object TextWatcherHelper {

    /**
     * Watches editText; the block registers what runs on each change:
     * `bindTextWatcher(et) { addListener { text, start, before, count -> } }`.
     */
    fun bindTextWatcher(editText: EditText, init: Listener.() -> Unit) {
        editText.addTextChangedListener(Listener().apply(init))
    }

    class Listener : TextWatcher {
        private var onChanged: ((CharSequence, Int, Int, Int) -> Unit)? = null

        /**
         * A later call replaces the earlier block, so only the last one registered runs.
         */
        fun addListener(block: (text: CharSequence, start: Int, before: Int, count: Int) -> Unit) {
            onChanged = block
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Nothing runs if the init block never called addListener.
            onChanged?.invoke(s, start, before, count)
        }

        override fun afterTextChanged(s: Editable) {}
    }
}
