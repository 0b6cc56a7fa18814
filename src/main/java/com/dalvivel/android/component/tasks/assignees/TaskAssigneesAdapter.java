/*
 * Lists task assignment requests (RequestDTO) and adds one trailing row for adding an assignee.
 * Each position's view type selects both the layout in getItemLayout and the holder in
 * createViewHolder, and onBindViewHolder casts by that same type, so the three switches must stay
 * in step. A pending request whose target is the current user gets a row with accept and reject
 * buttons, while other requests show a colored status. Row actions are wired only when
 * actionListener or addClickListener was set before binding.
 */
package com.dalvivel.android.component.tasks.assignees;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.data.api.UserPictureUrl;
import com.dalvivel.android.data.api.dto.RequestDTO;
import com.rabbitsoft.skillway.R;

public final class TaskAssigneesAdapter extends BaseAdapter<RequestDTO, RecyclerView.ViewHolder> {

  /**
   * These view-type ids are returned by getItemViewType and keyed on by the three switches below,
   * so each must stay distinct.
   */
  private static final int VIEW_REQUEST_RELATED = 0;
  private static final int VIEW_REQUEST_RELATED_CURRENT = 1;
  private static final int VIEW_ACTION_ADD = 2;

  private final Context context;
  /**
   * Zero until setCurrentUserId is called, so before that only requests targeting id 0 count as
   * the current user's.
   */
  private int currentUserId;
  /**
   * These listeners are read at bind time, so setting them later affects only rows bound
   * afterwards.
   */
  View.OnClickListener addClickListener;
  AssigneeActionListener actionListener;

  public TaskAssigneesAdapter(Context context) {
    this.context = context;
  }

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
    switch (viewType) {
      case VIEW_REQUEST_RELATED_CURRENT:
        return new RequestSelfViewHolder(view);
      case VIEW_ACTION_ADD:
        return new ActionAddViewHolder(view);

      case VIEW_REQUEST_RELATED:
      default:
        return new RequestViewHolder(view);
    }
  }

  @Override
  protected int getItemLayout(int viewType) {
    switch (viewType) {
      case VIEW_ACTION_ADD:
        return R.layout.list_item_action_add_assignee;
      case VIEW_REQUEST_RELATED_CURRENT:
        return R.layout.list_item_request_self;

      case VIEW_REQUEST_RELATED:
      default:
        return R.layout.list_item_request_task;
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Positions past the list belong to the add row; with three requests, getItemCount is 4 and
    // position 3 returns VIEW_ACTION_ADD.
    if (position >= items.size()) {
      return VIEW_ACTION_ADD;
    }

    // Only a request that targets the current user and is still NONE gets the self layout; once it
    // is accepted or rejected, it shows as an ordinary request.
    if (items.get(position).getTarget().getId() == currentUserId
        && items.get(position).getStatus().equals("NONE")) {
      return VIEW_REQUEST_RELATED_CURRENT;
    }
    return VIEW_REQUEST_RELATED;
  }

  @Override
  public int getItemCount() {
    // The extra slot is the add row, so an empty list still shows one item.
    return super.getItemCount() + 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Switches on the holder's own type, set from getItemViewType, so each cast matches the holder
    // that createViewHolder built.
    switch (holder.getItemViewType()) {
      case VIEW_REQUEST_RELATED_CURRENT:
        RequestSelfViewHolder selfViewHolder = (RequestSelfViewHolder) holder;
        final RequestDTO request = items.get(position);
        selfViewHolder.mStatus.setText(selfViewHolder.mStringStatusNone);
        selfViewHolder.mStatus.setTextColor(selfViewHolder.mColorGray);

        Picasso.with(context)
            .load(UserPictureUrl.buildPictureUrl(request.getTarget().getId()))
            .into(selfViewHolder.mTargetAvatar);
        selfViewHolder.mTargetName.setText(request.getTarget().getName());

        // Delete, accept and reject each get a listener built from this adapter and the row's
        // request.
        if (actionListener != null) {
          selfViewHolder.mActionDelete.setOnClickListener(new DeleteClickListener(this, request));
          selfViewHolder.mActionAccept.setOnClickListener(new AcceptClickListener(this, request));
          selfViewHolder.mActionReject.setOnClickListener(new RejectClickListener(this, request));
        }
        break;
      case VIEW_ACTION_ADD:
        ActionAddViewHolder actionAddViewHolder = (ActionAddViewHolder) holder;

        if (addClickListener != null) {
          actionAddViewHolder.mRoot.setOnClickListener(addClickListener);
        }
        break;

      case VIEW_REQUEST_RELATED:
        RequestViewHolder viewHolder = (RequestViewHolder) holder;
        final RequestDTO dto = items.get(position);

        // A status outside the three known ones clears the text instead of keeping a recycled
        // row's old label.
        if (viewHolder.mStatus != null) {
          switch (dto.getStatus()) {
            case "ACCEPT":
              viewHolder.mStatus.setText(viewHolder.mStringStatusAccepted);
              viewHolder.mStatus.setTextColor(viewHolder.mColorGreen);
              break;
            case "NONE":
              viewHolder.mStatus.setText(viewHolder.mStatusNone);
              viewHolder.mStatus.setTextColor(viewHolder.mColorGray);
              break;
            case "REJECT":
              viewHolder.mStatus.setText(viewHolder.mStringStatusRejected);
              viewHolder.mStatus.setTextColor(viewHolder.mColorRed);
              break;
            default:
              viewHolder.mStatus.setText("");
              break;
          }
        }

        Picasso.with(context)
            .load(UserPictureUrl.buildPictureUrl(dto.getTarget().getId()))
            .into(viewHolder.mTargetAvatar);
        viewHolder.mTargetName.setText(dto.getTarget().getName());

        if (actionListener != null) {
          viewHolder.mActionDelete.setOnClickListener(new DeleteItemClickListener(this, dto));
        }
        // A click on the root goes to the base adapter's listener with this row's request.
        viewHolder.mRoot.setOnClickListener(v -> listener.onItemSelected(dto));
        break;
      default:
        break;
    }
  }

  /**
   * Matches by id rather than by object and removes only the first match; notifyItemRemoved(i)
   * animates just that row, and the add row moves up one place.
   */
  public void removeRequest(RequestDTO request) {
    for (int i = 0; i < items.size(); i++) {
      RequestDTO stored = items.get(i);
      if (stored.getId().equals(request.getId())) {
        items.remove(i);
        notifyItemRemoved(i);
        break;
      }
    }
  }

  /**
   * Rebinds every row, because a new id can change which requests use the self layout.
   */
  public void setCurrentUserId(int currentUserId) {
    this.currentUserId = currentUserId;
    notifyDataSetChanged();
  }

  /**
   * Receiver for actions on a request row; the adapter holds one in actionListener.
   */
  public interface AssigneeActionListener {
    void onDeleteClick(RequestDTO request);

    void onAcceptClick(RequestDTO request);

    void onRejectClick(RequestDTO request);
  }

  /**
   * Holder for the current user's pending request; ButterKnife fills its views, gray color and
   * status string when the holder is constructed.
   */
  static class RequestSelfViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.target_avatar)
    ImageView mTargetAvatar;
    @BindView(R.id.target_name)
    TextView mTargetName;
    @BindView(R.id.action_delete)
    View mActionDelete;
    @BindView(R.id.button_accept)
    Button mActionAccept;
    @BindView(R.id.button_reject)
    Button mActionReject;

    @BindColor(R.color.gray_medium)
    int mColorGray;
    @BindString(R.string.request_status_none)
    String mStringStatusNone;

    RequestSelfViewHolder(View root) {
      super(root);
      ButterKnife.bind(this, root);
    }
  }

  static class RequestViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.target_avatar)
    ImageView mTargetAvatar;
    @BindView(R.id.target_name)
    TextView mTargetName;
    @BindView(R.id.action_delete)
    View mActionDelete;

    @BindColor(R.color.red)
    int mColorRed;
    @BindColor(R.color.green)
    int mColorGreen;
    @BindColor(R.color.gray_medium)
    int mColorGray;

    @BindString(R.string.request_status_accepted)
    String mStringStatusAccepted;
    @BindString(R.string.request_status_rejected)
    String mStringStatusRejected;
    @BindString(R.string.request_status_none)
    String mStatusNone;

    RequestViewHolder(View root) {
      super(root);
      ButterKnife.bind(this, root);
    }
  }

  /**
   * Holder for the trailing add row; only its root is bound, and clicks on it go to
   * addClickListener.
   */
  static class ActionAddViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.root)
    View mRoot;

    ActionAddViewHolder(View root) {
      super(root);
      ButterKnife.bind(this, root);
    }
  }
}
