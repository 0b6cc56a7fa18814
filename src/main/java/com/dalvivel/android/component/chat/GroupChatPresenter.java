/*
 * Runs a group chat screen's data: loads message history pages over the API and keeps a STOMP
 * WebSocket connection that delivers live messages, updates, typing notices and participant lists
 * to the attached view. loadHistory may first resolve the conversation id, and connect only goes
 * ahead once the view reports one. The stompClient and heartbeatTimer fields are shared with
 * HeartbeatTask, which sends heartbeat frames and calls connect on the main thread; disconnect and
 * stopHeartbeat clear them. Socket-driven view updates are posted to the UI scheduler through
 * small Runnable classes that recheck that a view is attached.
 */
package com.dalvivel.android.component.chat;

import android.annotation.SuppressLint;
import android.util.Log;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.ChatMessageDTO;
import com.dalvivel.android.data.api.dto.Page;
import com.dalvivel.android.data.api.dto.PropertyDto;
import com.dalvivel.android.model.Chat;
import com.dalvivel.android.model.ChatMessage;
import com.dalvivel.android.model.ChatParticipantsUpdateMessage;
import com.dalvivel.android.model.ChatTypingMessage;

import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.dto.StompMessage;

public class GroupChatPresenter extends BasePresenter<GroupChatView, List<ChatMessage>> {
  public static final String TAG = GroupChatPresenter.class.getName();

  private Thread connectThread;
  /**
   * Package-visible so HeartbeatTask can read it; when it is null that task stops the timer.
   */
  StompClient stompClient;
  /**
   * Non-null only from an OPENED event until stopHeartbeat, which keeps at most one timer per
   * presenter.
   */
  private Timer heartbeatTimer;

  public GroupChatPresenter(DalvivelApiService apiService) {
    super(apiService);
  }


  @Override
  public final void attachView(GroupChatView view) {
    // Connects as soon as a view attaches. connect returns early if a connection
    // already exists.
    super.attachView((GroupChatView) view);
    connect();
  }

  /**
   * Builds one Observable that emits a single list of ChatMessage for one history page and hands
   * it to subscribeData; offset selects the page, and whether an offset was given is passed as the
   * third argument.
   */
  public void loadHistory(boolean pullToRefresh, int groupId, String offset) {
    Observable<List<ChatMessage>> observable;
    String conversationId = ((GroupChatView) getView()).getConversationId();
    // Without a known conversation the group's chat is fetched first, and ChatIdConsumer gives its
    // id to the view before the history request for that same id.
    if (conversationId == null) {
      // resolve the chat id first, then load its history
      Single<Chat> chatSingle = apiService.getGroupChat(groupId).doOnSuccess(new ChatIdConsumer(this));
      Function<Chat, ObservableSource<Page<ChatMessageDTO>>> historyMapper = chat -> apiService.getGroupChatHistory(chat.getId(), offset);
      // Each Page is unpacked into its items, each DTO becomes a ChatMessage and toList gathers
      // them, so the view gets the whole page at once; an empty page gives an empty list, and its
      // offset is still stored because the offset consumer runs before unpacking.
      observable = chatSingle.flatMapObservable(historyMapper)
          .doOnNext(new OffsetConsumer(this))
          .flatMapIterable(Page::getItems)
          .map(ChatMessage::new)
          .toList()
          .toObservable();
    } else {
      // Same pipeline without the chat lookup; HistoryOffsetConsumer does the same offset
      // bookkeeping as OffsetConsumer.
      observable = apiService.getGroupChatHistory(conversationId, offset)
          .doOnNext(new HistoryOffsetConsumer(this))
          .flatMapIterable(Page::getItems)
          .map(ChatMessage::new)
          .toList()
          .toObservable();
    }

    subscribeData(observable, pullToRefresh, offset != null);
  }

  @Override
  public final void detachView(boolean retainInstance) {
    super.detachView(retainInstance);

    // A retained presenter keeps its socket across the detach, and connect on the next attach
    // returns early while it is still connected.
    if (!retainInstance) {
      disconnect();
    }
  }

  /**
   * Debug and error log lines for the outcome of sending a chat message.
   */
  static final void logSent() throws Exception {
    Log.d(GroupChatPresenter.TAG, "Chat message sent");
  }

  static final void logSendError(Throwable error) throws Exception {
    Log.e(GroupChatPresenter.TAG, "Failed to send chat message", error);
  }

  /**
   * The lifecycle and topic subscriptions below are not stored as Disposables, which is what the
   * CheckResult suppression covers.
   */
  @SuppressLint("CheckResult")
  public void connect() {
    // Without an attached view and a known conversation there is no auth token or topic to use.
    if (!isViewAttached() || ((GroupChatView) getView()).getConversationId() == null)
      return;

    if (isConnected()) // already connected
      return;

    // Drops any client that exists but is not connected, with its heartbeat timer, before a new
    // one replaces it.
    disconnect();
    Map<String, String> headers = new HashMap<>();
    // The token goes out as a Bearer Authorization header with the STOMP connection.
    headers.put("Authorization", "Bearer " + ((GroupChatView) getView()).getAuthToken());

    // The WebSocket is "websocket" under the API's base URL, with the ws/wss scheme.
    String url = ((GroupChatView) getView()).getApiBaseUrl().replaceFirst("^http", "ws") + "websocket";
    // Only a leading "http" is replaced, so an https base becomes wss and an http base becomes ws;
    // the base must end with a slash for "websocket" to form its own path segment.
    stompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, url, headers);
    // Client heartbeat interval in milliseconds, that is 40 s.
    stompClient.withClientHeartbeat(40000);
    // Lifecycle events are handled on the main thread, so the view calls in each branch run there.
    stompClient.lifecycle()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(event -> {
          switch (event.getType()) {
            case OPENED:
              Log.d(TAG, "Stomp connection opened");

              // The null check keeps a reopened connection from starting a second timer; the task
              // first runs after 5 s and then every 30 s.
              if (heartbeatTimer == null) { // send a periodic heartbeat
                heartbeatTimer = new Timer();
                heartbeatTimer.scheduleAtFixedRate(new HeartbeatTask(this), 5000L, 30000L);
              }

              if (isViewAttached()) {
                ((GroupChatView) getView()).clearTypingUsers();
                ((GroupChatView) getView()).updateStatus();

                // The property name is per group, for example group 42 gives "push.disable_chat.42".
                // Its value means disabled, which is what setPushEnabled takes.
                String pushProperty = "push.disable_chat." + ((GroupChatView) getView()).getGroupId();
                // The property list is fetched off the main thread and flattened, and the first
                // property with this group's name goes to ChatPushObserver; if none matches,
                // firstOrError signals an error that the observer ignores.
                apiService.getProperties()
                    .subscribeOn(schedulers.io())
                    .flatMapIterable(dtos -> dtos)
                    .filter(dto -> pushProperty.equals(dto.getName()))
                    .firstOrError()
                    .observeOn(schedulers.ui())
                    .subscribe(new ChatPushObserver(this));

                // subscribe to the conversation topic
                String topicPath = "/topic/chat/" + ((GroupChatView) getView()).getConversationId();
                // Subscribed once per OPENED event, for the conversation id the view reports at
                // that moment.
                Flowable<StompMessage> topicFlowable = stompClient.topic(topicPath);

                topicFlowable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(topicMessage -> {
                      // The header names the frame's kind; only "chat-message" and "chat-online"
                      // are handled, and any other kind is ignored.
                      final String type = topicMessage.findHeader("dalvivel-type");
                      if (type == null) {
                        Log.e(TAG, "Got STOMP message without 'dalvivel-type' header");
                        return;
                      }

                      switch (type) {
                        case "chat-message":
                          String messageBody = topicMessage.getPayload();
                          com.google.gson.JsonParser messageParser = new com.google.gson.JsonParser();
                          // The payload is a JSON object whose "type" field picks text, update or
                          // type; other values match no case and are ignored.
                          com.google.gson.JsonObject json = messageParser.parse(messageBody).getAsJsonObject();
                          try {
                            final String messageType = json.get("type").getAsString();
                            switch (messageType) {
                              case "text":
                                if (isViewAttached()) {
                                  ChatMessage message = new ChatMessage.Builder(json).build();
                                  // Messages for another conversation are dropped; accepted ones
                                  // reach the view through ShowMessageRunnable on the UI
                                  // scheduler.
                                  if (message.getConversation().equals(((GroupChatView) getView()).getConversationId())) {
                                    schedulers.ui().scheduleDirect(new ShowMessageRunnable(this, message));
                                  }
                                }
                                break;
                              case "update":
                                if (isViewAttached()) {
                                  // update(true) marks the built message as an update, which
                                  // UpdateMessageRunnable hands to updateMessage instead of
                                  // addMessage.
                                  ChatMessage message = new ChatMessage.Builder(json)
                                      .update(true)
                                      .build();
                                  if (message.getConversation().equals(((GroupChatView) getView()).getConversationId())) {
                                    schedulers.ui().scheduleDirect(new UpdateMessageRunnable(this, message));
                                  }
                                }
                                break;
                              case "type":
                                if (isViewAttached()) {
                                  ChatTypingMessage message = new ChatTypingMessage.Builder(json).build();
                                  // Typing notices are matched by their chat id against the same
                                  // conversation id the view reports.
                                  if (message.getChatId().equals(((GroupChatView) getView()).getConversationId())) {
                                    schedulers.ui().scheduleDirect(new TypingRunnable(this, message));
                                  }
                                }
                                break;
                            }
                          } catch (JSONException e) {
                            Log.e(TAG, "Unexpected message format", e);
                          }
                          break;
                        case "chat-online":
                          String participantsBody = topicMessage.getPayload();
                          com.google.gson.JsonParser participantsParser = new com.google.gson.JsonParser();
                          // The payload is a JSON array that ChatParticipantsUpdateMessage turns
                          // into the participant list; unlike the message cases, the view is
                          // updated directly here on the main thread.
                          com.google.gson.JsonArray array = participantsParser.parse(participantsBody).getAsJsonArray();
                          try {
                            if (isViewAttached()) {
                              ChatParticipantsUpdateMessage message = new ChatParticipantsUpdateMessage(((GroupChatView) getView()).getConversationId(), array);
                              ((GroupChatView) getView()).showParticipants(message.getParticipants());
                              ((GroupChatView) getView()).updateStatus();
                            }
                          } catch (JSONException ex) {
                            Log.e(TAG, ex.getMessage(), ex);
                          }
                          break;
                      }
                    }, error -> Log.e(TAG, "Chat message error", error));
              }
              break;
            case CLOSED:
              Log.d(TAG, "Stomp connection closed");
              // Closing stops the heartbeat but leaves stompClient set, so a later connect finds
              // it not connected, disconnects it and builds a new one.
              stopHeartbeat();

              if (isViewAttached()) {
                ((GroupChatView) getView()).clearTypingUsers();
                ((GroupChatView) getView()).updateStatus();
              }
              break;
            case ERROR:
              // Errors are only logged; the client stays in place.
              Log.e(TAG, "Error", event.getException());
              break;
          }
        }, error -> Log.e(TAG, "STOMP lifecycle error", error));

    // open the STOMP connection
    stompClient.connect();
  }

  public boolean isConnected() {
    return stompClient != null && stompClient.isConnected();
  }

  public void disconnect() {
    // Each step acts only on a field that is set, so calling this with nothing open does nothing.
    stopHeartbeat();

    if (stompClient != null) {
      stompClient.disconnect();
      stompClient = null;
    }
    if (connectThread != null) {
      connectThread.interrupt();
      connectThread = null;
    }
  }

  void stopHeartbeat() {
    if (heartbeatTimer != null) {
      // purge drops cancelled tasks from the queue and cancel ends the timer thread; nulling the
      // field lets the next OPENED create a fresh Timer, since a cancelled Timer cannot be
      // scheduled again.
      heartbeatTimer.purge();
      heartbeatTimer.cancel();
      heartbeatTimer = null;
    }
  }

  /**
   * The view is updated before the request. If saving fails, the view is set back to the stored
   * state.
   */
  public void setChatPushEnabled(int groupId, boolean enabled) {
    ((GroupChatView) getView()).setPushEnabled(enabled);

    // The name matches the one connect looks up, and the value is the same boolean text the view
    // was just given, which ChatPushObserver parses back with Boolean.parseBoolean.
    String name = "push.disable_chat." + groupId;
    PropertyDto dto = new PropertyDto(name, String.valueOf(enabled));

    apiService.setProperty(dto)
        .subscribeOn(schedulers.io())
        .observeOn(schedulers.ui())
        .subscribe(new CompletableObserver() {
          @Override
          public final void onComplete() {}

          @Override
          public final void onError(Throwable e) {
            // Only the failure path acts, and only while a view is attached to receive the
            // restored value.
            if (isViewAttached()) ((GroupChatView) getView()).setPushEnabled(!enabled);
          }

          @Override
          public final void onSubscribe(Disposable d) {}
        });
  }
}
