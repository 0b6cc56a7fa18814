/*
 * Renders ActivityEntry items as paged RecyclerView rows: a relative date, an HTML message built
 * from the template chosen by the entry's message code, and either a code-specific icon or the
 * user's rounded picture. Templates are filled with the entry's names and with group-specific
 * nouns from customNames, using fixed defaults when those are absent. Row clicks go through
 * ActivityEntryClickListener to handleEntryClick and on to the adapter's listener, and a bind with
 * a payload refreshes only the date.
 */
package com.dalvivel.android.component.activity;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivel.android.base.adapter.PagingAdapter;
import com.dalvivel.android.image.RoundedTransformation;
import com.dalvivel.android.data.api.UserPictureUrl;
import com.dalvivel.android.model.ActivityEntry;
import com.dalvivel.android.util.LinkifyUtils;
import com.dalvivel.android.util.NotificationFormatter;
import com.rabbitsoft.skillway.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class ActivityAdapter extends PagingAdapter<ActivityEntry> {

    /**
     * Resolves template strings and serves as Picasso's context.
     */
    private final Context context;

    public static final String TAG = ActivityAdapter.class.getName();
    /**
     * Maps message codes to template string resources and to optional icon drawables.
     */
    private NotificationFormatter messageCodes;

    /**
     * Group noun overrides keyed like "naming.tasks.singular", assigned by the owning fragment;
     * when null, every noun placeholder gets its default.
     */
    Map<String, String> customNames;

    public ActivityAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView);
        this.messageCodes = new NotificationFormatter();
        this.context = context;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.list_item_activity;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EventViewHolder) {
            ActivityEntry item = items.get(position);
            bindEntry((EventViewHolder) holder, item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; any payload updates only the date, leaving
        // the message and image as they were bound.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            EventViewHolder entryHolder = (EventViewHolder) holder;
            ActivityEntry entry = items.get(position);

            if (payloads.isEmpty()) {
                bindEntry(entryHolder, entry);
                return;
            }
            entryHolder.mDate.setText(DateUtils.getRelativeTimeSpanString(entry.getLastModified()));
        }
    }

    private void bindEntry(EventViewHolder holder, ActivityEntry entry) {
        holder.mDate.setText(DateUtils.getRelativeTimeSpanString(entry.getLastModified()));
        Integer messageRes = messageCodes.getStringResId(entry.getMessageCode());
        String formattedString;
        // An unknown message code has no template, so the message is cleared below.
        if (messageRes == null) {
            formattedString = null;
        } else {
            // Fill the placeholders of the message template; the entry's names are escaped already
            String message = context.getResources().getString(messageRes)
                    .replace("{0}", entry.getUserName())
                    .replace("{1}", entry.getAccountName())
                    .replace("{2}", entry.getGroupName())
                    .replace("{3}", entry.getComponentName())
                    .replace("{4}", entry.getTargetUserName())
                    .replace("{5}", entry.getReservedName());
            // Custom nouns are HTML-escaped because the result is parsed as HTML, and a missing
            // key falls back noun by noun: a map without "naming.tasks.singular" still turns {11}
            // into "task".
            if (customNames != null) {
                formattedString = message.replace("{10}",
                        customNames.get("naming.events.singular") != null ? escapeHtml(customNames.get("naming.events.singular")) : "event")
                        .replace("{11}",
                        customNames.get("naming.tasks.singular") != null ? escapeHtml(customNames.get("naming.tasks.singular")) : "task")
                        .replace("{12}",
                        customNames.get("naming.files.singular") != null ? escapeHtml(customNames.get("naming.files.singular")) : "file")
                        .replace("{13}",
                        customNames.get("naming.pages.singular") != null ? escapeHtml(customNames.get("naming.pages.singular")) : "note")
                        .replace("{14}",
                        customNames.get("naming.spaces.singular") != null ? escapeHtml(customNames.get("naming.spaces.singular")) : "group");
            } else {
                // The braces are regex-escaped because replaceAll takes a pattern, so this matches
                // a literal replace.
                formattedString = message.replaceAll("\\{10\\}", "event").replaceAll("\\{11\\}", "task")
                        .replaceAll("\\{12\\}", "file").replaceAll("\\{13\\}", "note").replaceAll("\\{14\\}", "group");
            }
            // For this message code, and for entries with attachments (whose message carries the
            // links), the entry's own message is appended in italics. This happens
            // after placeholder substitution, so any braces in that text are kept as they are.
            if (entry.getMessageCode().equals("update.space.private")) {
                // Escaped here, so markup in this message shows as plain text inside the italics.
                formattedString = formattedString + " <i>" + escapeHtml(entry.getMessage()) + "</i>";
            } else if (entry.isContainsAttachments()) {
                // Left unescaped so the HTML it carries survives to the linkify step below.
                formattedString = formattedString + " <i>" + entry.getMessage() + "</i>";
            }
        }
        if (formattedString != null) {
            // Attachment entries are rendered by LinkifyUtils; all others are parsed with
            // Html.fromHtml.
            if (entry.isContainsAttachments()) {
                LinkifyUtils.setLinkifiedHtml(holder.mMessage, formattedString);
            } else {
                holder.mMessage.setText(Html.fromHtml(formattedString));
            }
        } else {
            // Clearing keeps a recycled holder from showing the previous entry's message.
            holder.mMessage.setText("");
        }
        // A code with its own icon shows that icon; otherwise the entry's user picture is loaded
        // by user id and rounded.
        Integer drawableRes = messageCodes.activityIcons.get(entry.getMessageCode());
        if (drawableRes != null) {
            Picasso.with(context).load(drawableRes).into(holder.mImage, null);
        } else {
            Picasso.with(context)
                    .load(UserPictureUrl.buildPictureUrl(entry.getUser().getId()))
                    .transform(new RoundedTransformation(50))
                    .into(holder.mImage, null);
        }
        // Only installed when a listener exists, since handleEntryClick calls the listener without
        // a null check.
        if (listener != null) {

            holder.mRoot.setOnClickListener(new ActivityEntryClickListener(this, entry));
        }
    }

    void handleEntryClick(ActivityEntry entry) {
        listener.onItemSelected(entry);
    }

    /**
     * Null stays null; other text has its HTML special characters encoded so it shows literally
     * once parsed.
     */
    private static String escapeHtml(String text) {
        return text != null ? TextUtils.htmlEncode(text) : null;
    }

    /**
     * Holds one row's root, image, message and date views, which ButterKnife.bind fills when the
     * holder is constructed.
     */
    static class EventViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root) View mRoot;
        @BindView(R.id.image) ImageView mImage;
        @BindView(R.id.message) TextView mMessage;
        @BindView(R.id.date) TextView mDate;

        EventViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
