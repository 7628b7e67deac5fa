/*
 * Opens a chat screen: start puts the ChatInfo into an Intent under "chatInfo", and onCreate
 * copies that extra into the arguments of a new ChatFragment shown in fl_container.
 */
package cn.pelrinia.yoga.ui.mine.message.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.R
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * Hosts ChatFragment, which reads the conversation from its "chatInfo" argument.
 */
class ChatActivity : AppCompatActivity() {

    companion object {
        /**
         * A null context opens nothing. newTask adds FLAG_ACTIVITY_NEW_TASK, as the conversation
         * list does when it opens a chat.
         */
        fun start(context: Context?, chatInfo: ChatInfo, newTask: Boolean) {
            if (context == null) {
                return
            }
            val intent = Intent(context, ChatActivity::class.java)
            // The key must match the one onCreate reads with getSerializableExtra.
            intent.putExtra("chatInfo", chatInfo)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Without FLAG_ACTIVITY_NEW_TASK, a context that is not an Activity cannot start this
            // screen.
            context.startActivity(intent)
        }

        /**
         * Same as start; a null activity also opens nothing.
         */
        fun newInstance(activity: Activity?, chatInfo: ChatInfo, newTask: Boolean) {
            start(activity, chatInfo, newTask)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        val fragment = ChatFragment()
        val args = Bundle()
        // The extra is passed on under the same key; if the Intent has no such extra, the
        // fragment's argument is null.
        args.putSerializable("chatInfo", intent.getSerializableExtra("chatInfo"))
        fragment.arguments = args
        // replace removes whatever fl_container held, so the container ends up with only this
        // fragment.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
    }
}
