/*
 * Runs the message centre under Robolectric against a freshly reset backend with a signed-in
 * member. Each test opens it from mainOnTab(4) through the mine fragment's message row. systemList
 * then waits for the system-message fragment and for its adapter to hold rows, so no assertion
 * sees an empty list. backendMessages reads the backend's own records through the app's
 * UserService, so a tap can be checked against server state as well as the screen. The chat test
 * puts a conversation into TUIKit before the centre opens, so the service tab has something to
 * list.
 */
package cn.pelrinia.yoga.ui.mine.message

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.all
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.shownRow
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.tapRow
import cn.pelrinia.yoga.pull
import cn.pelrinia.yoga.ui.mine.main.MineFragment
import cn.pelrinia.yoga.ui.mine.message.bean.SystemMessageBean
import cn.pelrinia.yoga.ui.mine.message.chat.ChatActivity
import cn.pelrinia.yoga.ui.mine.message.conversation.ConversationFragment
import cn.pelrinia.yoga.ui.mine.message.system.SystemMessageFragment
import cn.pelrinia.yoga.ui.mine.viewWithText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The message centre from the mine tab: IM sign-in, system messages, and the customer-service chats. */
@RunWith(RobolectricTestRunner::class)
class MessageScreensTest {
    /**
     * The application singleton; its kodein container hands out the same UserService the screens
     * use, so backendMessages sees what they changed.
     */
    private val app = MyApplication.instance

    @Before
    fun signedIn() {
        // The reset runs before signIn, so every test starts from the same seed messages and the
        // sign-in lands in the fresh backend.
        Backend.fresh()
        signIn()
    }

    private fun messageCentre(): MessageListActivity {
        // mainOnTab(4) puts the main screen on the tab that holds MineFragment, whose message row
        // the next line taps.
        val main = mainOnTab(4)
        main.tapRow<MineFragment>(R.id.cl_mine_message)
        // Returns the MessageListActivity started by the tap; the callers' later waits assume this
        // screen is current.
        return main.opened(MessageListActivity::class.java)
    }

    private fun MessageListActivity.systemList(): RecyclerView {
        // The fragment is not there the moment the activity opens, so the lookup waits for it;
        // first would throw if none matched.
        idleUntil { supportFragmentManager.fragments.any { it is SystemMessageFragment } }
        val list = supportFragmentManager.fragments.first { it is SystemMessageFragment }.requireView()
            .findViewById<RecyclerView>(R.id.system_message_recycler_view)
        // Rows come from the backend after the view exists. A null adapter counts as zero, so this
        // keeps waiting instead of failing.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    private fun backendMessages(): List<SystemMessageBean> = runBlocking {
        // pageSize 50 is more than the eleven messages the paging test finds, so one call returns
        // every message; the !! fails the test if the response has no list.
        app.kodein.direct.instance<UserService>().fetchMessageList("""{"pageNo":1,"pageSize":50}""".toRequestBody()).data.messageList!!
    }

    /**
     * Covers the whole read path: the IM login, marking read on open, the detail's fields, and
     * deleting, each checked on screen and in the backend.
     */
    @Test
    fun theCentreSignsInToImAndATapReadsAMessageIntoItsDetailAndDeleteRemovesIt() {
        val centre = messageCentre()
        val list = centre.systemList()
        // Opening the centre has also signed in to IM, as the user "M1".
        assertEquals("M1", TUIKit.getLoginUser())
        assertEquals(10, list.adapter!!.itemCount)
        // newest first: "新课上线" is read, "会员卡即将到期提醒" is not
        val unread = list.shownRow(1)!!
        assertEquals("会员卡即将到期提醒", unread.findViewById<TextView>(R.id.tv_message_title).text.toString())
        // The tap lands on the row's container view, which opens the detail screen and marks the
        // message read.
        unread.findViewById<View>(R.id.ll_message_container).performClick()
        val detail = centre.opened(SystemMessageDetailActivity::class.java)
        assertEquals("会员卡即将到期提醒", detail.findViewById<TextView>(R.id.tv_message_title).text.toString())
        assertEquals("您的体验卡已过期，欢迎到店续卡。", detail.findViewById<TextView>(R.id.tv_message_content).text.toString())
        assertEquals("2026-11-02 10:00:00", detail.findViewById<TextView>(R.id.tv_message_time).text.toString())
        // The list row, behind the open detail, now shows its title in title_grey_color, the
        // colour of a read message.
        assertEquals(centre.resources.getColor(R.color.title_grey_color), list.shownRow(1)!!.findViewById<TextView>(R.id.tv_message_title).currentTextColor)
        // The backend record for message 81 must reach status "2"; idleUntil retries because the
        // update may land after the screen changes.
        idleUntil { backendMessages().first { it.messageId == "81" }.status == "2" }

        // Row 0 is the read message "新课上线". Its delete button removes it from the adapter at once
        // (10 to 9), before the backend's success toast.
        list.shownRow(0)!!.findViewById<View>(R.id.bt_delete_message).performClick()
        assertEquals(9, list.adapter!!.itemCount)
        idleUntil { ShadowToast.getTextOfLatestToast() == "删除消息成功" }
        // The row is gone from the backend too, not just hidden: message 82 is no longer returned.
        assertFalse(backendMessages().any { it.messageId == "82" })
    }

    /**
     * The backend holds eleven messages, so the first page shows ten and a second page shows only
     * one.
     */
    @Test
    fun pullingUpLoadsTheNextPageWhileThereIsOneAndPullingDownStartsOver() {
        val centre = messageCentre()
        val list = centre.systemList()
        // The list's direct parent is the SmartRefreshLayout; the cast fails if the layout
        // changes.
        val refresh = list.parent as SmartRefreshLayout
        assertEquals(10, list.adapter!!.itemCount)
        // A negative pull drags upward, which asks for the next page.
        refresh.pull(-600f)
        idleUntil { list.adapter!!.itemCount == 11 }
        // Row 10, the eleventh, is the one message of page two, "欢迎加入".
        assertEquals("欢迎加入", (list.shownRow(10)!!.findViewById<TextView>(R.id.tv_message_title)).text.toString())
        // One idle second lets the finished load settle before the next pull.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        refresh.pull(-600f)
        // With no third page, a second pull-up loads nothing: the count stays 11 after a full
        // second.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(11, list.adapter!!.itemCount)
        // A downward pull refreshes from page one, replacing the eleven rows with the first ten.
        refresh.pull(600f)
        idleUntil { list.adapter!!.itemCount == 10 }
    }

    @Test
    fun theServiceTabListsTheChatsAndATypedMessageIsSentAndShown() {
        // The chat is added before the centre is built, so the conversation list already holds it
        // when the 客服 tab opens; type = 1 and msgTime = 1 are passed as they stand.
        TUIKit.addMessage(ChatInfo().apply { id = "service-chat-14"; chatName = "瑜伽馆客服"; type = 1 },
            MessageInfo().apply { extra = "您好，有什么可以帮您？"; msgTime = 1 })
        val centre = messageCentre()
        // Called only to wait until the centre is fully built before switching tabs.
        centre.systemList()
        centre.viewWithText("客服").performClick()
        // The fragment is attached before its view exists; requireView on the next line would
        // throw until view is non-null.
        idleUntil { centre.supportFragmentManager.fragments.any { it is ConversationFragment && it.view != null } }
        val chats = (centre.supportFragmentManager.fragments.first { it is ConversationFragment }.requireView() as ConversationLayout).conversationList
        // The index is looked up by id because other conversations may come before it; tapItem
        // would get -1 if it were missing.
        chats.tapItem(TUIKit.getConversations().indexOfFirst { it.id == "service-chat-14" })
        val chat = centre.opened(ChatActivity::class.java)
        chat.viewWithText("瑜伽馆客服")
        chat.viewWithText("您好，有什么可以帮您？")
        // single() asserts that the chat window holds exactly one EditText.
        val input = chat.window.decorView.all().filterIsInstance<EditText>().single()
        input.setText("我想预约明天的课")
        chat.viewWithText("发送").performClick()
        chat.viewWithText("我想预约明天的课")
        // TUIKit's own store now holds the seeded message followed by the sent one, in that order.
        assertEquals(listOf("您好，有什么可以帮您？", "我想预约明天的课"), TUIKit.getMessages("service-chat-14").map { it.extra })
    }
}
