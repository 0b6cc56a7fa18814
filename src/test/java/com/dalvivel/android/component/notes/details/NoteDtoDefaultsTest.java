package com.dalvivel.android.component.notes.details;

import com.dalvivel.android.data.api.dto.NoteDTO;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A note fetched without content counts as loaded and empty, so the details screen does not fetch it again. */
public class NoteDtoDefaultsTest {

    @Test
    public void missingContentBecomesEmptyAndGivenContentStays() throws Exception {
        // The by-id path fills in both missing contents as "".
        NoteDTO byId = NoteDtoDefaultsById.INSTANCE.apply(new Gson().fromJson("{id:1}", NoteDTO.class));
        assertEquals("", byId.getViewContent());
        assertEquals("", byId.getEditContent());
        // The by-name path keeps the view content it was given and sets only the missing edit
        // content to "".
        NoteDTO byName = NoteDtoDefaultsByKey.INSTANCE.apply(new Gson().fromJson("{id:1,viewContent:'<p>a</p>'}", NoteDTO.class));
        assertEquals("<p>a</p>", byName.getViewContent());
        assertEquals("", byName.getEditContent());
    }
}
