/*
 * Shows one system message's title, body and time on a full screen, reading them from Intent
 * extras. The companion start puts the three strings under the keys that the createExtra delegates
 * read. onCreate then sets up the status bar and header and copies the values into text views. A
 * missing extra falls back to an empty string.
 */
package cn.pelrinia.yoga.ui.mine.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.StatusBarHelper
import app.util.createExtra
import cn.pelrinia.yoga.R
import com.dalnebex.architecture.core.base.view.activity.InjectionActivity

class SystemMessageDetailActivity : InjectionActivity() {

    @get:JvmName("titleExtra") private val titleText:String by createExtra("title","")
    @get:JvmName("messageExtra") private val messageText:String by createExtra("message","")
    @get:JvmName("timeExtra") private val timeText:String by createExtra("time","")

    companion object {
        fun start(
            context: Context?,
            title: String,
            message: String,
            time: String,
        ) {
            // A null context makes start a silent no-op instead of launching anything.
            if (context == null) {
                return
            }
            val intent = Intent(context, SystemMessageDetailActivity::class.java).putExtra("title", title)
                .putExtra("message",message)
                .putExtra("time", time)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_message)
        StatusBarHelper.setStatusBarColor(
            this,
            resources.getColor(R.color.page_bg_color),
            1
        )
        StatusBarHelper.setLightStatusBar(this)
        findViewById<TextView>(R.id.tv_common_title).text="消息"
        findViewById<View>(R.id.cl_system_message_title).setBackgroundColor(resources.getColor(R.color.page_bg_color))
        // The back arrow finishes this activity, returning to whatever started it.
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_message_title).text=getTitleText()
        findViewById<TextView>(R.id.tv_message_content).text=getMessageText()
        findViewById<TextView>(R.id.tv_message_time).text=getTimeText()
    }

    private fun getMessageText(): String {
        return messageText
    }

    private fun getTimeText(): String {
        return timeText
    }

    private fun getTitleText(): String {
        return titleText
    }
}
