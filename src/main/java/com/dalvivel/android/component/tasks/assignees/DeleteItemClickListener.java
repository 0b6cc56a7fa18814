package com.dalvivel.android.component.tasks.assignees;

import android.view.View;

import com.dalvivel.android.data.api.dto.RequestDTO;

/**
 * Passes a row's click to the adapter's listener as a delete, in the same way as
 * DeleteClickListener.
 */
final class DeleteItemClickListener implements View.OnClickListener {
  private final TaskAssigneesAdapter adapter;
  private final RequestDTO dto;

  @Override
  public final void onClick(View view) {
    adapter.actionListener.onDeleteClick(dto);
  }

  DeleteItemClickListener(TaskAssigneesAdapter adapter, RequestDTO dto) {
    this.adapter = adapter;
    this.dto = dto;
  }
}
