package com.dalvivel.android.component.chat;

import android.annotation.SuppressLint;
import android.util.Log;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.Page;
import com.dalvivel.android.data.api.dto.PropertyDto;
import com.dalvivel.android.model.Chat;
import com.dalvivel.android.model.ChatMessage;
import com.dalvivel.android.model.ChatParticipantsUpdateMessage;
import com.dalvivel.android.model.ChatTypingMessage;

import e.a.a.a.c_2;
import e.a.a.d_2;
import e.a.a.k;

import io.c.f.e.d.i;
import io.c.f_2;
import io.c.l;
import io.c.q;
import io.c.u;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;

/**
 * Loads chat history over REST and keeps one live STOMP connection with a heartbeat timer. It
 * forwards incoming topic messages to the attached view.
 */
public class GroupChatPresenter extends BasePresenter {
  public static final String TAG = "com.dalvivel.android.component.chat.g";

  private Thread connectThread;
  e.a.a.e_2 stompClient;
  private Timer heartbeatTimer;

  public GroupChatPresenter(DalvivelApiService apiService) {
    super(apiService);
  }


  @Override
  public final void a(com.hannesdorfmann.mosby3.mvp.e_2 view) {
    // Connects as soon as a view attaches. disposeSubscription returns early if a connection
    // already exists.
    super.a((GroupChatView) view);
    disposeSubscription();
  }

  public void loadHistory(boolean pullToRefresh, int groupId, String offset) {
    l<List<ChatMessage>> observable;
    String conversationId = ((GroupChatView) g()).getConversationId();
    // With no conversation id yet, the chat is fetched first. ChatIdConsumer stores its id on the
    // view before the history request uses it.
    if (conversationId == null) {
      // resolve the chat id first, then load its history
      u chatSingle = apiService.getGroupChat(groupId).b(new ChatIdConsumer(this));
      io.c.e.g historyMapper = (io.c.e.g<Chat, q>) chat -> apiService.getGroupChatHistory(chat.getId(), offset);
      io.c.f.b.b_2.a(historyMapper, "mapper is null");
      observable = io.c.i.a_2.a(new i(chatSingle, historyMapper))
          .doOnNext(new OffsetConsumer(this))
          .flatMapIterable(Page::getItems)
          .map(ChatMessage::new)
          .toList()
          .d();
    } else {
      observable = apiService.getGroupChatHistory(conversationId, offset)
          .doOnNext(new HistoryOffsetConsumer(this))
          .flatMapIterable(Page::getItems)
          .map(ChatMessage::new)
          .toList()
          .d();
    }

    // A non-null offset marks a load of older pages rather than a first load.
    subscribeData(observable, pullToRefresh, offset != null);
  }

  @Override
  public final void a(boolean retainInstance) {
    super.a(retainInstance);

    // A retained presenter keeps its socket across view recreation. Otherwise it is torn down
    // here.
    if (!retainInstance) {
      disconnect();
    }
  }

  static final void logSent() throws Exception {
    Log.d(GroupChatPresenter.TAG, "Chat message sent");
  }

  static final void logSendError(Throwable error) throws Exception {
    Log.e(GroupChatPresenter.TAG, "Failed to send chat message", error);
  }

  @SuppressLint("CheckResult")
  public void disposeSubscription() {
    // Without an attached view there is no auth token or conversation id to use.
    if (!h())
      return;

    if (isConnected()) // already connected
      return;

    // Clears any half-open client and stops the timer before a new client is built.
    disconnect();
    Map<String, String> headers = new HashMap<>();
    headers.put("Authorization", "Bearer " + ((GroupChatView) g()).getAuthToken());

    d_2.a_2 provider = d_2.a_2.OKHTTP;
    e.a.a.e_2 client;
    if (provider == d_2.a_2.JWS) {
      client = d_2.a(new e.a.a.c.g("wss://ws.example/websocket", headers));
    } else {
      if (provider != d_2.a_2.OKHTTP) {
        throw new IllegalArgumentException("ConnectionProvider type not supported: " + provider.toString());
      }
      client = d_2.a(new e.a.a.c.f("wss://ws.example/websocket", headers, new OkHttpClient()));
    }
    stompClient = client;
    // Sets a heartbeat field on the client to 40000, which is longer than the 30000 ms timer
    // period.
    stompClient.k.f = 40000;
    stompClient.i
        .toFlowable(io.c.a_2.BUFFER)
        .observeOn(io.c.a.b.a_2.a())
        .subscribe(event -> {
          switch (event.a) {
            case OPENED:
              Log.d(TAG, "Stomp connection opened");

              // Guarded so that reconnects do not stack more timers. The first beat comes after 5
              // s, then one every 30 s.
              if (heartbeatTimer == null) { // send a periodic heartbeat
                heartbeatTimer = new Timer();
                heartbeatTimer.scheduleAtFixedRate(new HeartbeatTask(this), 5000L, 30000L);
              }

              if (h()) {
                ((GroupChatView) g()).showConnected();
                ((GroupChatView) g()).scrollToBottom();

                // The property name is per user, for example user 42 gives "push.disable_chat.42".
                // Its value means disabled, so the observer inverts it.
                String pushProperty = "push.disable_chat." + ((GroupChatView) g()).getUserId();
                apiService.getProperties()
                    .subscribeOn(schedulers.c())
                    .flatMapIterable(dtos -> dtos)
                    .filter(dto -> pushProperty.equals(dto.getName()))
                    .firstOrError()
                    .a(schedulers.a())
                    .a(new ChatPushObserver(this));

                // subscribe to the conversation topic
                e.a.a.e_2 topicClient = stompClient;
                String topicPath = "/topic/chat/" + ((GroupChatView) g()).getConversationId();
                f_2 topicFlowable;
                if (topicPath == null) {
                  topicFlowable = f_2.error(new IllegalArgumentException("Topic path cannot be null"));
                } else {
                  // At most one shared stream is kept per topic path, so repeated OPENED events
                  // reuse it.
                  if (!topicClient.e_3.containsKey(topicPath)) {
                    ConcurrentHashMap streams = topicClient.e_3;
                    String topicId = UUID.randomUUID().toString();
                    if (topicClient.c == null) {
                      topicClient.c = new ConcurrentHashMap<>();
                    }
                    io.c.b_2 subscribeCompletable;
                    // A path already in c has been subscribed once, so no second SUBSCRIBE frame
                    // is sent.
                    if (topicClient.c.containsKey(topicPath)) {
                      Log.d(e.a.a.e_2.a, "Attempted to subscribe to already-subscribed path!");
                      subscribeCompletable = io.c.b_2.a();
                    } else {
                      topicClient.c.put(topicPath, topicId);
                      List<e.a.a.a.b_2> subscribeHeaders = new ArrayList<>();
                      subscribeHeaders.add(new e.a.a.a.b_2("id", topicId));
                      subscribeHeaders.add(new e.a.a.a.b_2("destination", topicPath));
                      subscribeHeaders.add(new e.a.a.a.b_2("ack", "auto"));
                      subscribeCompletable = topicClient.a(new c_2("SUBSCRIBE", subscribeHeaders, null));
                    }
                    // Filter to the frames for this path. share() lets several subscribers use one
                    // upstream.
                    f_2 messageFlowable = topicClient.b().filter(new k(topicClient, topicPath))
                        .toFlowable(io.c.a_2.BUFFER).share();
                    io.c.f.b.b_2.a(messageFlowable, "next is null");
                    // doFinally runs when the shared stream ends.
                    streams.put(topicPath,
                        io.c.i.a_2.a(new io.c.f.e.d.a_2(subscribeCompletable, messageFlowable))
                            .doFinally(new e.a.a.l(topicClient, topicPath)));
                  }
                  topicFlowable = topicClient.e_3.get(topicPath);
                }

                topicFlowable
                    .observeOn(io.c.a.b.a_2.a())
                    .subscribe(topicMessage -> {
                      final String type = topicMessage.a("dalvivel-type");
                      // Frames without this header are logged and dropped.
                      if (type == null) {
                        Log.e(TAG, "Got STOMP message without 'dalvivel-type' header");
                        return;
                      }

                      switch (type) {
                        case "chat-message":
                          String messageBody = topicMessage.b;
                          new com.google.gson.n();
                          com.google.gson.l json = com.google.gson.n.a(messageBody).g();
                          try {
                            final String messageType = json.a("type").b();
                            switch (messageType) {
                              case "text":
                                if (h()) {
                                  ChatMessage message = new ChatMessage.Builder(json).build();
                                  // Messages for other conversations on the same topic are
                                  // ignored.
                                  if (message.getConversation().equals(((GroupChatView) g()).getConversationId())) {
                                    schedulers.a().a(new ShowMessageRunnable(this, message));
                                  }
                                }
                                break;
                              case "update":
                                if (h()) {
                                  ChatMessage message = new ChatMessage.Builder(json)
                                      .update(true)
                                      .build();
                                  if (message.getConversation().equals(((GroupChatView) g()).getConversationId())) {
                                    schedulers.a().a(new UpdateMessageRunnable(this, message));
                                  }
                                }
                                break;
                              case "type":
                                if (h()) {
                                  ChatTypingMessage message = new ChatTypingMessage.Builder(json).build();
                                  if (message.getChatId().equals(((GroupChatView) g()).getConversationId())) {
                                    schedulers.a().a(new TypingRunnable(this, message));
                                  }
                                }
                                break;
                            }
                          } catch (JSONException e) {
                            Log.e(TAG, "Unexpected message format", e);
                          }
                          break;
                        case "chat-online":
                          String participantsBody = topicMessage.b;
                          new com.google.gson.n();
                          com.google.gson.g array = com.google.gson.n.a(participantsBody).h();
                          try {
                            if (h()) {
                              ChatParticipantsUpdateMessage message = new ChatParticipantsUpdateMessage(((GroupChatView) g()).getConversationId(), array);
                              ((GroupChatView) g()).showParticipants(message.getParticipants());
                              ((GroupChatView) g()).scrollToBottom();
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
              stopHeartbeat();

              // The closed state uses the same view calls as the connected state.
              if (h()) {
                ((GroupChatView) g()).showConnected();
                ((GroupChatView) g()).scrollToBottom();
              }
              break;
            case ERROR:
              Log.e(TAG, "Error", event.b);
              break;
          }
        }, error -> Log.e(TAG, "STOMP lifecycle error", error));

    // open the STOMP connection
    e.a.a.e_2 connectingClient = stompClient;
    Log.d(e.a.a.e_2.a, "Connect");
    // connect continues only if the client is not already connected.
    connectingClient.j = null;
    if (connectingClient.d()) {
      Log.d(e.a.a.e_2.a, "Already connected, ignore");
      return;
    }
    connectingClient.g = connectingClient.b.f().subscribe(new e.a.a.n(connectingClient));
    l incoming = connectingClient.b.a().map(c_2::b);
    e.a.a.a_2 heartbeat = connectingClient.k;
    connectingClient.h = incoming.filter(new e.a.a.p(heartbeat))
        .doOnNext(connectingClient.b()::onNext)
        .filter(e.a.a.e_2::b)
        .subscribe(new e.a.a.s(connectingClient));
  }

  public boolean isConnected() {
    return stompClient != null && stompClient.d();
  }

  /**
   * The heartbeat stops first, so a beat cannot fire while the client is being nulled.
   */
  public void disconnect() {
    stopHeartbeat();

    if (stompClient != null) {
      stompClient.c();
      stompClient = null;
    }
    if (connectThread != null) {
      connectThread.interrupt();
      connectThread = null;
    }
  }

  void stopHeartbeat() {
    if (heartbeatTimer != null) {
      // purge only drops cancelled tasks, and cancel ends the timer thread, so the field is nulled
      // and the next OPENED creates a new timer.
      heartbeatTimer.purge();
      heartbeatTimer.cancel();
      heartbeatTimer = null;
    }
  }

  /**
   * The view is updated before the request. Errors from setProperty are ignored, so the toggle
   * stays even if saving fails.
   */
  public void setChatPushEnabled(int userId, boolean enabled) {
    ((GroupChatView) g()).setPushEnabled(enabled);

    String name = "push.disable_chat." + userId;
    // The stored value is the boolean as text, "true" or "false".
    PropertyDto dto = new PropertyDto(name, String.valueOf(enabled));

    apiService.setProperty(dto)
        .b(schedulers.c())
        .a(schedulers.a())
        .a(new io.c.c_2() {
          @Override
          public final void onComplete() {}

          @Override
          public final void onError(Throwable e) {}

          @Override
          public final void onSubscribe(io.c.b.b_2 d) {}
        });
  }
}
