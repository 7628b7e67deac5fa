/*
 * Shows the Tencent IM conversation list and connects its gestures. A tap packs the conversation
 * into a ChatInfo and opens ChatActivity with it. A long press opens a popup menu built from the
 * shared popMenuActions list. That list holds "pin" and "delete" in that order, and each action
 * calls back into ConversationLayout with the pressed position and conversation. The pin item's
 * label is switched between the pin and unpin strings in place, each time the menu opens, to match
 * the conversation's current pinned state. Each popup closes itself after a delay.
 */
package cn.pelrinia.yoga.ui.mine.message.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.mine.message.chat.ChatActivity;

import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends BaseFragment {
  public View rootView;
  public ConversationLayout conversationLayout;

  /**
   * Shared by initPopMenuActions, which fills it, and showPopMenu, which renames its entries and
   * uses it as the adapter data. The order here is the row order in the popup.
   */
  public List<PopMenuAction> popMenuActions = new ArrayList<>();
  public ListView popMenuList;
  public PopDialogAdapter popDialogAdapter;
  public PopupWindow popupWindow;

  public ConversationFragment() {
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_conversation_list, container, false);
    // Listeners and menu actions are set up on every view creation, once rootView exists.
    initView();
    return rootView;
  }


  /**
   * 初始化会话列表
   *
   */
  private void initView() {
    // 从布局文件中获取会话列表面板
    conversationLayout = rootView.findViewById(R.id.conversation_layout);
    // 初始化面板
    conversationLayout.initDefault();

    // 设置点击会话事件
    conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
        openChat(conversationInfo);
      }
    });

    // 设置长按会话事件
    conversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
      @Override
      public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
        onConversationLongPress(view, position, conversationInfo);
      }
    });

    setupTitleBar();

    initPopMenuActions();

  }


  /**
   * The pin action is added first and the delete action second. Popup row indexes map to these
   * positions.
   */
  private void initPopMenuActions() {
    List<PopMenuAction> actions = new ArrayList<>();
    PopMenuAction action = new PopMenuAction();
    action.setActionName(getResources().getString(R.string.chat_top));
    action.setActionClickListener(new PopActionClickListener() {
      @Override
      public void onActionClick(int position, Object data) {
        // 置顶会话
        conversationLayout.setConversationTop(position, (ConversationInfo) data);
      }
    });
    actions.add(action);
    action = new PopMenuAction();
    action.setActionClickListener(new PopActionClickListener() {
      @Override
      public void onActionClick(int position, Object data) {
        // 删除会话
         conversationLayout.deleteConversation(position, (ConversationInfo) data);
      }
    });
    action.setActionName(getResources().getString(R.string.chat_delete));
    actions.add(action);

    // Clearing before adding keeps the list at two actions even if the view is created more than
    // once.
    popMenuActions.clear();
    popMenuActions.addAll(actions);
  }



  private void setupTitleBar() {
    conversationLayout.getTitleBar().setOnRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
  }



  /**
   * 长按会话事件回调
   *
   * @param view 被长按的条目
   * @param position 会话位置
   * @param conversationInfo 会话信息
   */
  private void onConversationLongPress(View view, int position, ConversationInfo conversationInfo) {
    // 会话长按处理
    showPopMenu(position, conversationInfo, view.getX(),view.getY() + view.getHeight() / 2);
  }

  /**
   * 跳转到聊天界面
   *
   * @param conversationInfo 会话信息
   */
  private void openChat(ConversationInfo conversationInfo) {
    // 从 {@link ConversationInfo} 中获取群组或者C2C信息，类型2为群聊，1为单聊
    ChatInfo chatInfo = new ChatInfo();
    chatInfo.setType(conversationInfo.isGroup() ? 2 : 1);
    chatInfo.setId(conversationInfo.getId());
    chatInfo.setChatName(conversationInfo.getTitle());

    Intent intent = new Intent(getActivity(), ChatActivity.class);
    intent.putExtra("chatInfo", chatInfo);
    // The Intent carries the ChatInfo under "chatInfo", the key that ChatFragment reads from its
    // arguments.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getActivity().startActivity(intent);
  }

  /**
   * 显示会话 Tips 菜单
   *
   * @param x
   * @param y
   */
  private void showPopMenu(final int position, final ConversationInfo conversationInfo, float x, float y) {
    // Nothing is shown when there are no actions to list.
    if (popMenuActions == null || popMenuActions.size() == 0) {
      return;
    }

    View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
    popMenuList = itemView.findViewById(R.id.pop_menu_list);
    popMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // The tapped row index selects the action from popMenuActions. The position and
        // conversation are those captured from the long press that opened this popup.
        PopMenuAction menuAction = popMenuActions.get(index);
        if (menuAction.getActionClickListener() != null) {
          menuAction.getActionClickListener().onActionClick(position, conversationInfo);
        }
        popupWindow.dismiss();
      }
    });

    // Only the label of the pin action changes. Its listener still calls setConversationTop. For a
    // pinned conversation the row reads quit_chat_top, and it reads chat_top again once a later
    // long press finds the conversation unpinned.
    for (int i = 0; i < popMenuActions.size(); ++i) {
      PopMenuAction action = popMenuActions.get(i);
      if (conversationInfo.isTop()) {
        if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
          action.setActionName(getResources().getString(R.string.quit_chat_top));
        }
      } else {
        if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
          action.setActionName(getResources().getString(R.string.chat_top));
        }
      }
    }
    popDialogAdapter = new PopDialogAdapter();
    popMenuList.setAdapter(popDialogAdapter);
    popDialogAdapter.setDataSource(popMenuActions);
    // x is the pressed item's left edge and y is its vertical middle, both as computed in
    // onConversationLongPress. The window is positioned relative to rootView.
    final PopupWindow shownWindow = PopWindowUtil.popupWindow(itemView, rootView, (int) x, (int) y);
    popupWindow = shownWindow;
    // The delayed task dismisses the window it captured, not the popupWindow field. A popup opened
    // later therefore is not closed early by an earlier timer.
    rootView.postDelayed(new Runnable() {
      @Override
      public void run() {
        shownWindow.dismiss();
      }
    }, 10000); //10s后无操作自动消失
  }


  /**
   * The supplied Bundle becomes the fragment's arguments unchanged.
   */
  public static ConversationFragment newInstance(Bundle args) {

    ConversationFragment fragment = new ConversationFragment();
    fragment.setArguments(args);
    return fragment;
  }

}
