/*
 * An Rx Function that ignores whatever value arrives and returns the download call for the bound
 * file, built from that file's account, group and file ids.
 */
package com.dalvivel.android.component.files;

import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.File;

import io.reactivex.functions.Function;

final class FileResolveFunction implements Function {
    private final DalvivelApiService service;
    private final File file;

    @Override
    public final Object apply(Object value) throws Exception {
        return service.downloadGroupFile(file.getAccountId(), file.getGroupId(), file.getId());
    }

    FileResolveFunction(DalvivelApiService service, File file) {
        this.service = service;
        this.file = file;
    }
}
