/*
 * Binds groups to list rows that show the full name and either a one-letter label or a rounded
 * logo image. Items come from the base adapter's list. Taps go through a per-row listener to the
 * public item click listener, which must be set before rows are bound for their taps to be
 * handled.
 */
package com.dalvivel.android.component.groups;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.image.RoundedTransformation;
import com.dalvivel.android.model.Group;
import com.rabbitsoft.skillway.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public final class GroupsAdapter extends BaseAdapter<Group, RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(Group group);
    }

    public ItemClickListener itemClickListener;

    private final Context context;

    /**
     * One instance is reused for every logo load.
     */
    private Transformation imageTransformation = new RoundedTransformation(5);

    public GroupsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.list_item_group;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;

        Group item = items.get(position);

        // Shows only the first character of the friendly name, so the name must be non-empty or
        // the range 0 to 1 is out of bounds.
        viewHolder.mGroupLabel.setText(item.getFriendlyName().toCharArray(), 0, 1);
        viewHolder.mGroupName.setText(item.getFriendlyName());

        // Rows bound while the listener is null get no click handler, and assigning the listener
        // later does not reach them until they are bound again.
        if (itemClickListener != null) {
            viewHolder.mRoot.setOnClickListener(new GroupClickListener(this, item));
        }

        // Rows are recycled, so each branch resets what the other one sets: the logo path hides
        // the label and clears the tint, and the fallback path restores the tint and shows the
        // label.
        if (item.getLogoUrl() != null) {
            viewHolder.mGroupLabel.setVisibility(View.GONE);
            viewHolder.mGroupImage.setColorFilter(null);
            Picasso.with(context).load(item.getLogoUrl()).transform(imageTransformation).into(viewHolder.mGroupImage, null);
        } else {
            viewHolder.mGroupLabel.setTextColor(item.getTextColor());
            viewHolder.mGroupImage.setColorFilter(item.getHeaderColor());
            viewHolder.mGroupLabel.setVisibility(View.VISIBLE);
        }

    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root)
        View mRoot;

        @BindView(R.id.group_label)
        TextView mGroupLabel;

        @BindView(R.id.group_image)
        ImageView mGroupImage;

        @BindView(R.id.group_name)
        TextView mGroupName;

        GroupViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

}
