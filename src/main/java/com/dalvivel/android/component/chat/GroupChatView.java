package com.dalvivel.android.component.chat;

import com.dalvivel.android.base.view.ContentView;
import com.dalvivel.android.model.ChatMessage;
import com.dalvivel.android.model.ChatTypingMessage;
import com.dalvivel.android.model.User;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

/**
 * View contract for the group chat screen. It shows a list of ChatMessage items and receives live
 * updates from the presenter.
 */
public interface GroupChatView extends MvpLceView<List<ChatMessage>>, ContentView<List<ChatMessage>> {
  void addMessage(ChatMessage chatMessage);

  void updateMessage(ChatMessage chatMessage);

  int getGroupId();

  void updateStatus();

  /**
   * Keeps the offset of the next older page for the load-more trigger.
   */
  void setPageOffset(String pageOffset);

  void clearTypingUsers();

  void showTyping(ChatTypingMessage message);

  /**
   * Called once the chat id has been resolved, so later calls to getConversationId return it.
   */
  void setChatId(String chatId);

  String getAuthToken();

  /**
   * The API's base URL, under which the chat WebSocket lives.
   */
  String getApiBaseUrl();

  String getConversationId();

  void showParticipants(List<User> participants);

  void setPushEnabled(boolean enabled);
}
