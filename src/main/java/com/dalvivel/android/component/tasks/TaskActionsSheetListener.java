/*
 * Opens a bottom-sheet action menu for a task when the adapter's menu button fires. The sheet is
 * titled with the task's name. Each chosen item goes back to the fragment's onTaskMenuItem
 * together with the sheet layout, so that method can dismiss the sheet.
 */
package com.dalvivel.android.component.tasks;

import android.util.Log;

import com.dalvivel.android.callback.ValueCallback;
import com.dalvivel.android.model.Task;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.rabbitsoft.skillway.R;

final class TaskActionsSheetListener implements ValueCallback {
    private final TasksFragment fragment;

    @Override
    public final void onValue(Object data) {
        Task task = (Task) data;
        BottomSheetLayout sheetLayout =
                (BottomSheetLayout) fragment.getActivity().findViewById(R.id.bottom_sheet);
        // Without a bottom_sheet view in the activity the menu cannot be shown, so the tap is only
        // logged.
        if (sheetLayout == null) {
            Log.e(TasksFragment.TAG, "No bottom sheet layout found");
            return;
        }
        MenuSheetView menuSheetView = new MenuSheetView(
                fragment.getContext(), MenuSheetView.MenuType.LIST, task.getFriendlyName(),
                menuItem -> fragment.onTaskMenuItem(sheetLayout, task, menuItem)
        );
        // COMPLETED tasks get their own menu; every other status gets the regular one, which holds
        // the start item.
        menuSheetView.inflateMenu(task.getStatus().equals("COMPLETED") ?
                R.menu.menu_task_actions_completed : R.menu.menu_task_actions);
        // The start item is relabelled as pause here. onTaskMenuItem sees the same action_start id
        // and turns IN_PROGRESS into WAITING.
        if (task.getStatus().equals("IN_PROGRESS"))
            menuSheetView.getMenu().findItem(R.id.action_start)
                    .setTitle(R.string.action_pause)
                    .setIcon(R.drawable.ic_pause);
        sheetLayout.showWithSheetView(menuSheetView);
    }

    TaskActionsSheetListener(TasksFragment fragment) {
        this.fragment = fragment;
    }
}
