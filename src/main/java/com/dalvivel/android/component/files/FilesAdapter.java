/*
 * RecyclerView adapter for a directory listing, built on PagingAdapter. setItems can put a
 * synthetic parent entry with id 0 first. getItemViewType gives that row type 1, and
 * createViewHolder gives it a FileBackViewHolder. onBindViewHolder fills each row and routes its
 * clicks to actionListener.
 */
package com.dalvivel.android.component.files;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.dalvivel.android.base.adapter.PagingAdapter;
import com.dalvivel.android.model.File;
import com.dalvivel.android.util.AppPreferences;
import com.dalvivel.android.util.FileIcons;
import com.rabbitsoft.skillway.R;

import java.util.Collection;
import java.util.Set;

public final class FilesAdapter extends PagingAdapter<File> {

    /**
     * When non-null, setItems puts a back row with this name at position 0.
     */
    String parentName;
    /**
     * Read only when a FileViewHolder is created, so a change affects only rows created
     * afterwards.
     */
    boolean hideFileMenu;
    Set<Integer> offlineFileIds;
    /**
     * While null, bound rows get no click listeners.
     */
    FileActionListener actionListener;

    private final Context context;

    public FilesAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView);
        this.context = context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Offline ids are loaded once, here. The "offline_files" preference, or "" when unset, is
        // parsed into the ids that show the offline indicator.
        offlineFileIds = AppPreferences.parseIds(prefs.getString("offline_files", ""));
    }

    @Override
    public final int getItemViewType(int position) {
        // Any non-zero type from PagingAdapter is returned unchanged. Only type 0 rows are split
        // into file rows and back rows.
        int viewType = super.getItemViewType(position);
        if (viewType != 0) {
            return viewType;
        }
        // An item with id 0 is the entry leading back to the parent directory
        if (items.get(position).getId() == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    protected final RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // Type 1 gets the back-row holder, and every other type passed here gets a FileViewHolder.
        if (viewType == 1) {
            return new FileBackViewHolder(view);
        }
        return new FileViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {

            case 0:
                FileViewHolder item = (FileViewHolder) holder;
                File file = items.get(position);
                item.mName.setText(file.getFriendlyName());

                // Without a content type the icon is INVISIBLE rather than GONE, so it keeps its
                // space. Otherwise Picasso loads the drawable id that FileIcons picks.
                if (file.getContentType() != null) {
                    item.mImage.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(FileIcons.iconFor(file.getContentType()).intValue()).into(item.mImage);
                } else {
                    item.mImage.setVisibility(View.INVISIBLE);
                }

                // Ids of 0 or below show the parent-directory text. A positive lastModified
                // becomes a relative span such as "5 minutes ago", which is formatted into the
                // last-update string through its %s. Otherwise the date line is hidden.
                if (file.getId() <= 0) {
                    item.mDate.setVisibility(View.VISIBLE);
                    item.mDate.setText(item.mStringParentDirectory);
                } else if (file.getLastModified() > 0) {
                    item.mDate.setVisibility(View.VISIBLE);
                    String time = DateUtils.getRelativeTimeSpanString(file.getLastModified())
                            .toString();
                    item.mDate.setText(String.format(item.mStringLastUpdate, time));
                } else {
                    item.mDate.setVisibility(View.GONE);
                }

                int offlineVisibility = offlineFileIds.contains(file.getId()) ?
                        View.VISIBLE : View.GONE;
                item.mOfflineIndicator.setVisibility(offlineVisibility);

                // A new listener is created on each bind and captures the current File, so a
                // recycled row reports the file it now shows.
                if (actionListener != null) {
                    item.mRoot.setOnClickListener(new FileClickListener(this, file));
                    item.mFileMenuButton.setOnClickListener(new FileMenuClickListener(this, file));
                }

                break;
            case 1:
                FileBackViewHolder back = (FileBackViewHolder) holder;
                File backDirectory = items.get(position);
                back.mParentName.setText(backDirectory.getFriendlyName());
                if (actionListener != null) {
                    back.mRoot.setOnClickListener(new BackClickListener(this, backDirectory));
                }
                break;
        }
    }

    @Override
    public final void setItems(Collection<File> collection) {
        // For example, parentName "Docs" with three files gives four items, and the id 0 "@folder"
        // entry sits at index 0 so it gets type 1.
        items.clear();
        if (parentName != null) {
            items.add(new File.Builder()
                    .id(0)
                    .friendlyName(parentName)
                    .contentType("@folder")
                    .build());
        }
        items.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Searches by id. The first match is replaced and only its position is notified, and nothing
     * changes when no item matches.
     */
    public final void updateItem(File file) {
        for (int i = 0; i < items.size(); i++) {
            File f = items.get(i);
            if (f.getId() == file.getId()) {
                items.set(i, file);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    protected final int getItemLayout(int position) {
        if (position == 0) {
            return R.layout.list_item_file;
        }
        return R.layout.list_item_file_back;
    }

    static class FileBackViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root) ViewGroup mRoot;
        @BindView(R.id.parent_name) TextView mParentName;

        FileBackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Not static, because its constructor reads the adapter's hideFileMenu.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root) ViewGroup mRoot;
        @BindView(R.id.image) ImageView mImage;
        @BindView(R.id.name) TextView mName;
        @BindView(R.id.date) TextView mDate;
        @BindView(R.id.file_menu) ImageButton mFileMenuButton;
        @BindView(R.id.offline_indicator) View mOfflineIndicator;

        @BindString(R.string.text_last_update) String mStringLastUpdate;
        @BindString(R.string.text_parent_directory) String mStringParentDirectory;

        FileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (hideFileMenu) {
                mFileMenuButton.setVisibility(View.GONE);
            }
        }
    }

    public interface FileActionListener {
        void onFileSelected(File file);

        void onFileMenuClicked(File file);
    }
}
