/*
 * Replaces null view and edit content of a fetched note DTO with empty strings, changing and
 * returning the same object; used when loading a note by id.
 */
package com.dalvivel.android.component.notes.details;

import com.dalvivel.android.data.api.dto.NoteDTO;

import io.reactivex.functions.Function;

final class NoteDtoDefaultsById implements Function<NoteDTO, NoteDTO> {
    static final Function<NoteDTO, NoteDTO> INSTANCE = new NoteDtoDefaultsById();

    @Override
    public final NoteDTO apply(NoteDTO dto) {
        if (dto.getViewContent() == null) {
            dto.setViewContent("");
        }
        if (dto.getEditContent() == null) {
            dto.setEditContent("");
        }

        return dto;
    }

    private NoteDtoDefaultsById() {
    }
}
