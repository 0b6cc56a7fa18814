/*
 * Shows a group's files as a paged, sortable and searchable list, and moves through folders with
 * mCurrentPath, whose last entry is the parent folder for every load, upload and folder creation.
 * User actions from bottom-sheet menus, dialogs, the search view and the sort dialog change state
 * fields and then call loadData, which resets the page to 1 and asks FilesPresenter for data. The
 * presenter answers through the FilesView callbacks, such as setData, appendData, setError and
 * showProgress. Files saved for offline use are stored in Realm and their content is downloaded in
 * the background. The @State fields survive recreation through the Icepick injector.
 */
package com.dalvivel.android.component.files;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.fragment.BaseGroupTabFragment;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.component.comments.CommentsActivity;
import com.dalvivel.android.component.files.details.FileDetailsActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.File;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.transport.DownloadState;
import com.dalvivel.android.util.AnalyticsLogger;
import com.dalvivel.android.util.AppPreferences;
import com.dalvivel.android.util.DeepLinkOpener;
import com.dalvivel.android.util.KeyboardUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.rabbitsoft.skillway.R;

import icepick.State;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * File list content and navigation
 */

@FragmentWithArgs
public class FilesFragment extends BaseGroupTabFragment implements FilesView {

	public static final String TAG = FilesFragment.class.getName();

	/**
	 * Folder stack from the group root, where an empty list means the root and the last entry is
	 * the folder on screen.
	 */
	@State(ParcelBundler.class)
	LinkedList<File> mCurrentPath = new LinkedList<>();
	@Arg(bundler = GroupBundler.class) @State(ParcelBundler.class)
	Group mGroup;
	/**
	 * Sent in the presenter's Filter on every load, and the sort dialog treats any value other
	 * than 1 or 3 as last modified.
	 */
	@State int mOrderBy = 2; // 1 - by name, 2 - last modified, 3 - by size
	/**
	 * Holds "ASC" or "DESC", and the sort dialog checks ascending only for exactly "ASC".
	 */
	@State String mOrderDirection = "DESC";
	/**
	 * Null means no name filter, because submitting an empty query stores null and closing the
	 * search view resets it to null.
	 */
	@State String mNameSearchCondition;
	/**
	 * Current page of the data set; further pages are not requested while
	 * {@link #mPaginationLocked} is set
	 */
	@State int mPage;
	/**
	 * Holds the end flag last passed to setError, and while it is true loadMoreListener requests
	 * nothing.
	 */
	@State boolean mPaginationLocked;
	/**
	 * Set once the list has been reloaded with a cache refresh
	 */
	@State boolean mCacheRefreshed;
	/**
	 * When set, setData names a parent row only from the second folder level down, so the first
	 * level behaves like the root.
	 */
	@Arg(required = false) @State boolean mRootOffset;
	/**
	 * When set, the add button stays hidden, the file menu is hidden in the adapter and no scroll
	 * listener is attached.
	 */
	@Arg(required = false) @State boolean mDisableActions;

	@BindView(R.id.add_file) FloatingActionButton mAddFileFab;
	@BindView(R.id.recyclerView) RecyclerView mRecyclerView;

	/**
	 * Created by showLoading and cancelled and cleared in showEmpty.
	 */
	private ProgressDialog progressDialog;
	FilesAdapter adapter;
	/**
	 * Read when request code 2 returns OK and passed to the presenter as the upload source.
	 */
	Uri pendingUri;
	/**
	 * Created by the first showProgress call and reused after that, and hideLoading hides and
	 * clears it so the next upload opens a new dialog.
	 */
	private MaterialDialog uploadDialog;
	/**
	 * Kept from onCreateOptionsMenu until clearSearchListeners, and openFolder uses it to collapse
	 * an open search.
	 */
	private SearchView searchView;

	/**
	 * The sheet belongs to the host activity, so when it has no such view this only logs and
	 * returns, and menu picks go to BottomSheetMenuListener.
	 */
	@OnClick(R.id.add_file) public void showAddFileMenuSheet() {
		final BottomSheetLayout bottomSheetLayout = (BottomSheetLayout) getActivity().findViewById(R.id.bottom_sheet);
		if (bottomSheetLayout == null) {
			Log.e(TAG, "No buttom sheet layout found");
			return;
		}
		final MenuSheetView bottomSheet = new MenuSheetView(getContext(), MenuSheetView.MenuType.LIST,
				getString(R.string.title_file_add),
				new BottomSheetMenuListener(this, bottomSheetLayout));
		bottomSheet.inflateMenu(R.menu.menu_create_file);
		bottomSheetLayout.showWithSheetView(bottomSheet);
	}

	/**
	 * The sheet is dismissed first so that any dialog opened below does not sit behind it. The
	 * menu ID picks the action, and the method returns true for every ID.
	 */
	final boolean onFileMenuItemSelected(BottomSheetLayout bottomSheetLayout, File item, MenuItem menuItem) {
		if (bottomSheetLayout.isSheetShowing()) {
			bottomSheetLayout.dismissSheet();
		}
		switch (menuItem.getItemId()) {
			// Toggles offline state: an ID already in the set is removed from the set and from
			// Realm, and any other ID is added, copied into Realm and downloaded.
			case R.id.action_save_offline: {
				DalvivelApiService regular = DalvivelApplication.getRetrofit(getContext()).create(DalvivelApiService.class);
				// This is the adapter's own set object, so changes made through offlineIds are
				// seen by the adapter and are then saved by saveOfflineFiles.
				final Set<Integer> offlineIds = adapter.offlineFileIds;
				if (adapter.offlineFileIds.contains(item.getId())) {
					offlineIds.remove(item.getId());
					RealmProvider.getRealm().executeTransaction(realm -> {
						realm.where(File.class)
								.equalTo("id", item.getId())
								.findAll().deleteAllFromRealm();
					});
				} else {
					offlineIds.add(item.getId());
					RealmProvider.getRealm()
							.executeTransaction(realm -> realm.copyToRealmOrUpdate(item));

					// Each file gets its own folder under app-internal storage, for example ID 42
					// becomes files/download/files/42.
					final java.io.File downloadDir = new java.io.File(getContext().getFilesDir(), "download/files/" + item.getId());
					// Creating the folder, fetching the body and copying it run on the io
					// scheduler, and only the result is handled on the main thread. Any failure
					// along the way goes to OfflineDownloadErrorHandler with the ID set and the
					// item.
					io.reactivex.Single.just(downloadDir)
							.subscribeOn(io.reactivex.schedulers.Schedulers.io())
							.map(dir -> {
								// mkdirs returning false while the folder is still missing fails
								// the chain with an IOException.
								if (!dir.exists() && !dir.mkdirs()) {
									throw new java.io.IOException("Couldn't create a directory for a file: " + dir);
								}
								return dir;
							})
							.flatMap(dir -> regular.downloadGroupFile(item.getAccountId(), item.getGroupId(), item.getId()))
							.map(response -> {
								// Only the last path segment of the name is used, so the file stays inside the directory
								final java.io.File newFile = new java.io.File(downloadDir,
										new java.io.File(item.getFriendlyName()).getName());
								// The streams, the response's too, are closed even when copying
								// fails, so neither a partial file nor the connection is left open.
								try (InputStream in = response.byteStream();
										final FileOutputStream out = new FileOutputStream(newFile)) {
									// Copies in 8 KB chunks until read returns -1 at end of
									// stream.
									byte[] buffer = new byte[8192];
									for (int n; (n = in.read(buffer)) != -1; )
											out.write(buffer, 0, n);
								}
								return newFile;
							})
							.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
							.subscribe(file -> {
								Log.i(TAG, "A file has been downloaded for offline use: " + file);
							}, new OfflineDownloadErrorHandler(this, offlineIds, item));
				}
				// This runs at once, before the background download finishes, so the row and the
				// saved ID set already show the new state.
				adapter.updateItem(item);
				AppPreferences.saveOfflineFiles(getContext(), offlineIds);
				} break;

			// Starts a system download only after the storage permission check, and the consumer
			// receives the group, item, access token and API base URL it needs for the request.
			case R.id.action_download:
				FilesPresenter notifyingPresenter = (FilesPresenter) this.presenter;
				String accessToken = AppPreferences.getAccessToken(getContext());
				notifyingPresenter.getView().requestStoragePermission(new DownloadPermissionConsumer(
						notifyingPresenter, mGroup, item, accessToken, AppPreferences.getApiBaseUrl(getContext())));
				break;

			// DeleteConfirmCallback runs only on the positive button, and cancelling changes
			// nothing.
			case R.id.action_delete:
				new MaterialDialog.Builder(getContext())
					.title(item.getFriendlyName())
					.content(R.string.file_delete_prompt)
					.positiveText(R.string.action_delete)
					.negativeText(android.R.string.cancel)
					.iconRes(R.drawable.ic_activity_file_remove)
						.limitIconToDefaultSize()
					.onPositive(new DeleteConfirmCallback(this, item))
						.show();
				break;

			case R.id.action_rename:
				// The name is trimmed before it is sent, and nothing is sent when the dialog has
				// no input field.
				MaterialDialog.SingleButtonCallback renameListener = (dialog, which) -> {
					EditText editText = dialog.getInputEditText();
					if (editText != null) {
						((FilesPresenter) this.presenter).renameFile(mGroup, item, editText.getText().toString().trim());
					}
				};

				// The input starts with the current name, and NameInputValidator receives what the
				// user types.
				MaterialDialog dialog = new MaterialDialog.Builder(getContext())
						.title(R.string.title_file_rename)
						.positiveText(android.R.string.ok)
						.negativeText(android.R.string.cancel)
						.iconRes(R.drawable.ic_activity_folder_edit)
							.limitIconToDefaultSize().alwaysCallInputCallback().input(getString(R.string.title_file_name), item.getFriendlyName(), false, new NameInputValidator(this))
						.onPositive(renameListener)
						.show();
				break;
			case R.id.action_share:
				// The password field starts unchecked, disabled and hidden, and
				// PasswordToggleListener changes it when the box is toggled.
				@SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_share_file, null);
				final EditText passwordField = (EditText) view.findViewById(R.id.password);
				final CheckBox passwordCheck = (CheckBox) view.findViewById(R.id.password_enabled);
				passwordCheck.setChecked(false);
				passwordField.setEnabled(false);
				passwordField.setVisibility(View.GONE);
				passwordCheck.setOnCheckedChangeListener(new PasswordToggleListener(passwordField));
				// The option to allow uploads applies only to folders, so it is hidden for every
				// other content type.
				if (!"@folder".equals(item.getContentType())) {
					view.findViewById(R.id.allow_uploads).setVisibility(View.GONE);
				}
				MaterialDialog shareDialog = new MaterialDialog.Builder(getContext())
					.title(R.string.title_file_share)
					.customView(view, true)
					.positiveText(android.R.string.ok)
					.negativeText(android.R.string.cancel)
					.onPositive(new ShareDialogCallback(this, view, passwordCheck, passwordField, item))
					.build()
				;
				shareDialog.show();
				break;
			case R.id.action_comments:
				CommentsActivity.startForFile(getContext(), mGroup.getId(), item.getId());
				break;
		}
		return true;
	}

	final void deleteFile(File item) {
		((FilesPresenter) this.presenter).deleteFile(item);
	}

	/**
	 * The new folder is created inside the folder on screen, or with a null parent at the root.
	 */
	final void createFolder(CharSequence query) {
		File parent = mCurrentPath.isEmpty() ? null : mCurrentPath.getLast();
		((FilesPresenter) presenter).createFolder(mGroup, query.toString(), parent);
	}

	/**
	 * Detaches the listeners from the search view and drops the reference to it
	 */
	private void clearSearchListeners() {
		if (searchView != null) {
			searchView.setOnQueryTextListener(null);
			searchView.setOnCloseListener(null);
		}
		// Cleared even when it was already null, so openFolder skips the search view once it has
		// been detached.
		searchView = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 takes the picked URI from the result intent, while code 2 uploads pendingUri
		// instead. Both upload into the folder on screen, and results other than OK are ignored.
		switch (requestCode) {
			case 1: {
				if (resultCode == Activity.RESULT_OK) {
					Uri uri = data.getData();
					File parent = mCurrentPath.isEmpty() ? null : mCurrentPath.getLast();
					((FilesPresenter) presenter).uploadFile(mGroup, uri, parent);
				}
			} break;

			case 2: {
				if (resultCode == Activity.RESULT_OK) {
					File parent = mCurrentPath.isEmpty() ? null : mCurrentPath.getLast();
					((FilesPresenter) presenter).uploadFile(mGroup, pendingUri, parent);
				}
			} break;
		}
		// The superclass receives every result, whether or not it was handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Required so that onCreateOptionsMenu runs and builds the search and sort items.
		setHasOptionsMenu(true);

		// A new adapter is made for each view, and its listeners and flags are set below before
		// data arrives.
		adapter = new FilesAdapter(mRecyclerView, getContext());
		mRecyclerView.setAdapter(adapter);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(getContext());
		dividerBuilder.positionInsideItem(true);
		mRecyclerView.addItemDecoration(dividerBuilder
				.sizeResId(R.dimen.files_divider_size)
				.showLastDivider()
				.colorResId(R.color.blue_gray_light)
				.build());

		// Scrolling down (dy > 0) hides the visible button and scrolling up shows it again.
		if (!mDisableActions) {
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					if (dy > 0 && mAddFileFab.getVisibility() == View.VISIBLE) {
						mAddFileFab.hide();
					} else if (dy < 0 && mAddFileFab.getVisibility() != View.VISIBLE) {
						mAddFileFab.show();
					}
				}
			});
		}

		adapter.actionListener = new FilesAdapter.FileActionListener() {

			@Override public void onFileSelected(File item) {

				if (item.getId() == 0) {
					// Navigating to parent
					navigateUp();
					return;
				}

				// A folder opens in place, and a content type starting with "glink" opens as a
				// deep link only when the link is non-null. Every other item, including a glink
				// without a link, goes to the details screen.
				if ("@folder".equals(item.getContentType())) {
					openFolder(item);
				} else if (item.getContentType().startsWith("glink") &&
						item.getGlink() != null) {

					Uri uri = Uri.parse(item.getGlink());
					DeepLinkOpener.open(getContext(), uri);
				} else {
					FileDetailsActivity.start(getContext(), mGroup, item);
				}
			}

			@Override public void onFileMenuClicked(File item) {
				BottomSheetLayout menuLayout = (BottomSheetLayout)
						getActivity().findViewById(R.id.bottom_sheet);
				if (menuLayout == null) {
					Log.e(TAG, "No bottom sheet layout found");
					return;
				}

				final MenuSheetView bottomSheet = new MenuSheetView(
						getContext(), MenuSheetView.MenuType.LIST,
					item.getFriendlyName(),
						menuItem -> onFileMenuItemSelected(menuLayout, item, menuItem));

				// Folders get folder options and exactly "glink" gets link options, while any
				// other type gets file options.
				bottomSheet.inflateMenu("@folder".equals(item.getContentType()) ? R.menu.menu_folder_options :
					"glink".equals(item.getContentType()) ? R.menu.menu_glink_options : R.menu.menu_file_options);
				// Files larger than 80,000,000 bytes lose the offline option, so 90,000,000 bytes
				// has no such entry. A smaller file already saved offline gets the remove label
				// instead.
				if (item.getSize() > (80 * 1000 * 1000)) {
					bottomSheet.getMenu().removeItem(R.id.action_save_offline);
				} else if (adapter.offlineFileIds.contains(item.getId()))
				{
					bottomSheet.getMenu().findItem(R.id.action_save_offline).setTitle(R.string.action_remove_offline);
				}
				menuLayout.showWithSheetView(bottomSheet);

			}

		};

		adapter.hideFileMenu = mDisableActions;
		// Asks for page mPage + 1, and mPage moves forward only in appendData. For example, after
		// the first load sets the page to 1, scrolling requests page 2, and the page becomes 2
		// only if that page arrives non-empty.
		adapter.loadMoreListener = () -> {
			if (!mPaginationLocked) {
				((FilesPresenter) presenter).loadFiles(true,
						mGroup, mCurrentPath.isEmpty() ? null : mCurrentPath.getLast(),
						new FilesPresenter.Filter(mOrderBy, mOrderDirection, mNameSearchCondition),
						mPage + 1);
			}
		};
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the search listeners so they cannot call loadData once the view is gone.
		clearSearchListeners();
	}

	/**
	 * The empty message depends on whether a name search is active, and the superclass then
	 * handles visibility.
	 */
	@Override protected final void showEmptyState(boolean isEmpty) {
		if (isEmpty) {
			if (mNameSearchCondition == null || mNameSearchCondition.isEmpty()) {
				emptyTextView.setText(R.string.message_files_empty);
				emptyImageView.setImageResource(R.drawable.ic_empty_folder);
			} else {
				emptyTextView.setText(R.string.message_search_results_empty);
				emptyImageView.setImageResource(R.drawable.ic_no_search_results);
			}
		}
		super.showEmptyState(isEmpty);
	}

	/**
	 * Switching group returns to the root, while sort order and name search are kept.
	 */
	@Override protected final void onGroupChanged(Group group) {
		mGroup = group;
		mCurrentPath.clear();
		loadData(false);
	}

	/**
	 * Always starts again from page 1 in the folder on screen with the current filter, and
	 * clearCache is passed through unchanged.
	 */
	@Override
	public final void loadData(boolean clearCache) {
		mPage = 1;
		((FilesPresenter) presenter).loadFiles(clearCache,
				mGroup, mCurrentPath.isEmpty() ? null : mCurrentPath.getLast(),
				new FilesPresenter.Filter(mOrderBy, mOrderDirection, mNameSearchCondition),
				mPage);
	}

	/**
	 * Does nothing at the root, otherwise it pops one level and reloads.
	 */
	public final void navigateUp() {
		// Navigating to parent
		if (mCurrentPath.isEmpty()) return;
		mCurrentPath.removeLast();
		loadData(false);
	}

	/**
	 * The folder is pushed before loadData, so the load uses it as the parent.
	 */
	public final void openFolder(File file) {
		mCurrentPath.add(file);
		if (searchView != null) {
			if (!searchView.isIconified()) {
				searchView.setIconified(true);
				// The first call clears the query, the second one collapses the view
				searchView.setIconified(true);
			}
		}
		loadData(false);
	}

	/**
	 * Hides the loading view before the superclass switches views, and then makes sure the refresh
	 * layout is visible.
	 */
	@Override public final void showContent() {
		loadingView.setVisibility(View.GONE);
		super.showContent();
		((SwipeRefreshLayout) contentView).setVisibility(View.VISIBLE);
	}

	@Override protected final int getLayoutId() {
		return R.layout.fragment_files;
	}

	/**
	 * The menu can be built again, so old listeners are detached before the new search view gets
	 * its own.
	 */
	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		clearSearchListeners();
		inflater.inflate(R.menu.menu_files, menu);

		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		// Reloads only when a filter was active, and returning false keeps the view's default
		// close behaviour.
		searchView.setOnCloseListener(() -> {
			if (mNameSearchCondition != null) {
				mNameSearchCondition = null;
				loadData(false);
			}
			return false;
		});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				// An empty submit clears the filter, so the list reloads unfiltered.
				mNameSearchCondition = s.isEmpty() ? null : s;
				KeyboardUtils.hideKeyboard(getActivity());
				loadData(false);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				// Typing alone never searches, because a load starts only on submit.
				return true;
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_sort:
				// The dialog's radio buttons are pre-checked from the current sort fields, and
				// RadioSelectionCallback applies them on OK.
				@SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_sorting, null);
				final RadioGroup radioGroupSorting = (RadioGroup) view.findViewById(R.id.radio_group_sorting);
				final RadioGroup radioGroupOrder = (RadioGroup) view.findViewById(R.id.radio_group_order);
				((RadioButton) view.findViewById(
						mOrderBy == 3 ? R.id.radio_size :
						mOrderBy == 1 ? R.id.radio_name : R.id.radio_last_modified))
						.setChecked(true);
				((RadioButton) view.findViewById(
						mOrderDirection.equals("ASC") ?
						R.id.radio_ascending : R.id.radio_descending))
						.setChecked(true);
				MaterialDialog sortDialog = new MaterialDialog.Builder(getContext())
						.title(R.string.title_sort_by)
						.customView(view, true)
						.positiveText(android.R.string.ok)
						.negativeText(android.R.string.cancel)
						.onPositive(new RadioSelectionCallback(this, radioGroupSorting, radioGroupOrder))
						.build()
				;
				sortDialog.show();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Checked IDs are mapped back to the numeric sort codes, and the default branch also covers no
	 * selection, giving 2. Any ID other than ascending gives "DESC".
	 */
	final void applySortOptions(RadioGroup radioGroupSorting, RadioGroup radioGroupOrder) {
		switch (radioGroupSorting.getCheckedRadioButtonId()) {
			default:
				mOrderBy = 2;
				break;
			case R.id.radio_name:
				mOrderBy = 1;
				break;
			case R.id.radio_size:
				mOrderBy = 3;
				break;
		}
		mOrderDirection = radioGroupOrder.getCheckedRadioButtonId() == R.id.radio_ascending ?
				"ASC" :
				"DESC";
		loadData(false);
	}

	/**
	 * Password is null unless its box is checked. The allow-uploads flag is read from its checkbox
	 * even when that box was hidden for a non-folder.
	 */
	final void shareFile(View layout, CheckBox passwordCheck, EditText passwordField, File file) {
		String email = ((EditText) layout.findViewById(R.id.email)).getText().toString();
		String message = ((EditText) layout.findViewById(R.id.additional_message)).getText().toString();
		boolean allowUploads = ((CheckBox) layout.findViewById(R.id.allow_uploads)).isChecked();
		String password = passwordCheck.isChecked() ? passwordField.getText().toString() : null;

		((FilesPresenter) presenter).createShareToken(mGroup, file, email, message, allowUploads, password);
	}

	/**
	 * A disabled field is also hidden (GONE), so it takes no space.
	 */
	static final void setFieldEnabled(EditText field, boolean enabled) {
		field.setEnabled(enabled);
		field.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * The indeterminate dialog is stored so that showEmpty can cancel it.
	 */
	@Override public final void showLoading() {
		progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.message_loading), true);
	}

	/**
	 * Only the upload dialog is closed here, while the loading dialog is left to showEmpty.
	 */
	@Override public final void hideLoading() {
		if (uploadDialog != null) {
			uploadDialog.hide();
			uploadDialog = null;
		}
	}

	@Override public final void showEmpty() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/**
	 * Reads the display name and size from the first row of the content query, and the MIME type
	 * from the resolver. Returns null when the cursor is null or any step throws, closing an open
	 * cursor in that case.
	 */
	@Override public final FilesView.DownloadInfo getDownloadInfo(Uri fileUri) {
		Cursor cursor = null;
		try {
			ContentResolver cr = getContext().getContentResolver();
			cursor = cr.query(fileUri, null, null, null, null);
			if (cursor == null) {
				Log.e(TAG, "Failed to get query cursor");
				return null;
			}
			int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
			int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
			cursor.moveToFirst();
			FilesView.DownloadInfo info = new DownloadInfo(cursor.getString(nameIndex),
					cr.getType(fileUri),
					cursor.getLong(sizeIndex));
			cursor.close();
			return info;
		} catch (Exception e) {
			Log.e(TAG, "Error occurred while querying content file data", e);
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * The stream is returned open, so the caller must close it.
	 */
	@Override public final InputStream openStream(Uri fileUri) throws FileNotFoundException {
		ContentResolver cr = getContext().getContentResolver();
		return cr.openInputStream(fileUri);
	}

	/**
	 * A new folder is logged as created and opened at once, while a new file is only logged as
	 * uploaded.
	 */
	@Override public final void onFileAdded(final File file) {
		if ("@folder".equals(file.getContentType())) {
			AnalyticsLogger.logFileEvent(getContext(), file, "create");
			openFolder(file);
		} else {
			AnalyticsLogger.logFileEvent(getContext(), file, "upload");
		}
	}

	@Override public final void onFileDeleted(File file) {
		AnalyticsLogger.logFileEvent(getContext(), file, "remove");

	}

	@Override public final void onFileDownloaded(File file) {
		AnalyticsLogger.logFileEvent(getContext(), file, "download");
	}

	@Override public final void onFileShared(File file) {
		AnalyticsLogger.logFileEvent(getContext(), file, "share");
		Toast.makeText(getContext(), R.string.message_file_shared, Toast.LENGTH_SHORT).show();
	}

	@Override public final void onFileRenamed(File file) {
		AnalyticsLogger.logFileEvent(getContext(), file, "rename");
		adapter.updateItem(file);
	}

	/**
	 * The flag stays set until the next call, so a true value stops further page requests.
	 */
	@Override public final void setError(boolean isEnd) {
		mPaginationLocked = isEnd;
	}

	@Override public final void setPageLoading(boolean isRefreshing) {
		adapter.setLoading(isRefreshing);
	}

	/**
	 * The system download ID is the key for a new PublishSubject in DownloadState's
	 * activeDownloads. The returned observable emits only what is later pushed to that subject,
	 * and as a PublishSubject it replays nothing sent before subscription.
	 */
	@Override
	public final io.reactivex.Observable<Uri> enqueueDownload(final DownloadManager.Request downloadRequest) {
		DownloadState downloadState = new DownloadState(getContext());
		if (downloadState.downloadManager == null) {
			downloadState.downloadManager = (DownloadManager) downloadState.context.getSystemService(Context.DOWNLOAD_SERVICE);
		}
		final long enqueued = downloadState.downloadManager.enqueue(downloadRequest);
		io.reactivex.subjects.PublishSubject<Uri> emitter = io.reactivex.subjects.PublishSubject.create();
		downloadState.activeDownloads.put(enqueued, emitter);
		return emitter;
	}

	/**
	 * Before Android M the permission counts as granted at once. From M on, a granted check calls
	 * the consumer with true, and otherwise RxPermissions asks the user and passes the answer to
	 * the consumer.
	 */
	@Override public final void requestStoragePermission(io.reactivex.functions.Consumer<? super Boolean> grantedConsumer) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int status = getActivity()
						.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (status == PackageManager.PERMISSION_GRANTED) {
					grantedConsumer.accept(Boolean.TRUE);
				} else {
					RxPermissions permissionHelper = new RxPermissions(getActivity());
					String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
					permissionHelper.request(permissions)
							.subscribe(grantedConsumer);
				}
			} else {
				grantedConsumer.accept(Boolean.TRUE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The first call opens a non-cancelable dialog with a 0–100 scale whose cancel button runs
	 * CancelUploadCallback, and later calls set the percent.
	 */
	@Override public final void showProgress(int percent) {
		if (uploadDialog == null) {
			uploadDialog = new MaterialDialog.Builder(getContext())
					.title(R.string.title_dialog_uploading)
					.progress(false, 100, true)
					.cancelable(false)
					.negativeText(android.R.string.cancel)
					.onNegative(new CancelUploadCallback(this))
						.show();
		} else {
			uploadDialog.setProgress(percent);
		}
	}

	/**
	 * An empty page leaves mPage unchanged, so the next scroll asks for the same page again.
	 */
	@Override
	public final void appendData(List<File> files) {
		if (!files.isEmpty()) {
			mPage++;
			adapter.addItems(files);
		}
	}

	/**
	 * Sets the name for the parent row. With mRootOffset, the path [A] gives no name and [A, B]
	 * gives "B". Without it, [A] already gives "A".
	 */
	@Override
	public final void setData(List<File> files) {
		if (mRootOffset) {
			adapter.parentName = mCurrentPath.size() > 1 ? mCurrentPath.getLast().getFriendlyName() : null;
		} else {
			adapter.parentName = !mCurrentPath.isEmpty() ? mCurrentPath.getLast().getFriendlyName() : null;
		}
		adapter.setItems(files);
		showEmptyState(files.isEmpty());

		if (!mDisableActions) {
			if (mAddFileFab.getVisibility() != View.VISIBLE) {
				mAddFileFab.show();
			}
		} else {
			mAddFileFab.hide();
		}

		// After a fresh start, the first result comes from the cache, and this shows it and then
		// reloads once with the cache cleared. Because the flag is set first and kept in saved
		// state, the second result and any load after restore skip this step.
		if (!mCacheRefreshed) {
			showContent();
			mCacheRefreshed = true;
			loadData(true);
		}
	}

	/**
	 * Disposes the presenter's subscription.
	 */
	final void cancelUpload() {
		((FilesPresenter) presenter).disposeSubscription();
	}

	@Override public final List<File> getData() {
		return adapter.getItems();
	}

	/**
	 * Builds the API service from the app's Retrofit instance and gives the presenter the app's
	 * cache transformer.
	 */
	@Override public final MvpPresenter createPresenter() {
		DalvivelApiService regular = DalvivelApplication.getRetrofit(getContext()).create(DalvivelApiService.class);

		FilesPresenter presenter = new FilesPresenter(regular);
		presenter.setTransformer(DalvivelApplication.getCacheConfig(getContext()));
		return presenter;
	}
}
