package com.dalvivel.android.component.notes;

import com.dalvivel.android.data.api.dto.NoteDTO;

/**
 * Keeps notes that are neither templates nor dashboards.
 */
final class VisibleNoteFilter implements io.c.f.j.a_2.a_3 {
  static final io.c.f.j.a_2.a_3 VISIBLE_ONLY = new VisibleNoteFilter();

  @Override
  public final boolean a(Object t) {
    NoteDTO dto = (NoteDTO) t;
    return !dto.isTemplate() && !dto.isDashboard();
  }

  private VisibleNoteFilter() {
  }
}
