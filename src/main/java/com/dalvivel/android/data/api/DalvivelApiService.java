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

import io.c.l;
import io.c.u;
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
 * built with. Return types mix RxJava 2 Completable, plain Call and the single-letter types u and
 * l, so callers subscribe or execute differently per method.
 */
public interface DalvivelApiService {

    @POST("signup")
    Call<AccountDTO> signUp(@Body SignUpDto dto);

    // Current User

    @GET("me")
    u<UserDTO> getCurrentUser();

    // Groups

    @GET("groups")
    l<List<GroupDTO>> getGroups();

    /**
     * The "@" before a path variable appears only in paths taking a numeric id; the overloads
     * taking a String name put the name in the same position without "@", so both forms coexist on
     * one path.
     */
    @GET("groups/@{groupId}")
    u<GroupDTO> getGroup(@Path("groupId") int groupId);

    // Notifications (2)

    @GET("v2/notifications")
    u<NotificationsPageDTO> getNotifications(@Query("offset") String offset);

    /**
     * The fixed count=true query asks the same endpoint as getNotifications for the unread count
     * instead of a page, and the response still maps to NotificationsPageDTO.
     */
    @GET("v2/notifications?count=true")
    l<NotificationsPageDTO> getNotificationsUnreadCount();

    /**
     * A PUT on one notification id marks that notification read; the bodyless PUT below on the
     * collection marks all of them.
     */
    @PUT("v2/notifications/{notificationId}")
    Completable markNotificationAsRead(@Path("notificationId") int notificationId);

    @PUT("v2/notifications")
    Completable markAllNotificationsAsRead();

    // Users Properties

    @GET("v2/users/properties")
    l<List<PropertyDto>> getProperties();

    /**
     * The same path as getProperties, but POST with a single property in the body.
     */
    @POST("v2/users/properties")
    Completable setProperty(@Body PropertyDto property);

    // Metadata

    @GET("v2/accounts/{accountId}/custom")
    u<Map<String, String>> getAccountCustom(@Path("accountId") int accountId);

    /**
     * These two overloads differ only in the id or name path argument; Java picks by the static
     * type of the second argument, so passing an Integer where a String name was meant selects the
     * "@" id form.
     */
    @GET("groups/@{groupId}/tasks/@{taskId}")
    u<TaskDTO> getGroupTask(@Path("groupId") int groupId, @Path("taskId") int taskId);

    /**
     * Name form of the task lookup: the path segment has no "@" prefix.
     */
    @GET("groups/@{groupId}/tasks/{taskName}")
    u<TaskDTO> getGroupTask(@Path("groupId") int groupId, @Path("taskName") String taskName);
    // Activity

    @GET("updates")
    u<Page<ActivityEntryDTO>> getGroupActivity(@Query("groupId") int groupId, @Query("offset") String offset);

    // Files

    @GET("groups/@{groupId}/files/{fileName}")
    u<FileDTO> getGroupFile(@Path("groupId") int groupId, @Path("fileName") String fileName);

    /**
     * The v2 file routes address files by account, group and numeric file id with no "@" prefix,
     * unlike the older groups/@ routes.
     */
    @GET("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}")
    u<FileDTO> getGroupFile(@Path("accountId") int accountId, @Path("groupId") int groupId, @Path("fileId") int fileId);

    /**
     * The body comes back as a raw ResponseBody; the caller has to read and close it.
     */
    @GET("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}/download")
    u<ResponseBody> downloadGroupFile(@Path("accountId") int accountId, @Path("groupId") int groupId, @Path("fileId") int fileId);

    /**
     * Without a fileId the new file is created at the group root; the overload below creates it
     * under the given folder id.
     */
    @POST("v2/accounts/{accountId}/groups/{groupId}/files")
    u<FileDTO> createGroupFile(@Path("accountId") int accountId, @Path("groupId") int groupId, @Body FileDTO createFile);

    /**
     * folderId is bound to the {fileId} path variable, so here it names the parent folder, not the
     * new file.
     */
    @POST("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}")
    u<FileDTO> createGroupFile(@Path("accountId") int accountId, @Path("groupId") int groupId, @Path("fileId") int folderId, @Body FileDTO createFolder);

    /**
     * The parameter is spelled acountId, but it binds to {accountId} through the annotation, so
     * the request is unaffected.
     */
    @DELETE("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}")
    Completable deleteGroupFile(@Path("accountId") int acountId, @Path("groupId") int groupId, @Path("fileId") int fileId);

    @GET("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}/children?pageSize=50")
    l<Page<FileDTO>> getGroupDirectoryFiles(@Path("accountId") int accountId, @Path("groupId") int groupId, @Path("fileId") int fileId,
                                                       @Query("order.name") String nameOrder, @Query("order.lastModified") String lastModifiedOrder, @Query("order.size") String sizeOrder,
                                                       @Query("condition.name") String search, @Query("page") Integer page);

    /**
     * The same listing as getGroupDirectoryFiles, but for the group root, without a parent file
     * id.
     */
    @GET("v2/accounts/{accountId}/groups/{groupId}/files?pageSize=50")
    l<Page<FileDTO>> getGroupFiles(@Path("accountId") int accountId, @Path("groupId") int groupId,
                                           @Query("order.name") String nameOrder, @Query("order.lastModified") String lastModifiedOrder, @Query("order.size") String sizeOrder,
                                           @Query("condition.name") String search, @Query("page") Integer page);

    /**
     * File comments still use the groups/@ routes, keyed by group and file id rather than the v2
     * account-scoped routes.
     */
    @GET("groups/@{groupId}/files/@{fileId}/comments")
    l<List<CommentDTO>> getGroupFileComments(@Path("groupId") int groupId, @Path("fileId") int fileId);

    /**
     * Posts a top-level comment; the overload below posts a reply under parentCommentId.
     */
    @POST("groups/@{groupId}/files/@{fileId}/comments")
    u<CommentDTO> addGroupFileComment(@Path("groupId") int groupId, @Path("fileId") int fileId, @Body CommentDTO comment);

    /**
     * The reply target goes in the {commentId} path segment, after "@".
     */
    @POST("groups/@{groupId}/files/@{fileId}/comments/@{commentId}")
    u<CommentDTO> addGroupFileComment(@Path("groupId") int groupId, @Path("fileId") int fileId, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    /**
     * Multipart upload of the file contents to a file id that already exists, such as one returned
     * by createGroupFile.
     */
    @Multipart
    @POST("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}/data")
    Completable uploadGroupFile(@Path("accountId") int accountId, @Path("groupId") int groupId, @Path("fileId") int fileId, @Part MultipartBody.Part data);

    /**
     * The response is untyped, so the caller has to interpret the returned share data itself.
     */
    @POST("v2/accounts/{accountId}/groups/{groupId}/files/{fileId}/shares")
    u<Object> createGroupFileShareToken(@Path("accountId") int accountId, @Path("groupId") int groupId, @Path("fileId") int fileId, @Body FileShareDTO share);

    // Notes

    @GET("groups/@{groupId}/pages/{noteName}")
    u<NoteDTO> getGroupNote(@Path("groupId") int groupId, @Path("noteName") String noteName);

    /**
     * Notes live under the pages path; this is the numeric id form, the overload above is the name
     * form.
     */
    @GET("groups/@{groupId}/pages/@{noteId}")
    u<NoteDTO> getGroupNote(@Path("groupId") int groupId, @Path("noteId") int noteId);

    /**
     * Comment lookups come in name and id forms, in the same pattern as the note lookups.
     */
    @GET("groups/@{groupId}/pages/{noteName}/comments")
    l<List<CommentDTO>> getGroupNoteComments(@Path("groupId") int groupId, @Path("noteName") String noteName);

    /**
     * Id form of the note comments lookup.
     */
    @GET("groups/@{groupId}/pages/@{noteId}/comments")
    l<List<CommentDTO>> getGroupNoteComments(@Path("groupId") int groupId, @Path("noteId") int noteId);

    /**
     * Name form, top-level comment.
     */
    @POST("groups/@{groupId}/pages/{noteName}/comments")
    u<CommentDTO> addGroupNoteComment(@Path("groupId") int groupId, @Path("noteName") String noteName, @Body CommentDTO comment);

    /**
     * Id form, top-level comment.
     */
    @POST("groups/@{groupId}/pages/@{noteId}/comments")
    u<CommentDTO> addGroupNoteComment(@Path("groupId") int groupId, @Path("noteId") int noteId, @Body CommentDTO comment);

    /**
     * Name form, reply to parentCommentId.
     */
    @POST("groups/@{groupId}/pages/{noteName}/comments/@{commentId}")
    u<CommentDTO> addGroupNoteComment(@Path("groupId") int groupId, @Path("noteName") String noteName, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    /**
     * Id form, reply to parentCommentId.
     */
    @POST("groups/@{groupId}/pages/@{noteId}/comments/@{commentId}")
    u<CommentDTO> addGroupNoteComment(@Path("groupId") int groupId, @Path("noteId") int noteId, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    /**
     * Notes and dashboards share the pages route and are told apart only by the fixed type query.
     * Notes come newest-modified first, 50 per page.
     */
    @GET("groups/@{groupId}/pages?type=page&orderBy=lastModified&ascending=false&pageSize=50")
    l<Page<NoteDTO>> getGroupNotes(@Path("groupId") int groupId, @Query("currentPage") int currentPage);

    /**
     * Dashboards carry no fixed order or page size here, so the server's defaults apply.
     */
    @GET("groups/@{groupId}/pages?type=dashboard")
    l<Page<NoteDTO>> getGroupDashboards(@Path("groupId") int groupId, @Query("currentPage") int currentPage);

    /**
     * Saving a note uses POST on the note's id path, while events and tasks are saved with PUT.
     */
    @POST("groups/@{groupId}/pages/@{noteId}")
    Completable saveGroupNote(@Path("groupId") int groupId, @Path("noteId") int noteId, @Body NoteDTO note);

    /**
     * Returns the model type Chat directly instead of a DTO.
     */
    @GET("groups/@{groupId}/conversation")
    u<Chat> getGroupChat(@Path("groupId") int groupId);

    // Calendar

    @GET("groups/@{groupId}/events/{eventName}")
    u<EventDTO> getGroupCalendarEvent(@Path("groupId") int groupId, @Path("eventName") String eventName);

    /**
     * Id form of the event lookup.
     */
    @GET("groups/@{groupId}/events/@{eventId}")
    u<EventDTO> getGroupCalendarEvent(@Path("groupId") int groupId, @Path("eventId") int eventId);

    /**
     * Name form.
     */
    @GET("groups/@{groupId}/events/{eventName}/comments")
    l<List<CommentDTO>> getGroupEventComments(@Path("groupId") int groupId, @Path("eventName") String eventName);

    /**
     * Id form.
     */
    @GET("groups/@{groupId}/events/@{eventId}/comments")
    l<List<CommentDTO>> getGroupEventComments(@Path("groupId") int groupId, @Path("eventId") int eventId);

    /**
     * Name form.
     */
    @GET("groups/@{groupId}/events/{eventName}/requests")
    l<List<RequestDTO>> getGroupEventRequests(@Path("groupId") int groupId, @Path("eventName") String eventName);

    /**
     * Id form.
     */
    @GET("groups/@{groupId}/events/@{eventId}/requests")
    l<List<RequestDTO>> getGroupEventRequests(@Path("groupId") int groupId, @Path("eventId") int eventId);

    /**
     * Creation uses POST on the collection, and saving uses PUT on the id; both emit the server's
     * copy of the event.
     */
    @POST("groups/@{groupId}/events")
    l<EventDTO> createGroupCalendarEvent(@Path("groupId") int groupId, @Body EventDTO event);

    /**
     * The server's updated event is emitted.
     */
    @PUT("groups/@{groupId}/events/@{eventId}")
    l<EventDTO> saveGroupCalendarEvent(@Path("groupId") int groupId, @Path("eventId") int eventId, @Body EventDTO event);

    /**
     * Name form, top-level.
     */
    @POST("groups/@{groupId}/events/{eventName}/comments")
    u<CommentDTO> addGroupEventComment(@Path("groupId") int groupId, @Path("eventName") String eventName, @Body CommentDTO comment);

    /**
     * Id form, top-level.
     */
    @POST("groups/@{groupId}/events/@{eventId}/comments")
    u<CommentDTO> addGroupEventComment(@Path("groupId") int groupId, @Path("eventId") int eventId, @Body CommentDTO comment);

    /**
     * Name form, reply.
     */
    @POST("groups/@{groupId}/events/{eventName}/comments/@{commentId}")
    u<CommentDTO> addGroupEventComment(@Path("groupId") int groupId, @Path("eventName") String eventName, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    /**
     * Id form, reply.
     */
    @POST("groups/@{groupId}/events/@{eventId}/comments/@{commentId}")
    u<CommentDTO> addGroupEventComment(@Path("groupId") int groupId, @Path("eventId") int eventId, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    /**
     * Deletes by id only.
     */
    @DELETE("groups/@{groupId}/events/@{eventId}")
    Completable deleteGroupCalendarEvent(@Path("groupId") int groupId, @Path("eventId") int eventId);

    /**
     * Creates a request on an event; the body parameter is named event but it is a RequestDTO.
     */
    @POST("groups/@{groupId}/events/@{eventId}/requests")
    Completable createGroupEventRequest(@Path("groupId") int groupId, @Path("eventId") int eventId, @Body RequestDTO event);

    /**
     * requestId carries no "@" prefix, while eventId does.
     */
    @PUT("groups/@{groupId}/events/@{eventId}/requests/{requestId}")
    Completable saveGroupEventRequest(@Path("groupId") int groupId, @Path("eventId") int eventId, @Path("requestId") int requestId, @Body RequestDTO event);

    /**
     * The request id is unprefixed, as in saveGroupEventRequest.
     */
    @DELETE("groups/@{groupId}/events/@{eventId}/requests/{requestId}")
    Completable deleteGroupEventRequest(@Path("groupId") int groupId, @Path("eventId") int eventId, @Path("requestId") int requestId);

    /**
     * start and end are sent as strings; the format they take is up to the caller. Results come
     * back as a Set.
     */
    @GET("groups/@{groupId}/events/range")
    l<Set<EventDTO>> getGroupCalendarEvents(@Path("groupId") int groupId, @Query("start") String start, @Query("end") String end);

    /**
     * Returns tasks grouped by category, with completed tasks included only when showCompleted is
     * true.
     */
    @GET("groups/@{groupId}/tasks/categorised")
    u<CategorisedTasksDTO> getGroupTasksCategorised(@Path("groupId") int groupId, @Query("showCompleted") boolean showCompleted);

    /**
     * This route fixes pageSize at 25, not the 50 used elsewhere, and sends the flag as
     * "completed", not "showCompleted".
     */
    @GET("groups/@{groupId}/tasks?pageSize=25")
    l<Page<TaskDTO>> getGroupTasks(@Path("groupId") int groupId, @Query("currentPage") int currentPage, @Query("completed") boolean showCompleted);

    /**
     * The parameter is named requestDTO but carries the task.
     */
    @PUT("groups/@{groupId}/tasks/@{taskId}")
    l<TaskDTO> saveGroupTask(@Path("groupId") int groupId, @Path("taskId") int taskId, @Body TaskDTO requestDTO);

    /**
     * Creates a note via POST on the pages collection.
     */
    @POST("groups/@{groupId}/pages")
    l<NoteDTO> createGroupNote(@Path("groupId") int groupId, @Body NoteDTO note);

    /**
     * Deletes a note by id.
     */
    @DELETE("groups/@{groupId}/pages/@{noteId}")
    Completable deleteGroupNote(@Path("groupId") int groupId, @Path("noteId") int noteId);


    /**
     * Returns a plain Call, not an Rx type, so it has to be executed or enqueued explicitly.
     */
    @POST("groups/@{groupId}/tasks")
    Call<TaskDTO> postGroupTask(@Path("groupId") int groupId, @Body TaskDTO task);

    /**
     * Deletes a task by id.
     */
    @DELETE("groups/@{groupId}/tasks/@{taskId}")
    Completable deleteGroupTask(@Path("groupId") int groupId, @Path("taskId") int taskId);

    /**
     * Id form, top-level.
     */
    @POST("groups/@{groupId}/tasks/@{taskId}/comments")
    u<CommentDTO> addGroupTaskComment(@Path("groupId") int groupId, @Path("taskId") int taskId, @Body CommentDTO comment);

    /**
     * Name form, top-level.
     */
    @POST("groups/@{groupId}/tasks/{taskName}/comments")
    u<CommentDTO> addGroupTaskComment(@Path("groupId") int groupId, @Path("taskName") String taskName, @Body CommentDTO comment);

    /**
     * Id form, reply.
     */
    @POST("groups/@{groupId}/tasks/@{taskId}/comments/@{commentId}")
    u<CommentDTO> addGroupTaskComment(@Path("groupId") int groupId, @Path("taskId") int taskId, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    /**
     * Name form, reply.
     */
    @POST("groups/@{groupId}/tasks/{taskName}/comments/@{commentId}")
    u<CommentDTO> addGroupTaskComment(@Path("groupId") int groupId, @Path("taskName") String taskName, @Path("commentId") int parentCommentId, @Body CommentDTO reply);

    /**
     * The body parameter is named event but is a task request.
     */
    @POST("groups/@{groupId}/tasks/@{taskId}/requests")
    Completable createGroupTaskRequest(@Path("groupId") int groupId, @Path("taskId") int taskId, @Body RequestDTO event);

    /**
     * requestId carries no "@" prefix.
     */
    @PUT("groups/@{groupId}/tasks/@{taskId}/requests/{requestId}")
    Completable saveGroupTaskRequest(@Path("groupId") int groupId, @Path("taskId") int taskId, @Path("requestId") int requestId, @Body RequestDTO event);

    /**
     * Deletes a request on a task.
     */
    @DELETE("groups/@{groupId}/tasks/@{taskId}/requests/{requestId}")
    Completable deleteGroupTaskRequest(@Path("groupId") int groupId, @Path("taskId") int taskId, @Path("requestId") int requestId);


    /**
     * Id form.
     */
    @GET("groups/@{groupId}/tasks/@{taskId}/comments")
    l<List<CommentDTO>> getGroupTaskComments(@Path("groupId") int groupId, @Path("taskId") int taskId);

    /**
     * Name form.
     */
    @GET("groups/@{groupId}/tasks/{taskName}/comments")
    l<List<CommentDTO>> getGroupTaskComments(@Path("groupId") int groupId, @Path("taskName") String taskName);

    /**
     * Only an id form exists for task requests.
     */
    @GET("groups/@{groupId}/tasks/@{taskId}/requests")
    l<List<RequestDTO>> getGroupTaskRequests(@Path("groupId") int groupId, @Path("taskId") int taskId);

    // Tasks categories

    @POST("groups/@{groupId}/tasks/categories")
    u<TaskCategoryDTO> createGroupTaskCategory(@Path("groupId") int groupId, @Body TaskCategoryDTO category);

    /**
     * Category ids are long, while other ids here are int, and they take no "@" prefix.
     */
    @PUT("groups/@{groupId}/tasks/categories/{categoryId}")
    u<TaskCategoryDTO> updateGroupTaskCategory(@Path("groupId") int groupId, @Path("categoryId") long categoryId, @Body TaskCategoryDTO category);

    /**
     * Deletes a category by its long id.
     */
    @DELETE("groups/@{groupId}/tasks/categories/{categoryId}")
    Completable deleteGroupTaskCategory(@Path("groupId") int groupId, @Path("categoryId") long categoryId);

    // Discussions

    @GET("groups/@{groupId}/discussions?orderBy=dateCreated&ascending=false&pageSize=50")
    l<Page<DiscussionDTO>> getGroupDiscussions(@Path("groupId") int groupId, @Query("currentPage") int currentPage);

    /**
     * Name form.
     */
    @GET("groups/@{groupId}/discussions/{discussionName}")
    u<DiscussionDTO> getGroupDiscussion(@Path("groupId") int groupId, @Path("discussionName") String name);

    /**
     * Id form.
     */
    @GET("groups/@{groupId}/discussions/@{discussionId}")
    u<DiscussionDTO> getGroupDiscussion(@Path("groupId") int groupId, @Path("discussionId") int id);

    /**
     * Replies are fetched by discussion id only.
     */
    @GET("groups/@{groupId}/discussions/@{discussionId}/replies")
    l<List<DiscussionReplyDTO>> getGroupDiscussionReplies(@Path("groupId") int groupId, @Path("discussionId") int discussionId);

    /**
     * Posting a reply completes without returning the created reply.
     */
    @POST("groups/@{groupId}/discussions/@{discussionId}/replies")
    Completable postGroupDiscussionReply(@Path("groupId") int groupId, @Path("discussionId") int discussionId, @Body DiscussionReplyDTO reply);

    /**
     * The body is the model type Discussion, not a DTO.
     */
    @POST("groups/@{groupId}/discussions")
    l<DiscussionDTO> createGroupDiscussion(@Path("groupId") int groupId, @Body Discussion discussion);

    // Scanbot

    @POST("scanbot")
    Completable postToScanBot(@Body MultipartBody body);

    /**
     * Returns related names for a search string.
     */
    @GET("scanbot/related")
    u<List<String>> getScanBotRelated(@Query("name") String searchQuery);

    // Members

    @GET("users?allowSelf=true")
    l<List<UserDTO>> getGroupMembers(@Query("groupId") int groupId);

    // Chat history

    @GET("v2/messages/{chatId}/history")
    l<Page<ChatMessageDTO>> getGroupChatHistory(@Path("chatId") String chatId, @Query("offset") String offset);
}
