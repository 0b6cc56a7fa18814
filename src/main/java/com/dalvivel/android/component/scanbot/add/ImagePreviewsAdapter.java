/*
 * Shows the chosen image Uris as square previews in a grid. onBindViewHolder waits until the image
 * view has a width, and then bindImage sets the height equal to that width and loads the image.
 * file: Uris load through Picasso. Other Uris are opened through the content resolver and decoded
 * on the io scheduler, and the bitmap is set on the main thread. Each holder keeps the Disposable
 * of its pending decode so a later bind can cancel it, and addImage appends a Uri and notifies the
 * insert.
 */
package com.dalvivel.android.component.scanbot.add;

import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.dalvivel.android.base.adapter.BaseAdapter;
import com.rabbitsoft.skillway.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.io.InputStream;

public final class ImagePreviewsAdapter extends BaseAdapter<Uri, RecyclerView.ViewHolder> {

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.grid_item_image;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ImagePreviewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ImagePreviewViewHolder viewHolder = (ImagePreviewViewHolder) holder;

        // A view that has already been laid out is bound at once; a freshly inflated one still has
        // width 0.
        if (viewHolder.mImageView.getWidth() > 0) {
            bindImage(viewHolder, position);
            return;
        }

        // The square size depends on the width, so wait for the first layout pass
        viewHolder.mImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Layout callbacks can fire while the width is still 0, so the listener stays
                // attached until a real width appears.
                if (viewHolder.mImageView.getWidth() <= 0) {
                    return;
                }

                // The listener removes itself before binding, so each listener calls bindImage at
                // most once.
                v.removeOnLayoutChangeListener(this);

                bindImage(viewHolder, position);

            }
        });
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void bindImage(ImagePreviewViewHolder holder, int position) {

        // The height is copied from the width, so a 540px-wide cell becomes 540px tall.
        holder.mImageView.getLayoutParams().height = holder.mImageView.getWidth();

        final Uri data = items.get(position);

        // Cancels a decode still pending from an earlier bind of this recycled holder, so an old
        // bitmap cannot land on the new item.
        if (holder.disposable != null) {
            holder.disposable.dispose();
            holder.disposable = null;
        }

        // file: Uris go through Picasso; content: and any other scheme take the stream path below.
        if ("file".equals(data.getScheme())) {
            Picasso.with(holder.mImageView.getContext())
                    .load(data)
                    .into(holder.mImageView);
        } else {

            // subscribeOn moves both map steps onto the io thread; only the subscriber runs on the
            // main thread after observeOn.
            holder.disposable = Single
                    .just(data)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(uri -> {
                        return holder.mImageView.getContext().getContentResolver().openInputStream(uri);
                    })
                    .map(stream -> {
                        // try-with-resources closes the stream after decoding, even when decoding
                        // throws.
                        try (InputStream in = stream) {
                            return BitmapFactory.decodeStream(in);
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        holder.mImageView.setImageBitmap(bitmap);
                    });
        }
    }

    public void addImage(Uri data) {
        items.add(data);
        // The new item is last, so its position is the new count minus one; for example, a third
        // image goes to position 2.
        notifyItemInserted(getItemCount() - 1);
    }

    class ImagePreviewViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        ImageView mImageView;

        /**
         * Subscription of the pending stream decode. It is null when no decode is pending or when
         * the image was loaded by Picasso.
         */
        Disposable disposable;

        public ImagePreviewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
