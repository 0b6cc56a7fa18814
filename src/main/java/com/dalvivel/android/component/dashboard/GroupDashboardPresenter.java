/*
 * Loads one page of a group's dashboards by page number and delivers its items as a single list of
 * Note objects, reporting through GroupDashboardPageConsumer whether more pages exist.
 */
package com.dalvivel.android.component.dashboard;

import com.dalvivel.android.component.notes.NotesPresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.Page;
import com.dalvivel.android.model.Note;

public final class GroupDashboardPresenter extends NotesPresenter {

    public GroupDashboardPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    @Override
    public final void loadNotes(boolean pullToRefresh, int groupId, int pageNumber) {
        // The last flag is false for page 1 and true for any later page, for example page 2.
        subscribeData(apiService.getGroupDashboards(groupId, pageNumber)
                .doOnNext(new GroupDashboardPageConsumer(this))
                .flatMapIterable(Page::getItems)
                .map(Note::new)
                .toList()
                .toObservable(), pullToRefresh, pageNumber > 1);
    }

}
