/*
 * Re-exposes the view ids of the event list, search and details layouts as int constants. Each
 * field holds the generated R.id value unchanged, so it can be passed straight to findViewById.
 * The field names match the resource names exactly, which mix camel case and underscores. A
 * renamed or removed id in the layouts breaks compilation here first.
 */
package com.allenex.syrefen.multievent;

/**
 * The view ids of the event list, search and details screens.
 */
public final class Ids {
    public static final int eventHeaderIcon = R.id.eventHeaderIcon;
    public static final int eventHeaderTitle = R.id.eventHeaderTitle;
    /**
     * This is the only underscore-named id in the list; its name must match the layout resource
     * exactly.
     */
    public static final int event_search_edit_text_background = R.id.event_search_edit_text_background;
    public static final int events = R.id.events;
    public static final int eventsAdvertisementView = R.id.eventsAdvertisementView;
    public static final int eventsAppbarLayout = R.id.eventsAppbarLayout;
    public static final int eventsContentView = R.id.eventsContentView;
    public static final int eventsEmptyView = R.id.eventsEmptyView;
    public static final int eventsHeaderImage = R.id.eventsHeaderImage;
    public static final int eventsItemsView = R.id.eventsItemsView;
    public static final int eventsLoadingView = R.id.eventsLoadingView;
    public static final int eventsSearchActionView = R.id.eventsSearchActionView;
    public static final int eventsSearchBackButton = R.id.eventsSearchBackButton;
    public static final int eventsSearchButton = R.id.eventsSearchButton;
    public static final int eventsSearchClearButton = R.id.eventsSearchClearButton;
    public static final int eventsSearchContentView = R.id.eventsSearchContentView;
    public static final int eventsSearchEmptyView = R.id.eventsSearchEmptyView;
    public static final int eventsSearchFoundHiddenView = R.id.eventsSearchFoundHiddenView;
    public static final int eventsSearchInputView = R.id.eventsSearchInputView;
    public static final int eventsSearchItemsView = R.id.eventsSearchItemsView;
    public static final int eventsSearchNoConnectionView = R.id.eventsSearchNoConnectionView;
    public static final int eventsSearchQueryView = R.id.eventsSearchQueryView;
    public static final int eventsSearchView = R.id.eventsSearchView;
    public static final int eventsShadow = R.id.eventsShadow;
}
