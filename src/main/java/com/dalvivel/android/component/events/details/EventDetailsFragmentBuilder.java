package com.dalvivel.android.component.events.details;

import android.os.Bundle;

import com.dalvivel.android.bundle.arg.EventBundler;

@SuppressWarnings("ALL")
public final class EventDetailsFragmentBuilder {

    /**
     * Static Bundle Adapter for 'event'
     */
    static final EventBundler eventBundler = new EventBundler();

    /**
     * Filled by the setters below; build() hands it to the fragment.
     */
    private final Bundle args = new Bundle();

    /**
     * Static injector method to inject the arguments into the target {@link com.dalvivel.android.component.events.details.EventDetailsFragment}
     */
    public static final void injectArguments(com.dalvivel.android.component.events.details.EventDetailsFragment target) {
        Bundle args = target.getArguments();
        if (null != args) {
            if (args.containsKey("eventId")) {
                target.mEventId = args.getInt("eventId");
            }
            if (args.containsKey("eventGroupId")) {
                target.mEventGroupId = args.getInt("eventGroupId");
            }
            if (args.containsKey("eventName")) {
                target.mEventName = args.getString("eventName");
            }
        }
        // The flag marks that an event was stored through the custom bundler.
        if (args != null && args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.event")) {
            Object obj = eventBundler.get("event", args);
            target.mEvent = (com.dalvivel.android.model.Event)obj;
        }
    }

    /**
     * Creates a builder with empty arguments.
     */
    public EventDetailsFragmentBuilder() {
    }

    public EventDetailsFragmentBuilder eventId(Integer eventId) {
        if (eventId != null) {
            args.putInt("eventId", eventId);
        }
        return this;
    }

    public EventDetailsFragmentBuilder eventGroupId(Integer eventGroupId) {
        if (eventGroupId != null) {
            args.putInt("eventGroupId", eventGroupId);
        }
        return this;
    }

    public EventDetailsFragmentBuilder eventName(String eventName) {
        if (eventName != null) {
            args.putString("eventName", eventName);
        }
        return this;
    }

    public EventDetailsFragmentBuilder event(com.dalvivel.android.model.Event event) {
        if (event != null) {
            args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.event", true);
            eventBundler.put("event", event, args);
        }
        return this;
    }

    /**
     * Builds the {@link com.dalvivel.android.component.events.details.EventDetailsFragment} instance with the collected arguments.
     */
    public final com.dalvivel.android.component.events.details.EventDetailsFragment build() {
        com.dalvivel.android.component.events.details.EventDetailsFragment fragment = new com.dalvivel.android.component.events.details.EventDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
