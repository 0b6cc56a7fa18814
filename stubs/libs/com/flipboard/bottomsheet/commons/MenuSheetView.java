/*
 * Stand-in for Flipboard BottomSheet's commons MenuSheetView (com.flipboard:bottomsheet-commons):
 * a sheet listing the items of a menu, as rows (LIST) or cells (GRID), under an optional title.
 * Views are built in code; tapping a row hands its MenuItem to the listener.
 */
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

public class MenuSheetView extends FrameLayout {

    public enum MenuType { LIST, GRID }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private final MenuType menuType;
    private final OnMenuItemClickListener listener;
    private final Menu menu;
    private final ViewGroup items;
    private int columnWidthDp = 100;

    public MenuSheetView(Context context, MenuType menuType, CharSequence title,
                         OnMenuItemClickListener listener) {
        super(context);
        this.menuType = menuType;
        this.listener = listener;
        this.menu = new PopupMenu(context, this).getMenu(); // an empty framework Menu
        setBackgroundColor(Color.WHITE);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setPadding(dp(16), dp(16), dp(16), dp(8));
            column.addView(titleView);
        }
        if (menuType == MenuType.GRID) {
            items = new GridLayout(context);
        } else {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            items = list;
        }
        column.addView(items, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds the items of a menu resource and shows them. */
    public void inflateMenu(int menuRes) {
        new MenuInflater(getContext()).inflate(menuRes, menu);
        updateMenu();
    }

    public Menu getMenu() {
        return menu;
    }

    /** Rebuilds the rows from the menu's current items (visible ones only). */
    public void updateMenu() {
        items.removeAllViews();
        int columnWidth = dp(columnWidthDp);
        if (items instanceof GridLayout) {
            int width = getResources().getDisplayMetrics().widthPixels;
            ((GridLayout) items).setColumnCount(Math.max(1, columnWidth > 0 ? width / columnWidth : 1));
        }
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setEnabled(item.isEnabled());
            row.setClickable(true);
            row.setOnClickListener(v -> {
                if (listener != null) listener.onMenuItemClick(item);
            });
            Drawable icon = item.getIcon();
            row.setCompoundDrawablePadding(dp(menuType == MenuType.GRID ? 4 : 32));
            if (menuType == MenuType.GRID) {
                row.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                row.setGravity(Gravity.CENTER);
                row.setPadding(dp(4), dp(12), dp(4), dp(12));
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = columnWidth > 0 ? columnWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
                items.addView(row, params);
            } else {
                row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinHeight(dp(48));
                row.setPadding(dp(16), 0, dp(16), 0);
                items.addView(row, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** Width of a GRID cell; the number of columns is the screen width divided by it. */
    public void setColumnWidthDp(int columnWidthDp) {
        this.columnWidthDp = columnWidthDp;
        updateMenu();
    }

    /** Items changed after updateMenu (titles, icons, removals) show once the sheet is attached. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateMenu();
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
