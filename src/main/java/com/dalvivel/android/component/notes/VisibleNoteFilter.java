/*
 * Stream filter that keeps only ordinary notes, dropping any DTO marked as a template or a
 * dashboard, with one shared instance exposed as VISIBLE_ONLY.
 */
package com.dalvivel.android.component.notes;

import com.dalvivel.android.data.api.dto.NoteDTO;

final class VisibleNoteFilter implements io.reactivex.functions.Predicate<Object> {
  static final io.reactivex.functions.Predicate<Object> VISIBLE_ONLY = new VisibleNoteFilter();

  @Override
  public final boolean test(Object t) {
    NoteDTO dto = (NoteDTO) t;
    return !dto.isTemplate() && !dto.isDashboard();
  }

  private VisibleNoteFilter() {
  }
}
