/*
 * Number field for a verification code of CODE_LENGTH digits. A text watcher reports each edit to
 * the listener and also reports the code as finished when the text reaches full length.
 */
package cn.pelrinia.yoga.widget.codeview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * Entry for an SMS code of CODE_LENGTH digits: every change is reported, and the whole code once
 * the last digit is typed.
 */
class VerificationCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var listener: OnCodeFinishListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The length filter caps input, so the finished check below can test for exactly
        // CODE_LENGTH.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(CODE_LENGTH))
        gravity = Gravity.CENTER
        letterSpacing = 1f
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit, deletions included, reports the current text first.
                val code = s?.toString() ?: ""
                listener?.onCodeChanged(this@VerificationCodeView, code)
                // This fires again on every edit that leaves the text at six digits, such as
                // replacing one digit.
                if (code.length == CODE_LENGTH) listener?.onCodeFinished(this@VerificationCodeView, code)
            }
        })
    }

    fun setOnCodeFinishListener(onCodeFinishListener: OnCodeFinishListener) {
        listener = onCodeFinishListener
    }

    /**
     * Clearing also passes through the watcher, reporting an empty code as changed.
     */
    fun clearCode() = setText("")

    interface OnCodeFinishListener {
        fun onCodeChanged(view: View?, content: String?)
        fun onCodeFinished(view: View?, code: String?)
    }

    companion object {
        const val CODE_LENGTH = 6
    }
}
