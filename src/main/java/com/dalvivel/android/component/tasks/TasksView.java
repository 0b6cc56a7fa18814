/*
 * Contract the tasks screen fulfils for TasksPresenter: loading, content and error states for
 * CategorisedTasks, plus progress, success and category-deletion callbacks.
 */
package com.dalvivel.android.component.tasks;

import com.dalvivel.android.base.view.ContentView;
import com.dalvivel.android.model.CategorisedTasks;

public interface TasksView extends ContentView<CategorisedTasks>,
    com.hannesdorfmann.mosby3.mvp.lce.MvpLceView<CategorisedTasks> {

  void onCategoryDeleted(long id);

  void showActionSuccess();

  void showProgress();

  void hideProgress();

  void onDataSaved(Object data);
}
