/*
 * Callback the history adapters invoke when scrolling nears the list end.
 */
package app.recharge.ui;

public interface OnLoadMoreListener {

    void onLoadMore();
}
