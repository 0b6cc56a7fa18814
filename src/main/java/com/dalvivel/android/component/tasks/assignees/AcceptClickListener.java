/*
 * Forwards a click on an assignee row's accept control to the adapter's action listener, passing
 * along the request that was captured when this listener was built.
 */
package com.dalvivel.android.component.tasks.assignees;

import android.view.View;

import com.dalvivel.android.data.api.dto.RequestDTO;

final class AcceptClickListener implements View.OnClickListener {
  private final TaskAssigneesAdapter adapter;
  private final RequestDTO dto;

  @Override
  public final void onClick(View view) {
    adapter.actionListener.onAcceptClick(dto);
  }

  AcceptClickListener(TaskAssigneesAdapter adapter, RequestDTO dto) {
    this.adapter = adapter;
    this.dto = dto;
  }
}
