/*
 * Hosts the main screen of the current group: a drawer whose header shows the user and group, and
 * a bottom bar whose tabs swap feature fragments. On a fresh start it reads the stored group and
 * intent extras, and asks GroupPresenter to load it or switch to another group. The presenter
 * answers through showUser, showGroup, showUnreadCount, showLoading and showError. switchGroup
 * stores the group, recolors the header, rebuilds the bottom bar and commits the first fragment.
 * navigateTo turns a menu id into a fragment, reusing one found by tag. Fields marked @State let a
 * recreated screen redraw itself without reloading, while showChatOnStart and pendingChatSelection
 * let a chat request open the chat tab.
 */
package com.dalvivel.android.component;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.activity.ToolbarActivity;
import com.dalvivel.android.base.fragment.BaseLoadingMvpFragment;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.broadcasting.ChatNotificationDismissReceiver;
import com.dalvivel.android.broadcasting.GroupBroadcaster;
import com.dalvivel.android.component.dashboard.GroupDashboardFragment;
import com.dalvivel.android.component.dashboard.GroupDashboardFragmentBuilder;
import com.dalvivel.android.component.activity.ActivityFragment;
import com.dalvivel.android.component.activity.ActivityFragmentBuilder;
import com.dalvivel.android.component.calendar.CalendarFragment;
import com.dalvivel.android.component.calendar.CalendarFragmentBuilder;
import com.dalvivel.android.component.chat.GroupChatFragment;
import com.dalvivel.android.component.chat.GroupChatFragmentBuilder;
import com.dalvivel.android.component.discussions.DiscussionsFragment;
import com.dalvivel.android.component.discussions.DiscussionsFragmentBuilder;
import com.dalvivel.android.component.files.FilesFragment;
import com.dalvivel.android.component.files.FilesFragmentBuilder;
import com.dalvivel.android.component.home.HomeFragment;
import com.dalvivel.android.component.home.HomeFragmentBuilder;
import com.dalvivel.android.component.notes.NotesFragment;
import com.dalvivel.android.component.notes.NotesFragmentBuilder;
import com.dalvivel.android.component.notifications.NotificationsActivity;
import com.dalvivel.android.component.scanbot.ScanBotFragment;
import com.dalvivel.android.component.scanbot.ScanBotFragmentBuilder;
import com.dalvivel.android.component.settings.SettingsActivity;
import com.dalvivel.android.component.tasks.TasksFragment;
import com.dalvivel.android.component.tasks.TasksFragmentBuilder;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.UserPictureUrl;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.User;
import com.dalvivel.android.util.AccountUtils;
import com.dalvivel.android.util.AnalyticsLogger;
import com.dalvivel.android.util.AppPreferences;
import com.dalvivel.android.util.BadgeUtils;
import com.dalvivel.android.util.BottomNavigationHelper;
import com.dalvivel.android.util.ColorUtils;
import com.dalvivel.android.util.FragmentUtils;
import com.dalvivel.android.util.KeyboardUtils;
import com.dalvivel.android.widget.MenuItemBadge;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.google.gson.Gson;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.rabbitsoft.skillway.R;

import icepick.State;

import java.util.Map;
import java.util.NoSuchElementException;

@SuppressWarnings("unused")
public class MainActivity extends ToolbarActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener,
        NavigationView.OnNavigationItemSelectedListener, GroupsView {
    public static final String TAG = MainActivity.class.getCanonicalName();

    @BindView(R.id.navigation) NavigationView mNavigationView;
    /**
     * These header views live in the NavigationView header, so onCreate looks them up through
     * getHeaderView(0). They stay null until then.
     */
    ImageView accountImage;
    TextView groupNameView;
    ImageView userAvatarView;
    TextView userNameView;
    TextView userEmailView;
    ImageButton switchAccountButton;

    View navigationHeaderRoot;
    View userInfoGroup;

    @BindColor(R.color.colorAccent) int mColorAccent;
    @BindColor(android.R.color.black) int mColorBlack;
    @BindColor(android.R.color.white) int mColorWhite;
    @BindColor(R.color.gray_medium) int mColorGrayMedium;
    @BindColor(R.color.colorNavigationSelection) int mColorNavigationSelection;

    @BindView(R.id.root) View mRoot;
    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.bottom_navigation) BottomNavigationView mBottomNavigation;
    @BindView(R.id.bottom_sheet) BottomSheetLayout mBottomSheet;

    /**
     * Stays null until the presenter delivers a group or saved state restores it. navigateTo and
     * setupBottomNavigation do nothing while it is null.
     */
    @State(ParcelBundler.class)
    Group mCurrentGroup;
    @State(ParcelBundler.class)
    User mUser;
    /**
     * Kept so a recreated screen can redraw the drawer badge at once, without waiting for the
     * presenter.
     */
    @State int mUnreadNotificationCount;
    @State String mTitle;

    /**
     * Set from the "extra_show_chat" intent extra. A fresh setupBottomNavigation reads it to open
     * chat instead of home, then clears it. It is not saved with the state.
     */
    private boolean showChatOnStart;
    /**
     * Set just before item 10 is selected from code. The "more" branch of navigateTo then skips
     * opening the sheet once. That branch clears the flag on every pass.
     */
    boolean pendingChatSelection;

    /**
     * Id of the feature tab now shown, and 0 before the first one. navigateTo compares against it
     * to ignore reselection, and restore uses it to reselect the saved tab.
     */
    @State
    int selectedNavItemId;

    /**
     * Created only when a support action bar exists, which is why onPostCreate and
     * onConfigurationChanged check it for null.
     */
    private ActionBarDrawerToggle drawerToggle;

    @BindView(R.id.fragment_container) View mFragmentContainer;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every header field below is looked up in this first header layout, so the layout must
        // contain all of those ids.
        View headerView = mNavigationView.getHeaderView(0);
        accountImage = (ImageView) headerView.findViewById(R.id.account_image);
        groupNameView = (TextView) headerView.findViewById(R.id.group_name);
        userAvatarView = (ImageView) headerView.findViewById(R.id.user_avatar);
        userNameView = (TextView) headerView.findViewById(R.id.user_name);
        userEmailView = (TextView) headerView.findViewById(R.id.user_email);
        switchAccountButton = (ImageButton) headerView.findViewById(R.id.switch_account_button);
        navigationHeaderRoot = headerView.findViewById(R.id.navigation_header_root);
        userInfoGroup = headerView.findViewById(R.id.user_info_group);

        // enable navigation button open/close
        if (getDelegate().getSupportActionBar() != null) {
            getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Opening the drawer hides the soft keyboard. Closing it needs no extra work.
            drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
                @Override public final void onDrawerOpened(View drawerView) {
                    KeyboardUtils.hideKeyboard(MainActivity.this);
                }

                @Override public final void onDrawerClosed(View drawerView) {
                }
            };
            // show the drawer indicator
            drawerToggle.setDrawerIndicatorEnabled(true);
            mDrawerLayout.addDrawerListener(drawerToggle);
            // Makes the hamburger indicator match whether the drawer is open at this moment.
            drawerToggle.syncState();
        }
        mNavigationView.setNavigationItemSelectedListener(this);
        mBottomNavigation.setOnNavigationItemSelectedListener(this);

        // A null Bundle means a fresh start, where data comes from preferences and the presenter.
        // Otherwise the @State fields have already been restored.
        if (savedInstanceState == null) {
            Group currentGroup = AppPreferences.getCurrentGroup(this);

            int groupId = 0;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // getInt returns 0 when the extra is absent, so 0 means no specific group was
                // requested.
                groupId = bundle.getInt("extra_group_id");
                showChatOnStart = bundle.getBoolean("extra_show_chat");
            }

            // Example: stored group 7 with intent group 9 calls switchToGroup(9). Intent group 7
            // or no intent group reloads group 7. With no stored group, this branch is taken
            // whatever id the intent carries.
            if (currentGroup == null || groupId == 0 || currentGroup.getId() == groupId) {
                // load previous group
                ((GroupPresenter) presenter).loadGroupWithUser(currentGroup, false);

            } else {
                // load the requested group
                ((GroupPresenter) presenter).switchToGroup(groupId);
            }

        } else { // restore data
            // Redraws the UI from the restored fields. isRestored=true makes the bottom bar
            // reselect the saved tab instead of committing a new fragment.
            updateUserInfo();
            updateGroupInfo();
            showUnreadCount(mUnreadNotificationCount);
            setupBottomNavigation(true);
        }

        // The switch button and the group name share one listener, so both open the same group
        // switching action.
        GroupsButtonListener groupsButtonListener = new GroupsButtonListener(MainActivity.this);
        switchAccountButton.setOnClickListener(groupsButtonListener);
        groupNameView.setOnClickListener(groupsButtonListener);

        // The root is watched on every global layout pass by a KeyboardVisibilityListener.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));

        // mTitle comes back from saved state. Calling setTitle again stores it again in mTitle
        // through the override below.
        if (mTitle != null) {
            setTitle(mTitle);
        }
    }

    @Override protected void onResume() {
        super.onResume();

        BadgeUtils.resetBadge(this);
    }

    /**
     * Called by the presenter. It records the user for analytics and keeps it in mUser, so it is
     * saved with the state, and then fills the header.
     */
    @Override public final void showUser(User user) {
        AnalyticsLogger.setUserId(this, user);
        mUser = user;

        updateUserInfo();
    }

    /**
     * Both name and email are required. If either is missing, the header is left as it is and the
     * unread count subscription is not started. The avatar is fetched only when the user has a
     * logo.
     */
    private void updateUserInfo() {
        if (mUser == null)
            return;

        if (mUser.getName() == null || mUser.getEmail() == null) {
            return;
        }

        userNameView.setText(mUser.getName());
        userEmailView.setText(mUser.getEmail());

        if (mUser.isLogo()) {
            Picasso.with(this).load(UserPictureUrl.buildPictureUrl(mUser.getId())).into(userAvatarView);
        }

        ((GroupPresenter) presenter).subscribeUnreadCount();
    }

    /**
     * Stores the count so it survives recreation. The cast requires the notifications item's
     * action view to be a MenuItemBadge.
     */
    @Override public final void showUnreadCount(int unreadNotificationCount) {
        mUnreadNotificationCount = unreadNotificationCount;

        MenuItem notificationsItem = mNavigationView.getMenu().findItem(R.id.action_notifications);
        MenuItemBadge badge = (MenuItemBadge) notificationsItem.getActionView();
        badge.setCounterValue(unreadNotificationCount);
    }

    /**
     * Holds at most one progress dialog. showLoading dismisses any earlier one before creating a
     * new one.
     */
    private MaterialDialog progressDialog;

    @Override public final void showLoading() {
        hideLoading();
        progressDialog = new MaterialDialog.Builder(this).title(R.string.title_progress_switching_group)
                .progress(true, 0)
                .show();
    }

    @Override public final void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Sets the field first, because updateGroupInfo and setupBottomNavigation both read
     * mCurrentGroup. The group is then stored as Gson JSON under "current_group".
     * setupBottomNavigation(false) commits a new first fragment, and the group is published last.
     */
    final void switchGroup(Group group) {
        mCurrentGroup = group;
        String json = new Gson().toJson(group, Group.class);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("current_group", json)
                .apply();

        updateGroupInfo();
        setupBottomNavigation(false);

        GroupBroadcaster.publish(group);
    }

    /**
     * Fills the header from mCurrentGroup: the name, the account logo, and colors derived from the
     * account background.
     */
    private void updateGroupInfo() {
        if (mCurrentGroup == null)
            return;

        groupNameView.setText(mCurrentGroup.getFriendlyName());

        if (mCurrentGroup.getAccount().getLogoUrl() != null) {
            // A view that has not been laid out has width 0, and resize needs the real width. A
            // target height of 0 makes Picasso keep the aspect ratio.
            if (accountImage.getWidth() > 0) {
                new Picasso.Builder(this).listener(new AccountLogoLoader(this)).build()
                        .load(mCurrentGroup.getAccount().getLogoUrl() + ".lg")
                        .resize(accountImage.getWidth(), 0)
                        .into(accountImage);

            } else {
                // Waits for the first layout with a nonzero width, then removes itself so the logo
                // loads only once.
                accountImage.addOnLayoutChangeListener(
                        new View.OnLayoutChangeListener() {
                            @Override public void onLayoutChange(View v, int left, int top, int right,
                                    int bottom, int leftWas, int topWas, int rightWas, int bottomWas) {
                                if (accountImage.getWidth() <= 0)
                                    return;

                                accountImage.removeOnLayoutChangeListener(this);

                                new Picasso.Builder(MainActivity.this).listener(new LogoLoaderListener(this)).build()
                                        .load(
                                                mCurrentGroup.getAccount().getLogoUrl() + ".lg")
                                        .resize(accountImage.getWidth(), 0)
                                        .into(accountImage);
                            }
                        }
                );
            }

        } else {
            // With no logo URL, resource id 0 clears any logo left from a previous group.
            accountImage.setImageResource(0);
        }

        // perceived darkness of the background color
        int color = mCurrentGroup.getAccount().getBackgroundColor();
        // Weighted luminance scaled to 0..1. Example: white (255,255,255) gives 0 and black gives
        // 1. Gray (128,128,128) gives 1 - 128/255 ≈ 0.498, which still counts as light.
        double colorDarkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) +
                0.114 * Color.blue(color)) / 255;

        // True means a light background. Such a background gets black text and a darkened user
        // area, while a dark one gets white text and a brightened area.
        boolean whiteContrast = colorDarkness < 0.5;

        // get colors with improved contrast based on the text color
        int darkerColor = whiteContrast
                ? Color.argb(Color.alpha(color), ColorUtils.darken(Color.red(color)),
                        ColorUtils.darken(Color.green(color)),
                        ColorUtils.darken(Color.blue(color)))
                : Color.argb(Color.alpha(color), ColorUtils.brighten(Color.red(color)),
                        ColorUtils.brighten(Color.green(color)),
                        ColorUtils.brighten(Color.blue(color)));
        int textColor = whiteContrast ? mColorBlack : mColorWhite;

        // change colors in the navigation header
        navigationHeaderRoot.setBackgroundColor(color);
        userInfoGroup.setBackgroundColor(darkerColor);
        groupNameView.setTextColor(textColor);
        userNameView.setTextColor(textColor);
        userEmailView.setTextColor(textColor);
        switchAccountButton.setColorFilter(textColor);
    }

    /**
     * The drawer and the bottom bar both route through here, using the menu item's title as the
     * screen title.
     */
    @Override public boolean onNavigationItemSelected(MenuItem item) {
        return navigateTo(item.getItemId(), item.getTitle().toString());
    }

    /**
     * Returns false for a reselected tab, a missing group or an unknown id, so the bottom bar does
     * not mark the item. It returns true when the item was handled.
     */
    private boolean navigateTo(int itemId, String title) {
        // Because reselection is refused here, the sheet's dismiss listener checks the current tab
        // item itself.
        if (selectedNavItemId == itemId) {
            // already showing, don't do anything
            return false;
        }

        if (mCurrentGroup == null) {
            // no group or user data yet
            return false;
        }

        FragmentManager fm = getSupportFragmentManager();
        // The visible fragment is the one the helpers hide or replace when another tab is shown.
        Fragment currentFragment = FragmentUtils.getVisibleFragment(fm);
        Fragment newFragment;
        // Logout, notifications and settings return before selectedNavItemId changes, so the
        // current tab and title stay as they are.
        if (itemId == R.id.action_logout) {
            AnalyticsLogger.logLogout(this);
            AccountUtils.logout(this, false);

            return true;

        } else if (itemId == R.id.action_notifications) {
            NotificationsActivity.start(this);
            // handle menu only, don't change the selected fragment
            return true;

        } else if (itemId == R.id.action_settings) {
            SettingsActivity.start(this);

            // handle menu only, don't change the selected fragment
            return true;

        } else if (itemId == R.id.navigation_home) {
            // Each feature branch follows the same steps. It records the tab id, reuses a fragment
            // already added under its tag with switchFragment, and otherwise creates one for the
            // current group with showFragment.
            selectedNavItemId = itemId;

            newFragment = fm.findFragmentByTag(HomeFragment.TAG);
            if (newFragment == null) {
                newFragment = HomeFragmentBuilder.newInstance(mCurrentGroup.getId());

                FragmentUtils.showFragment(fm, newFragment, currentFragment);
            } else {
                FragmentUtils.switchFragment(fm, newFragment, currentFragment);
            }

        } else if (itemId == R.id.navigation_discussions) {
            selectedNavItemId = itemId;

            newFragment = fm.findFragmentByTag(DiscussionsFragment.TAG);
            if (newFragment == null) {
                newFragment = DiscussionsFragmentBuilder.newInstance(mCurrentGroup);

                FragmentUtils.showFragment(fm, newFragment, currentFragment);
            } else {
                FragmentUtils.switchFragment(fm, newFragment, currentFragment);
            }

        } else if (itemId == R.id.navigation_chat) {
            selectedNavItemId = itemId;

            newFragment = fm.findFragmentByTag(GroupChatFragment.TAG);
            if (newFragment == null) {
                newFragment = GroupChatFragmentBuilder.newInstance(mCurrentGroup);

                FragmentUtils.showFragment(fm, newFragment, currentFragment);
            } else {
                FragmentUtils.switchFragment(fm, newFragment, currentFragment);
            }

        } else if (itemId == R.id.navigation_activity) {
            selectedNavItemId = itemId;

            newFragment = fm.findFragmentByTag(ActivityFragment.CLASS_NAME);
            if (newFragment == null) {
                newFragment = ActivityFragmentBuilder.newInstance(mCurrentGroup);

                FragmentUtils.showFragment(fm, newFragment, currentFragment);
            } else {
                FragmentUtils.switchFragment(fm, newFragment, currentFragment);
            }

        } else if (itemId == R.id.navigation_events) {
            selectedNavItemId = itemId;

            newFragment = fm.findFragmentByTag(CalendarFragment.CLASS_NAME);
            if (newFragment == null) {
                newFragment = new CalendarFragmentBuilder(mCurrentGroup.getId()).build();

                FragmentUtils.showFragment(fm, newFragment, currentFragment);
            } else {
                FragmentUtils.switchFragment(fm, newFragment, currentFragment);
            }

        } else if (itemId == R.id.navigation_tasks) {
            selectedNavItemId = itemId;

            newFragment = fm.findFragmentByTag(TasksFragment.TAG);
            if (newFragment == null) {
                newFragment = TasksFragmentBuilder.newInstance(mCurrentGroup);

                FragmentUtils.showFragment(fm, newFragment, currentFragment);
            } else {
                FragmentUtils.switchFragment(fm, newFragment, currentFragment);
            }

        } else if (itemId == R.id.navigation_files) {
            selectedNavItemId = itemId;

            newFragment = fm.findFragmentByTag(FilesFragment.TAG);
            if (newFragment == null) {
                newFragment = FilesFragmentBuilder.newInstance(mCurrentGroup);

                FragmentUtils.showFragment(fm, newFragment, currentFragment);
            } else {
                FragmentUtils.switchFragment(fm, newFragment, currentFragment);
            }

        } else if (itemId == R.id.navigation_notes) {
            selectedNavItemId = itemId;

            newFragment = fm.findFragmentByTag(NotesFragment.TAG);
            if (newFragment == null) {
                newFragment = NotesFragmentBuilder.newInstance(mCurrentGroup);

                FragmentUtils.showFragment(fm, newFragment, currentFragment);
            } else {
                FragmentUtils.switchFragment(fm, newFragment, currentFragment);
            }

        } else if (itemId == R.id.navigation_dashboards) {
            selectedNavItemId = itemId;

            newFragment = fm.findFragmentByTag(GroupDashboardFragment.CLASS_NAME);
            if (newFragment == null) {
                newFragment = GroupDashboardFragmentBuilder.newInstance(mCurrentGroup);

                FragmentUtils.showFragment(fm, newFragment, currentFragment);
            } else {
                FragmentUtils.switchFragment(fm, newFragment, currentFragment);
            }

        } else if (itemId == R.id.navigation_scanbot) {
            selectedNavItemId = itemId;

            newFragment = fm.findFragmentByTag(ScanBotFragment.TAG);
            if (newFragment == null) {
                newFragment = ScanBotFragmentBuilder.newInstance(mCurrentGroup);

                FragmentUtils.showFragment(fm, newFragment, currentFragment);
            } else {
                FragmentUtils.switchFragment(fm, newFragment, currentFragment);
            }

        } else if (itemId == 10) { // "more" item
            // When the flag is set, item 10 was selected from code only to mark "more" while chat
            // opens, so the sheet stays closed.
            if (!pendingChatSelection) {
                MenuSheetView menuSheetView = new MenuSheetView(this, MenuSheetView.MenuType.GRID, null,
                        new BottomSheetMenuListener(this));

                // The listener re-highlights the real tab once the sheet closes, because the
                // bottom bar otherwise keeps "more" marked; a feature shown from the sheet keeps
                // "more". It checks the item itself, since navigateTo refuses the shown tab. It
                // then unregisters itself.
                OnSheetDismissedListener dismissedListener = new OnSheetDismissedListener() {
                    @Override public void onDismissed(BottomSheetLayout bottomSheetLayout) {
                        MenuItem shown = mBottomNavigation.getMenu().findItem(selectedNavItemId);
                        if (shown != null) shown.setChecked(true);
                        mBottomSheet.removeOnSheetDismissedListener(this);
                    }
                };
                mBottomSheet.addOnSheetDismissedListener(dismissedListener);
                // Dividing the window width by 4 × density gives a column width in dp for four
                // columns. Example: 1080 px at density 3 gives 90 dp.
                float density = getResources().getDisplayMetrics().density;
                menuSheetView.setColumnWidthDp((int) (getWindow().getDecorView().getWidth() / (4 * density)));

                menuSheetView.inflateMenu(R.menu.menu_bottom_navigation_sheet);
                Menu menu = menuSheetView.getMenu();

                // The sheet lists only the features this group has enabled, including ones already
                // shown in the bottom bar.
                if (!mCurrentGroup.isFilesEnabled()) {
                    menu.removeItem(R.id.navigation_files);
                }
                if (!mCurrentGroup.isActivityEnabled()) {
                    menu.removeItem(R.id.navigation_activity);
                }
                if (!mCurrentGroup.isChatEnabled()) {
                    menu.removeItem(R.id.navigation_chat);
                }
                if (!mCurrentGroup.isDiscussionsEnabled()) {
                    menu.removeItem(R.id.navigation_discussions);
                }
                if (!mCurrentGroup.isEventsEnabled()) {
                    menu.removeItem(R.id.navigation_events);
                }
                if (!mCurrentGroup.isNotesEnabled()) {
                    menu.removeItem(R.id.navigation_notes);
                }
                if (!mCurrentGroup.isDashboardsEnabled()) {
                    menu.removeItem(R.id.navigation_dashboards);
                }
                // The scanbot entry is removed from the sheet whatever the group's settings.
                menu.removeItem(R.id.navigation_scanbot);
                if (!mCurrentGroup.isTasksEnabled()) {
                    menu.removeItem(R.id.navigation_tasks);
                }

                // Custom names are applied before coloring, so the spans below wrap the final
                // titles.
                applyCustomMenuNames(menu);

                menuSheetView.updateMenu();
                int size = menu.size();
                for (int i = 0; i < size; i++) {
                    MenuItem mItem = menu.getItem(i);

                    // The tab now shown is drawn in the selection color and every other tab in
                    // medium gray, for both the title and the icon.
                    int textColor = selectedNavItemId == mItem.getItemId()
                            ? mColorNavigationSelection
                            : mColorGrayMedium;

                    SpannableString spannableString = new SpannableString(mItem.getTitle());
                    spannableString.setSpan(new ForegroundColorSpan(textColor), 0, spannableString.length(), 0);

                    mItem.setTitle(spannableString);
                    mItem.getIcon().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                }

                mBottomSheet.showWithSheetView(menuSheetView);
            }

            // Reset flag for future menu clicks
            pendingChatSelection = false;

            // Returning true lets "more" appear selected while the sheet is open.
            return true;

        } else {
            return false;
        }

        // Only feature tabs reach this point, so the screen title becomes the tapped item's title.
        if (itemId != 10) {
            setTitle(title);
        }

        return true;
    }

    /**
     * Also records the title in mTitle so it is saved with the state. title must not be null,
     * because toString is called on it.
     */
    @Override public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitle = title.toString();
    }

    /**
     * A group without a custom name map keeps the default titles. Otherwise each listed item gets
     * its name from the map under the key given.
     */
    private void applyCustomMenuNames(Menu menu) {
        Map<String, String> names = mCurrentGroup.getCustomNames();
        if (names == null)
            return;

        renameMenuItem(menu, names, R.id.navigation_chat, "");
        renameMenuItem(menu, names, R.id.navigation_dashboards, "");
        renameMenuItem(menu, names, R.id.navigation_scanbot, "");

        renameMenuItem(menu, names, R.id.navigation_home, "");
        renameMenuItem(menu, names, R.id.navigation_activity, "");
        renameMenuItem(menu, names, R.id.navigation_discussions, "naming.discussions.plural");
        renameMenuItem(menu, names, R.id.navigation_events, "naming.events.plural");
        renameMenuItem(menu, names, R.id.navigation_files, "naming.files.plural");
        renameMenuItem(menu, names, R.id.navigation_notes, "naming.pages.plural");
        renameMenuItem(menu, names, R.id.navigation_tasks, "naming.tasks.plural");
    }

    private void renameMenuItem(Menu menu, Map<String, String> names, int menuItemId, String key) {
        MenuItem item = menu.findItem(menuItemId);
        if (item != null) {
            String customName = names.get(key);
            if (customName != null) {
                item.setTitle(customName);
            }
            if (item.getItemId() == selectedNavItemId) {
                setTitle(item.getTitle()); // apply the new title
            }
        }
    }

    /**
     * A failed refresh already has data on screen, so it is only logged. A failed first load shows
     * a toast and closes the screen. NoSuchElementException is treated as the user having no
     * groups and also logs them out.
     */
    @Override public final void showError(Throwable e, boolean isRefresh) {
        if (isRefresh) {
            // partial data loaded, show error in debug log
            Log.w(TAG, "Failed to update data", e);

        } else {
            if (e instanceof NoSuchElementException) {
                Toast.makeText(this, "No groups available", Toast.LENGTH_LONG).show();

                AccountUtils.logout(this, false);

            } else {
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }

    /**
     * Switches the UI to the group first, then asks the presenter to load it with its user,
     * passing true where onCreate passes false.
     */
    @Override public final void showGroup(final Group group) {
        switchGroup(group);

        ((GroupPresenter) presenter).loadGroupWithUser(group, true);
    }

    /**
     * Rebuilds the bottom bar for mCurrentGroup. Unless isRestored is set, it also picks and
     * commits the first fragment.
     */
    private void setupBottomNavigation(boolean isRestored) {
        if (mCurrentGroup == null) {
            Log.e(TAG, "Updating bottom navigation without a group");
            return;
        }

        /*
         * Max bottom nav menu items is 5. Upon that, we need a
         * more bottom sheet. And we need to watch for available features.
         */
        int enabledItemsCount = io.reactivex.Observable.just(
                mCurrentGroup.isFilesEnabled(),
                mCurrentGroup.isNotesEnabled(),
                mCurrentGroup.isDashboardsEnabled(),
                mCurrentGroup.isEventsEnabled(),
                mCurrentGroup.isTasksEnabled(),
                mCurrentGroup.isActivityEnabled(),
                mCurrentGroup.isDiscussionsEnabled(),
                mCurrentGroup.isChatEnabled(),
                false
        )
                .filter(enabled -> enabled)
                .count()
                .map(Long::intValue)
                .blockingGet() + 1; // + 1 for home

        // The menu is empty after clear, so count starts at 0.
        mBottomNavigation.getMenu().clear();
        int count = mBottomNavigation.getMenu().size();

        String tag = null;
        BaseLoadingMvpFragment newFragment = null;
        // On a fresh build the first tab is chat if the intent asked for it, else home.
        // selectedNavItemId is set directly because no navigation event fires for this commit.
        if (!isRestored) {
            if (showChatOnStart) {
                newFragment = GroupChatFragmentBuilder.newInstance(mCurrentGroup);
                tag = GroupChatFragment.TAG;
                selectedNavItemId = R.id.navigation_chat;
                setTitle(R.string.title_group_chat);
            } else {
                newFragment = HomeFragmentBuilder.newInstance(mCurrentGroup.getId());
                tag = HomeFragment.TAG;
                selectedNavItemId = R.id.navigation_home;
            }
        }

        mBottomNavigation.getMenu()
                .add(Menu.NONE, R.id.navigation_home, 0, R.string.title_home)
                .setIcon(R.drawable.ic_navigation_home);
        ++count; // home
        // Short-circuiting means count grows only for enabled features. An item is added while
        // count stays below 5, or always when exactly five items exist. Example: home with files,
        // notes, dashboards, events and tasks (six) gives a bar of home, files, notes, dashboards
        // and more.
        if (mCurrentGroup.isFilesEnabled() && (++count < 5 || enabledItemsCount == 5)) {
            mBottomNavigation.getMenu()
                    .add(Menu.NONE, R.id.navigation_files, 0, R.string.title_files)
                    .setIcon(R.drawable.ic_navigation_files);
        }
        if (mCurrentGroup.isNotesEnabled() && (++count < 5 || enabledItemsCount == 5)) {
            mBottomNavigation.getMenu()
                    .add(Menu.NONE, R.id.navigation_notes, 0, R.string.title_notes)
                    .setIcon(R.drawable.ic_navigation_pages);
        }
        if (mCurrentGroup.isDashboardsEnabled() && (++count < 5 || enabledItemsCount == 5)) {
            mBottomNavigation.getMenu()
                    .add(Menu.NONE, R.id.navigation_dashboards, 0, R.string.title_dashboards)
                    .setIcon(R.drawable.ic_navigation_dashboards);
        }
        if (mCurrentGroup.isEventsEnabled() && (++count < 5 || enabledItemsCount == 5)) {
            mBottomNavigation.getMenu()
                    .add(Menu.NONE, R.id.navigation_events, 0, R.string.title_events)
                    .setIcon(R.drawable.ic_navigation_events);
        }
        if (mCurrentGroup.isTasksEnabled() && (++count < 5 || enabledItemsCount == 5)) {
            mBottomNavigation.getMenu()
                    .add(Menu.NONE, R.id.navigation_tasks, 0, R.string.title_tasks)
                    .setIcon(R.drawable.ic_navigation_tasks);
        }
        if (mCurrentGroup.isActivityEnabled() && (++count < 5 || enabledItemsCount == 5)) {
            mBottomNavigation.getMenu()
                    .add(Menu.NONE, R.id.navigation_activity, 0, R.string.title_activity)
                    .setIcon(R.drawable.ic_navigation_activity);
        }
        if (mCurrentGroup.isDiscussionsEnabled() && (++count < 5 || enabledItemsCount == 5)) {
            mBottomNavigation.getMenu()
                    .add(Menu.NONE, R.id.navigation_discussions, 0, R.string.title_discussions)
                    .setIcon(R.drawable.ic_navigation_discussions);
        }
        // Chat is the last check, so count is compared without being incremented. Example: with
        // only home and chat, 1 + 1 = 2 < 5 and chat is added.
        if (mCurrentGroup.isChatEnabled() && (count + 1 < 5 || enabledItemsCount == 5)) {
            mBottomNavigation.getMenu()
                    .add(Menu.NONE, R.id.navigation_chat, 0, R.string.title_group_chat)
                    .setIcon(R.drawable.ic_navigation_chat);
        }
        // "more" appears only when the enabled items outnumber the five slots.
        if (enabledItemsCount > 5) {
            // "more" item
            mBottomNavigation.getMenu()
                    .add(Menu.NONE, 10, 0, R.string.title_more)
                    .setIcon(R.drawable.ic_more_horiz);
        }

        applyCustomMenuNames(mBottomNavigation.getMenu());

        BottomNavigationHelper.disableShiftMode(mBottomNavigation);

        // commitAllowingStateLoss does not throw if the activity state has already been saved,
        // which can happen when a presenter callback arrives late.
        if (!isRestored) {
            // set first tab
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newFragment, tag).commitAllowingStateLoss();

            // The chat fragment is already committed. Selecting item 10 with the flag set marks
            // "more" without opening the sheet.
            if (showChatOnStart) {
                showChatOnStart = false;
                pendingChatSelection = true;
                mBottomNavigation.setSelectedItemId(10);
            }

        } else {
            // simply select the previous item
            mBottomNavigation.setSelectedItemId(selectedNavItemId);
        }
    }

    /**
     * Syncing here runs after onRestoreInstanceState, so the indicator matches a drawer restored
     * as open.
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    /**
     * The toggle adjusts its indicator for the new configuration.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    long lastBackPressTime;

    @Override public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
            mDrawerLayout.closeDrawers();

        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // with an empty back stack, a second press within 3 seconds is needed to leave
            long now = System.currentTimeMillis();
            // Example: a press at t shows the toast. A press at t+2000 ms leaves the screen, while
            // one at t+4000 ms shows the toast again and resets the time.
            boolean firstPress = now - lastBackPressTime > 3000L;
            if (firstPress) {
                Toast.makeText(this, R.string.message_back_press, Toast.LENGTH_SHORT).show();

                lastBackPressTime = now;
            } else {
                super.onBackPressed();
            }

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hidden tab fragments are dropped. navigateTo recreates them when its tag lookup finds
     * nothing.
     */
    @Override public void onLowMemory() {
        super.onLowMemory();
        FragmentUtils.removeHiddenFragments(getSupportFragmentManager());
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Matches TRIM_MEMORY_BACKGROUND and every higher, more severe level.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            // remove all hidden fragments
            FragmentUtils.removeHiddenFragments(getSupportFragmentManager());
        }
    }

    /**
     * Handles a chat or group request that arrives while this screen already exists.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Without the extra, getInt gives 0. That never matches a loaded group's id here, so
            // the screen switches group.
            int groupId = extras.getInt("extra_group_id");
            showChatOnStart = extras.getBoolean("extra_show_chat", false);

            // Only a chat request for a real group clears that group's chat notifications and
            // cancels the notification posted under the group id.
            if (showChatOnStart && groupId > 0) {
                // dismiss notification and show the chat
                ChatNotificationDismissReceiver.dismissChatNotifications(this, groupId);
                NotificationManagerCompat.from(this).cancel(groupId);
            }

            // A different group goes to the presenter. showChatOnStart stays set, so the rebuild
            // that follows through showGroup and switchGroup opens chat.
            if (mCurrentGroup == null || mCurrentGroup.getId() != groupId) {
                // load the requested group
                ((GroupPresenter) presenter).switchToGroup(groupId);

            } else if (selectedNavItemId == R.id.navigation_chat) {
                showChatOnStart = false;
            } else {
                // same group, show the chat tab if it is in the bottom navigation
                MenuItem item = mBottomNavigation.getMenu().findItem(R.id.navigation_chat);
                if (item != null) {
                    mBottomNavigation.setSelectedItemId(R.id.navigation_chat);
                } else {
                    pendingChatSelection = true;
                    mBottomNavigation.setSelectedItemId(10);
                    navigateTo(R.id.navigation_chat, getString(R.string.title_group_chat));
                }
            }
        }
    }

    /**
     * Builds the presenter this screen casts presenter to, backed by the app's Retrofit API service and
     * cache configuration.
     */
    @Override public final MvpPresenter createPresenter() {
        DalvivelApiService apiService =
                DalvivelApplication.getRetrofit(this).create(DalvivelApiService.class);
        GroupPresenter presenter = new GroupPresenter(apiService);
        presenter.cacheProvider = DalvivelApplication.getCacheConfig(this);
        return presenter;
    }
}
