/*
 * Plain unit checks of three rules the file screens use: FilesPresenter.isValidName,
 * FileIcons.iconFor, and the way FilesPresenter.loadFiles turns a group, an optional folder, a
 * filter and a last number into an API call. The last test gives the presenter a dynamic proxy of
 * the API interface that records each call's method name and arguments in a list, so the requests
 * are compared as strings without a server.
 */
package com.dalvivel.android.component.files;

import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.File;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.util.FileIcons;
import com.google.gson.Gson;
import com.rabbitsoft.skillway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the file screens rest on: which names a file may take, which icon a type gets, and how a
 * sort choice becomes the listing's query.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {

    @Test
    public void aNameStartsAndEndsWithAWordCharacterAndIsNoReservedWord() {
        // Names of two or more characters that begin and end with a word character pass; "New"
        // passes while "new" fails, so the reserved-word check is case-sensitive.
        for (String name : new String[]{"ab", "report.pdf", "New", "my notes_2"})
            assertTrue(name, FilesPresenter.isValidName(name));
        // Refused: null, empty, a single character, a trailing dot, a leading space or dot, and
        // the words new, delete, download and clipboard.
        for (String name : new String[]{null, "", "a", "report.", " x", ".hidden", "new", "delete", "download", "clipboard"})
            assertFalse(name, FilesPresenter.isValidName(name));
    }

    @Test
    public void theIconFollowsTheContentType() {
        // "@folder" is the content type folders carry; other types map by MIME family or by exact
        // type.
        assertEquals(R.drawable.ic_file_folder, FileIcons.iconFor("@folder").intValue());
        assertEquals(R.drawable.ic_file_link, FileIcons.iconFor("glink/url").intValue());
        assertEquals(R.drawable.ic_file_image, FileIcons.iconFor("image/jpeg").intValue());
        assertEquals(R.drawable.ic_file_video, FileIcons.iconFor("video/mp4").intValue());
        assertEquals(R.drawable.ic_file_audio, FileIcons.iconFor("audio/mpeg").intValue());
        assertEquals(R.drawable.ic_file_pdf, FileIcons.iconFor("application/pdf").intValue());
        assertEquals(R.drawable.ic_file_text, FileIcons.iconFor("text/plain").intValue());
        assertEquals(R.drawable.ic_file_archive, FileIcons.iconFor("application/zip").intValue());
        // An unknown type and null both fall back to the generic icon.
        assertEquals(R.drawable.ic_file_other, FileIcons.iconFor("application/octet-stream").intValue());
        assertEquals(R.drawable.ic_file_other, FileIcons.iconFor(null).intValue());
    }

    @Test
    public void theSortKeyPicksTheOrderParameterAndTheFolderPicksTheListing() {
        List<String> calls = new ArrayList<>();
        DalvivelApiService api = (DalvivelApiService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DalvivelApiService.class}, (proxy, method, args) -> {
                    // Each call is recorded as its method name followed by its arguments, e.g.
                    // "getGroupFiles[7, 4, ASC, ...]".
                    calls.add(method.getName() + Arrays.toString(args));
                    // Observable.never keeps each request pending, so the presenter gets no result
                    // and only the calls are compared.
                    return Observable.never();
                });
        FilesPresenter presenter = new FilesPresenter(api);
        // Group 4 belongs to account 7; both ids lead each recorded call, account first.
        Group group = new Gson().fromJson("{\"id\": 4, \"account\": {\"id\": 7}}", Group.class);
        File folder = new File.Builder().id(9).contentType("@folder").build();
        // Key 1 puts the order right after the two ids; key 3 puts it two slots later, as the
        // third call shows.
        presenter.loadFiles(false, group, null, new FilesPresenter.Filter(1, "ASC", null), 1);
        // With a folder, the directory listing is called with folder id 9 after the ids; key 2
        // sends "DESC" two slots after the folder id and "min" two after that, and the last
        // argument goes last.
        presenter.loadFiles(false, group, folder, new FilesPresenter.Filter(2, "DESC", "min"), 2);
        presenter.loadFiles(false, group, null, new FilesPresenter.Filter(3, "ASC", null), 1);
        assertEquals(Arrays.asList(
                "getGroupFiles[7, 4, ASC, null, null, null, 1]",
                "getGroupDirectoryFiles[7, 4, 9, null, DESC, null, min, 2]",
                "getGroupFiles[7, 4, null, null, ASC, null, 1]"), calls);
    }
}
