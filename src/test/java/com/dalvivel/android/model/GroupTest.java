/*
 * Builds Group models from GroupDTO JSON and checks how the component list becomes feature flags
 * and how branding colours and the logo are resolved. Every group here shares id 7, hash h7 and an
 * account whose branding gives #112233 and #445566. Only the group's own branding and components
 * vary.
 */
package com.dalvivel.android.model;

import android.graphics.Color;

import com.dalvivel.android.data.api.dto.GroupDTO;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * A null components argument leaves the field out of the JSON altogether, rather than sending
     * an empty list.
     */
    private static Group group(String branding, String components) {
        return new Group(new Gson().fromJson("{\"id\":7,\"friendlyName\":\"Team\",\"hash\":\"h7\","
                + "\"account\":{\"id\":3,\"hash\":\"a3\",\"branding\":{\"backgroundColor\":\"#112233\",\"textColor\":\"#445566\"}},"
                + "\"branding\":" + branding + (components == null ? "" : ",\"components\":" + components) + "}", GroupDTO.class));
    }

    @Test
    public void componentsTurnIntoFeatureFlagsWithPagesMeaningNotes() {
        // "pages" turns on notes. Components not listed, such as tasks and dashboards, stay off.
        Group group = group("{}", "[\"files\",\"pages\",\"chat\"]");
        assertTrue(group.isFilesEnabled());
        assertTrue(group.isNotesEnabled());
        assertTrue(group.isChatEnabled());
        assertFalse(group.isTasksEnabled());
        assertFalse(group.isDashboardsEnabled());

        // Without a components field, every flag checked is off.
        Group none = group("{}", null);
        assertFalse(none.isFilesEnabled() || none.isNotesEnabled() || none.isActivityEnabled());
    }

    @Test
    public void brandingColoursFallBackToTheAccountsAndABadOneDiscardsBoth() {
        Group own = group("{\"headerColor\":\"#FF0000\",\"textColor\":\"#00FF00\",\"logo\":true}", null);
        assertEquals(Color.RED, own.getHeaderColor());
        assertEquals(Color.GREEN, own.getTextColor());
        // logo:true yields a URL built from the group hash h7.
        assertEquals("https://assets.example/customise/h7/@homeLogo", own.getLogoUrl());

        // Empty group branding takes both colours from the account and gives no logo URL.
        Group inherited = group("{}", null);
        assertEquals(Color.parseColor("#112233"), inherited.getHeaderColor());
        assertEquals(Color.parseColor("#445566"), inherited.getTextColor());
        assertNull(inherited.getLogoUrl());

        // One unparsable colour makes both fall back to the account's, even the valid red header.
        Group bad = group("{\"headerColor\":\"#FF0000\",\"textColor\":\"bad\"}", null);
        assertEquals(Color.parseColor("#112233"), bad.getHeaderColor());
        assertEquals(Color.parseColor("#445566"), bad.getTextColor());
    }
}
