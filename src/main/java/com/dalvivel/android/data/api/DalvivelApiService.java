/*
 * Maps each backend operation to an HTTP method, a relative path and a parameter binding for
 * Retrofit to implement. Most group-scoped paths put a numeric id after a literal "@". Overloads
 * taking a String insert a URL-encoded name segment without it, so many resources can be reached
 * either way. Fixed query parameters such as page sizes live in the path strings, and Retrofit
 * appends the dynamic @Query values after them.
 */
package com.dalvivel.android.data.api;

import com.dalvivel.android.data.api.dto.AccountDTO;
import com.dalvivel.android.data.api.dto.ActivityEntryDTO;
import com.dalvivel.android.data.api.dto.CategorisedTasksDTO;
import com.dalvivel.android.data.api.dto.ChatMessageDTO;
import com.dalvivel.android.data.api.dto.CommentDTO;
import com.dalvivel.android.data.api.dto.DiscussionDTO;
import com.dalvivel.android.data.api.dto.DiscussionReplyDTO;
import com.dalvivel.android.data.api.dto.EventDTO;
import com.dalvivel.android.data.api.dto.FileDTO;
import com.dalvivel.android.data.api.dto.FileShareDTO;
import com.dalvivel.android.data.api.dto.GroupDTO;
import com.dalvivel.android.data.api.dto.NoteDTO;
import com.dalvivel.android.data.api.dto.NotificationsPageDTO;
import com.dalvivel.android.data.api.dto.Page;
import com.dalvivel.android.data.api.dto.PropertyDto;
import com.dalvivel.android.data.api.dto.RequestDTO;
import com.dalvivel.android.data.api.dto.SignUpDto;
import com.dalvivel.android.data.api.dto.TaskCategoryDTO;
import com.dalvivel.android.data.api.dto.TaskDTO;
import com.dalvivel.android.data.api.dto.UserDTO;
import com.dalvivel.android.model.Chat;
import com.dalvivel.android.model.Discussion;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.Completable;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoint declarations; paths are relative to the base URL the Retrofit instance is
 * built with. Return types mix RxJava 2 Completable, plain Call and Single and
 * Observable, so callers subscribe or execute differently per method.
 */
public interface DalvivelApiService {

    /**
     * Returns a plain Call, so the caller runs it with execute or enqueue. Nothing is sent until
     * then.
     */
    @POST("signup")
    Call<AccountDTO> signUp(@Body SignUpDto dto);

    // Current User

    @GET("me")
    Single<UserDTO> getCurrentUser();

    // Groups

    @GET("groups")
    Observable<List<GroupDTO>> getGroups();

    @GET("groups/@{groupId}")
    Single<GroupDTO> getGroup(@Path("groupId") int groupId);

    // Notifications (2)

    @GET("v2/notifications")
    Single<NotificationsPageDTO> getNotifications(@Query("offset") String offset);

    /**
     * count=true is fixed in the relative URL, so this differs from getNotifications only by that
     * parameter and by sending no offset.
     */
    @GET("v2/notifications?count=true")
    Observable<NotificationsPageDTO> getNotificationsUnreadCount();

    /**
     * A Completable discards any response body; the subscriber sees only completion or the HTTP
     * error.
     */
    @PUT("v2/notifications/{notificationId}")
    Completable markNotificationAsRead(@Path("notificationId") int notificationId);

    /**
     * The same path as getNotifications, but a PUT with no id segment and no body.
     */
    @PUT("v2/notifications")
    Completable markAllNotificationsAsRead();

    // Users Properties

    @GET("v2/users/properties")
    Observable<List<PropertyDto>> getProperties();

    /**
     * Posts to the same path that getProperties reads; only completion or failure comes back.
     */
    @POST("v2/users/properties")
    Completable setProperty(@Body PropertyDto property);

    // Metadata

    @GET("v2/accounts/{accountId}/custom")
    Single<Map<String, String>> getAccountCustom(@Path("accountId") int accountId);

    /**
     * The numeric overload, addressed as tasks/@<taskId>.
     */
    @GET("groups/@{groupId}/tasks/@{taskId}")
    Single<TaskDTO> getGroupTask(@Path("groupId") int groupId, @Path("taskId") int taskId);

    @GET("groups/@{groupId}/tasks/{taskName}")
    Single<TaskDTO> getGroupTask(@Path("groupId") int groupId, @Path("taskName") String taskName);
    // Activity

    @GET("updates")
    Single<Page<ActivityEntryDTO>> getGroupActivity(@Query("groupId") int groupId, @Query("offset") String offset);

    // Files

    @GET("groups/@{groupId}/files/{fileName}")
    Single<FileDTO> getGroupFile(@Path("groupId") int groupId, @Path("fileName") String fileName);

    /**
     * Unlike the groups/@ paths, the v2 file endpoints take account, group and file ids as plain
     * segments without "@".
     */
    @GET("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}")
    Single<FileDTO> getGroupFile(@Path("accountId") int accountId, @Path("groupId") int groupId, @Path("fileId") int fileId);

    @GET("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}/download")
    Single<ResponseBody> downloadGroupFile(@Path("accountId") int accountId, @Path("groupId") int groupId, @Path("fileId") int fileId);

    /**
     * Creates an entry at the group's top level.
     */
    @POST("v2/accounts/{accountId}/groups/{groupId}/files")
    Single<FileDTO> createGroupFile(@Path("accountId") int accountId, @Path("groupId") int groupId, @Body FileDTO createFile);

    /**
     * This overload posts under an existing entry, binding folderId to the {fileId} segment.
     */
    @POST("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}")
    Single<FileDTO> createGroupFile(@Path("accountId") int accountId, @Path("groupId") int groupId, @Path("fileId") int folderId, @Body FileDTO createFolder);

    @DELETE("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}")
    Completable deleteGroupFile(@Path("accountId") int acountId, @Path("groupId") int groupId, @Path("fileId") int fileId);

    /**
     * pageSize=50 is fixed, and Retrofit appends the dynamic queries after it, leaving out any
     * that are null. For example, with only nameOrder and page set, the URL ends
     * children?pageSize=50&order.name=<nameOrder>&page=<page>.
     */
    @GET("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}/children?pageSize=50")
    Observable<Page<FileDTO>> getGroupDirectoryFiles(@Path("accountId") int accountId, @Path("groupId") int groupId, @Path("fileId") int fileId,
                                                       @Query("order.name") String nameOrder, @Query("order.lastModified") String lastModifiedOrder, @Query("order.size") String sizeOrder,
                                                       @Query("condition.name") String search, @Query("page") Integer page);

    /**
     * The same query scheme as getGroupDirectoryFiles, but for the group's top level, with no
     * fileId segment.
     */
    @GET("v2/accounts/{accountId}/groups/{groupId}/files?pageSize=50")
    Observable<Page<FileDTO>> getGroupFiles(@Path("accountId") int accountId, @Path("groupId") int groupId,
                                           @Query("order.name") String nameOrder, @Query("order.lastModified") String lastModifiedOrder, @Query("order.size") String sizeOrder,
                                           @Query("condition.name") String search, @Query("page") Integer page);

    /**
     * File comments use the older groups/@ path scheme, not the v2 file paths above.
     */
    @GET("groups/@{groupId}/files/@{fileId}/comments")
    Observable<List<CommentDTO>> getGroupFileComments(@Path("groupId") int groupId, @Path("fileId") int fileId);

    @POST("groups/@{groupId}/files/@{fileId}/comments")
    Single<CommentDTO> addGroupFileComment(@Path("groupId") int groupId, @Path("fileId") int fileId, @Body CommentDTO comment);

    /**
     * The reply overload adds the parent comment id as a further @-prefixed segment.
     */
    @POST("groups/@{groupId}/files/@{fileId}/comments/@{commentId}")
    Single<CommentDTO> addGroupFileComment(@Path("groupId") int groupId, @Path("fileId") int fileId, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    @Multipart
    @POST("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}/data")
    Completable uploadGroupFile(@Path("accountId") int accountId, @Path("groupId") int groupId, @Path("fileId") int fileId, @Part MultipartBody.Part data);

    /**
     * Declaring Object lets the converter build a generic value: with Gson, objects become maps,
     * arrays become lists and numbers become doubles.
     */
    @POST("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}/shares")
    Single<Object> createGroupFileShareToken(@Path("accountId") int accountId, @Path("groupId") int groupId, @Path("fileId") int fileId, @Body FileShareDTO share);

    // Notes

    @GET("groups/@{groupId}/pages/{noteName}")
    Single<NoteDTO> getGroupNote(@Path("groupId") int groupId, @Path("noteName") String noteName);

    /**
     * The id form of getGroupNote; the String overload above addresses the note by name.
     */
    @GET("groups/@{groupId}/pages/@{noteId}")
    Single<NoteDTO> getGroupNote(@Path("groupId") int groupId, @Path("noteId") int noteId);

    @GET("groups/@{groupId}/pages/{noteName}/comments")
    Observable<List<CommentDTO>> getGroupNoteComments(@Path("groupId") int groupId, @Path("noteName") String noteName);

    /**
     * Comments can also be listed by name through the String overload.
     */
    @GET("groups/@{groupId}/pages/@{noteId}/comments")
    Observable<List<CommentDTO>> getGroupNoteComments(@Path("groupId") int groupId, @Path("noteId") int noteId);

    @POST("groups/@{groupId}/pages/{noteName}/comments")
    Single<CommentDTO> addGroupNoteComment(@Path("groupId") int groupId, @Path("noteName") String noteName, @Body CommentDTO comment);

    /**
     * Notes, events and tasks each offer four addComment overloads: by id or by name, with or
     * without a parent comment id.
     */
    @POST("groups/@{groupId}/pages/@{noteId}/comments")
    Single<CommentDTO> addGroupNoteComment(@Path("groupId") int groupId, @Path("noteId") int noteId, @Body CommentDTO comment);

    @POST("groups/@{groupId}/pages/{noteName}/comments/@{commentId}")
    Single<CommentDTO> addGroupNoteComment(@Path("groupId") int groupId, @Path("noteName") String noteName, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    @POST("groups/@{groupId}/pages/@{noteId}/comments/@{commentId}")
    Single<CommentDTO> addGroupNoteComment(@Path("groupId") int groupId, @Path("noteId") int noteId, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    /**
     * Sort order and pageSize are fixed in the URL. currentPage is an int, so it is always sent,
     * for example &currentPage=2.
     */
    @GET("groups/@{groupId}/pages?type=page&orderBy=lastModified&ascending=false&pageSize=50")
    Observable<Page<NoteDTO>> getGroupNotes(@Path("groupId") int groupId, @Query("currentPage") int currentPage);

    /**
     * No pageSize is sent here, unlike getGroupNotes.
     */
    @GET("groups/@{groupId}/pages?type=dashboard")
    Observable<Page<NoteDTO>> getGroupDashboards(@Path("groupId") int groupId, @Query("currentPage") int currentPage);

    /**
     * An existing note is saved by POST to its id path, while createGroupNote posts to the pages
     * collection.
     */
    @POST("groups/@{groupId}/pages/@{noteId}")
    Completable saveGroupNote(@Path("groupId") int groupId, @Path("noteId") int noteId, @Body NoteDTO note);

    /**
     * Deserialized straight into the Chat model rather than a DTO.
     */
    @GET("groups/@{groupId}/conversation")
    Single<Chat> getGroupChat(@Path("groupId") int groupId);

    // Calendar

    @GET("groups/@{groupId}/events/{eventName}")
    Single<EventDTO> getGroupCalendarEvent(@Path("groupId") int groupId, @Path("eventName") String eventName);

    /**
     * The id form of getGroupCalendarEvent; the String overload addresses the event by name.
     */
    @GET("groups/@{groupId}/events/@{eventId}")
    Single<EventDTO> getGroupCalendarEvent(@Path("groupId") int groupId, @Path("eventId") int eventId);

    @GET("groups/@{groupId}/events/{eventName}/comments")
    Observable<List<CommentDTO>> getGroupEventComments(@Path("groupId") int groupId, @Path("eventName") String eventName);

    @GET("groups/@{groupId}/events/@{eventId}/comments")
    Observable<List<CommentDTO>> getGroupEventComments(@Path("groupId") int groupId, @Path("eventId") int eventId);

    @GET("groups/@{groupId}/events/{eventName}/requests")
    Observable<List<RequestDTO>> getGroupEventRequests(@Path("groupId") int groupId, @Path("eventName") String eventName);

    /**
     * Lists requests by numeric event id; the overload above uses the event name.
     */
    @GET("groups/@{groupId}/events/@{eventId}/requests")
    Observable<List<RequestDTO>> getGroupEventRequests(@Path("groupId") int groupId, @Path("eventId") int eventId);

    /**
     * A Retrofit Observable emits the single response body and then completes.
     */
    @POST("groups/@{groupId}/events")
    Observable<EventDTO> createGroupCalendarEvent(@Path("groupId") int groupId, @Body EventDTO event);

    /**
     * Updates by PUT to the event's id path and emits the saved event.
     */
    @PUT("groups/@{groupId}/events/@{eventId}")
    Observable<EventDTO> saveGroupCalendarEvent(@Path("groupId") int groupId, @Path("eventId") int eventId, @Body EventDTO event);

    @POST("groups/@{groupId}/events/{eventName}/comments")
    Single<CommentDTO> addGroupEventComment(@Path("groupId") int groupId, @Path("eventName") String eventName, @Body CommentDTO comment);

    @POST("groups/@{groupId}/events/@{eventId}/comments")
    Single<CommentDTO> addGroupEventComment(@Path("groupId") int groupId, @Path("eventId") int eventId, @Body CommentDTO comment);

    @POST("groups/@{groupId}/events/{eventName}/comments/@{commentId}")
    Single<CommentDTO> addGroupEventComment(@Path("groupId") int groupId, @Path("eventName") String eventName, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    @POST("groups/@{groupId}/events/@{eventId}/comments/@{commentId}")
    Single<CommentDTO> addGroupEventComment(@Path("groupId") int groupId, @Path("eventId") int eventId, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    /**
     * Only an id form exists for deleting an event.
     */
    @DELETE("groups/@{groupId}/events/@{eventId}")
    Completable deleteGroupCalendarEvent(@Path("groupId") int groupId, @Path("eventId") int eventId);

    @POST("groups/@{groupId}/events/@{eventId}/requests")
    Completable createGroupEventRequest(@Path("groupId") int groupId, @Path("eventId") int eventId, @Body RequestDTO event);

    /**
     * The request id segment has no "@" prefix, unlike the event id before it.
     */
    @PUT("groups/@{groupId}/events/@{eventId}/requests/{requestId}")
    Completable saveGroupEventRequest(@Path("groupId") int groupId, @Path("eventId") int eventId, @Path("requestId") int requestId, @Body RequestDTO event);

    /**
     * Uses the same path shape as saveGroupEventRequest.
     */
    @DELETE("groups/@{groupId}/events/@{eventId}/requests/{requestId}")
    Completable deleteGroupEventRequest(@Path("groupId") int groupId, @Path("eventId") int eventId, @Path("requestId") int requestId);

    /**
     * start and end are passed through exactly as the caller formats them. The response is
     * collected into a Set, so EventDTO equality decides whether repeated entries merge.
     */
    @GET("groups/@{groupId}/events/range")
    Observable<Set<EventDTO>> getGroupCalendarEvents(@Path("groupId") int groupId, @Query("start") String start, @Query("end") String end);

    /**
     * The boolean is written into the query as true or false.
     */
    @GET("groups/@{groupId}/tasks/categorised")
    Single<CategorisedTasksDTO> getGroupTasksCategorised(@Path("groupId") int groupId, @Query("showCompleted") boolean showCompleted);

    /**
     * showCompleted is sent under the name completed, with a fixed pageSize of 25 instead of the
     * 50 used elsewhere.
     */
    @GET("groups/@{groupId}/tasks?pageSize=25")
    Observable<Page<TaskDTO>> getGroupTasks(@Path("groupId") int groupId, @Query("currentPage") int currentPage, @Query("completed") boolean showCompleted);

    /**
     * Updates by PUT to the task's id path and emits the saved task.
     */
    @PUT("groups/@{groupId}/tasks/@{taskId}")
    Observable<TaskDTO> saveGroupTask(@Path("groupId") int groupId, @Path("taskId") int taskId, @Body TaskDTO requestDTO);

    /**
     * Creates a note by POST to the pages collection and emits the created note.
     */
    @POST("groups/@{groupId}/pages")
    Observable<NoteDTO> createGroupNote(@Path("groupId") int groupId, @Body NoteDTO note);

    @DELETE("groups/@{groupId}/pages/@{noteId}")
    Completable deleteGroupNote(@Path("groupId") int groupId, @Path("noteId") int noteId);


    /**
     * Another plain Call, so task creation is run with execute or enqueue rather than subscribed
     * to.
     */
    @POST("groups/@{groupId}/tasks")
    Call<TaskDTO> postGroupTask(@Path("groupId") int groupId, @Body TaskDTO task);

    @DELETE("groups/@{groupId}/tasks/@{taskId}")
    Completable deleteGroupTask(@Path("groupId") int groupId, @Path("taskId") int taskId);

    /**
     * The id overloads put "@" before taskId; the name overloads below insert the name without it.
     */
    @POST("groups/@{groupId}/tasks/@{taskId}/comments")
    Single<CommentDTO> addGroupTaskComment(@Path("groupId") int groupId, @Path("taskId") int taskId, @Body CommentDTO comment);

    @POST("groups/@{groupId}/tasks/{taskName}/comments")
    Single<CommentDTO> addGroupTaskComment(@Path("groupId") int groupId, @Path("taskName") String taskName, @Body CommentDTO comment);

    @POST("groups/@{groupId}/tasks/@{taskId}/comments/@{commentId}")
    Single<CommentDTO> addGroupTaskComment(@Path("groupId") int groupId, @Path("taskId") int taskId, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    /**
     * The name and reply overload: it mixes a plain name segment with an @-prefixed parent comment
     * id.
     */
    @POST("groups/@{groupId}/tasks/{taskName}/comments/@{commentId}")
    Single<CommentDTO> addGroupTaskComment(@Path("groupId") int groupId, @Path("taskName") String taskName, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    @POST("groups/@{groupId}/tasks/@{taskId}/requests")
    Completable createGroupTaskRequest(@Path("groupId") int groupId, @Path("taskId") int taskId, @Body RequestDTO event);

    /**
     * As with events, the request id is inserted without "@".
     */
    @PUT("groups/@{groupId}/tasks/@{taskId}/requests/{requestId}")
    Completable saveGroupTaskRequest(@Path("groupId") int groupId, @Path("taskId") int taskId, @Path("requestId") int requestId, @Body RequestDTO event);

    @DELETE("groups/@{groupId}/tasks/@{taskId}/requests/{requestId}")
    Completable deleteGroupTaskRequest(@Path("groupId") int groupId, @Path("taskId") int taskId, @Path("requestId") int requestId);


    @GET("groups/@{groupId}/tasks/@{taskId}/comments")
    Observable<List<CommentDTO>> getGroupTaskComments(@Path("groupId") int groupId, @Path("taskId") int taskId);

    @GET("groups/@{groupId}/tasks/{taskName}/comments")
    Observable<List<CommentDTO>> getGroupTaskComments(@Path("groupId") int groupId, @Path("taskName") String taskName);

    /**
     * Only an id form exists for listing task requests.
     */
    @GET("groups/@{groupId}/tasks/@{taskId}/requests")
    Observable<List<RequestDTO>> getGroupTaskRequests(@Path("groupId") int groupId, @Path("taskId") int taskId);

    // Tasks categories

    @POST("groups/@{groupId}/tasks/categories")
    Single<TaskCategoryDTO> createGroupTaskCategory(@Path("groupId") int groupId, @Body TaskCategoryDTO category);

    /**
     * categoryId is a long, written as decimal digits with no "@" prefix.
     */
    @PUT("groups/@{groupId}/tasks/categories/{categoryId}")
    Single<TaskCategoryDTO> updateGroupTaskCategory(@Path("groupId") int groupId, @Path("categoryId") long categoryId, @Body TaskCategoryDTO category);

    /**
     * Deletes by the same long id path that updateGroupTaskCategory writes to.
     */
    @DELETE("groups/@{groupId}/tasks/categories/{categoryId}")
    Completable deleteGroupTaskCategory(@Path("groupId") int groupId, @Path("categoryId") long categoryId);

    // Discussions

    @GET("groups/@{groupId}/discussions?orderBy=dateCreated&ascending=false&pageSize=50")
    Observable<Page<DiscussionDTO>> getGroupDiscussions(@Path("groupId") int groupId, @Query("currentPage") int currentPage);

    /**
     * The name overload; the int overload below uses discussions/@<id>.
     */
    @GET("groups/@{groupId}/discussions/{discussionName}")
    Single<DiscussionDTO> getGroupDiscussion(@Path("groupId") int groupId, @Path("discussionName") String name);

    @GET("groups/@{groupId}/discussions/@{discussionId}")
    Single<DiscussionDTO> getGroupDiscussion(@Path("groupId") int groupId, @Path("discussionId") int id);

    /**
     * Replies are read by numeric discussion id only.
     */
    @GET("groups/@{groupId}/discussions/@{discussionId}/replies")
    Observable<List<DiscussionReplyDTO>> getGroupDiscussionReplies(@Path("groupId") int groupId, @Path("discussionId") int discussionId);

    /**
     * Posting a reply returns no body, only completion or failure.
     */
    @POST("groups/@{groupId}/discussions/@{discussionId}/replies")
    Completable postGroupDiscussionReply(@Path("groupId") int groupId, @Path("discussionId") int discussionId, @Body DiscussionReplyDTO reply);

    /**
     * Sends the Discussion model as the body rather than a DTO.
     */
    @POST("groups/@{groupId}/discussions")
    Observable<DiscussionDTO> createGroupDiscussion(@Path("groupId") int groupId, @Body Discussion discussion);

    // Scanbot

    @POST("scanbot")
    Completable postToScanBot(@Body MultipartBody body);

    @GET("scanbot/related")
    Single<List<String>> getScanBotRelated(@Query("name") String searchQuery);

    // Members

    @GET("users?allowSelf=true")
    Observable<List<UserDTO>> getGroupMembers(@Query("groupId") int groupId);

    // Chat history

    @GET("v2/messages/{chatId}/history")
    Observable<Page<ChatMessageDTO>> getGroupChatHistory(@Path("chatId") String chatId, @Query("offset") String offset);
}
