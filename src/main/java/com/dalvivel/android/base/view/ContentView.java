package com.dalvivel.android.base.view;

/**
 * The list slots a paged view adds to Mosby's MvpLceView: setData replaces the list, loadData
 * loads the first page and getData returns what is shown; appendData adds a later page.
 */
public interface ContentView<M> {

    /**
     * Adds a later page after what is shown; BasePresenter calls it once per emission of a paging
     * load.
     */
    void appendData(M data);

    /**
     * Called with true when the last page was reached or a later page failed to load.
     */
    void setError(boolean error);

    /**
     * Shows or hides the loading row below a list while a later page loads.
     */
    void setPageLoading(boolean loading);

    M getData();
}
