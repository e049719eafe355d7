/*
 * Adds paged loading to the recycler fragment. reload asks the subclass for a request and attaches
 * a callback; the response either replaces the list or, while a load-more is in flight, is
 * appended to it. The loadingMore field is the shared flag telling handleResponse which to do:
 * loadMore sets it, and both result handlers clear it. The footer row is a load-more holder whose
 * look follows that field and the request's hasMore. Pull-to-refresh and the optional autoload
 * both go through reload.
 */
package co.tellenia.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.tellenia.models.TelleniaObject;
import co.tellenia.models.ListResponseObject;
import co.tellenia.network.BaseAPI;
import co.tellenia.utils.AlertDialogUtils;

public abstract class BaseListFragment<R extends ListResponseObject<D>, D extends TelleniaObject> extends BaseRecyclerFragment<D> {
    private boolean loadingMore;
    private BaseAPI apiRequest;

    /**
     * Footer row: hidden when the list is empty or no more pages exist, otherwise showing either
     * the tappable prompt text or the progress bar.
     */
    protected class LoadMoreViewHolder extends SimpleViewHolder {

        private RelativeLayout loadMoreContainer;
        private TextView loadMoreText;
        private ProgressBar loadMoreProgress;

        public LoadMoreViewHolder(RecyclerView recyclerView) {
            super(recyclerView, co.tellenia.R.layout.feed_recycler_load_more);
            loadMoreContainer = itemView.findViewById(co.tellenia.R.id.relativeLayout);
            loadMoreText = itemView.findViewById(co.tellenia.R.id.textView);
            loadMoreProgress = itemView.findViewById(co.tellenia.tellenia.R.id.progressBar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadMore();
                    // Rebinding right after loadMore swaps the text for the progress bar at once.
                    bind();
                }
            });
            bind();
        }

        @Override
        protected void bind() {
            if (getItems().size() == 0 || !hasMore()) {
                loadMoreContainer.setVisibility(View.GONE);
            } else {
                loadMoreContainer.setVisibility(View.VISIBLE);
                // Reads the loadingMore field, not the method of the same name.
                if (loadingMore) {
                    loadMoreText.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.VISIBLE);
                } else {
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreProgress.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected SimpleViewHolder createFooterViewHolder() {
        return new LoadMoreViewHolder(getRecyclerView());
    }

    protected abstract BaseAPI sendAPIRequest();

    protected void handleError(Exception error) {
        AlertDialogUtils.alert(this.getActivity(), "Request Failed", error.getLocalizedMessage());
        // Clearing the flag lets the footer return to its tappable prompt text after the error
        // alert.
        loadingMore = false;
        if (loadMoreViewHolder() != null) {
            loadMoreViewHolder().bind();
        }
        stopLoading();
    }

    protected void handleResponse(R response) {
        if (loadingMore) {
            loadingMore = false;
            if (response.getItems().size() > 0) {
                // Example: with 20 items and 10 new ones, startIndex is 20, so adapter positions
                // 21 to 30 are inserted and the footer moves to 31.
                int startIndex = getItems().size();
                getItems().addAll(response.getItems());
                // Offset by one for the header row
                getRecyclerView().getAdapter().notifyItemRangeInserted(startIndex + 1, response.getItems().size());
            }
            if (loadMoreViewHolder() != null) {
                loadMoreViewHolder().bind();
            }
        } else {
            // A non-append response replaces the list reference wholesale, which is why the
            // whole-set change notice is used.
            setItems(response.getItems());
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
        stopLoading();
    }

    public boolean hasMore() {
        return apiRequest != null && apiRequest.hasMore();
    }

    public void loadMore() {
        // The call is ignored while a request is running or no page is left, so repeated taps
        // start at most one load.
        if (apiRequest.isLoading() || !apiRequest.hasMore()) {
            return;
        }
        loadingMore = true;
        apiRequest.loadMore();
        if (loadMoreViewHolder() != null) {
            loadMoreViewHolder().bind();
        }
    }

    protected LoadMoreViewHolder loadMoreViewHolder() {
        SimpleViewHolder footerViewHolder = getFooterViewHolder();
        // Null when the footer row is not currently laid out; callers then skip rebinding, and the
        // holder picks up the current state on its next bind.
        return footerViewHolder != null ? (LoadMoreViewHolder) footerViewHolder : null;
    }

    public boolean loadingMore() {
        // Unlike the field, this is true only while the current request is running and still has
        // more pages, whether started by reload or by loadMore.
        return apiRequest != null && apiRequest.isLoading() && apiRequest.hasMore();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The recycler base disables refresh; list screens turn it on here, after the super call
        // has found the layout.
        getSwipeRefreshLayout().setEnabled(true);
        getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        if (shouldAutoload()) {
            reload();
        }
    }

    protected void reload() {
        startLoading();
        // A load-more cut short by the reload must not make the new first page an appended one.
        loadingMore = false;
        if (apiRequest != null) {
            // The previous request is handed a null callback before being replaced. The new
            // request's callback routes results to handleResponse and failures to handleError.
            apiRequest.withCallback(null);
        }
        apiRequest = sendAPIRequest();
        // If the subclass returns null, no callback is attached and hasMore reports false.
        if (apiRequest != null) {
            apiRequest.withCallback(new BaseAPI.Callback<R>() {
                @Override
                public void onResult(R object) { handleResponse(object); }

                @Override
                public void onError(Exception e) {
                    handleError(e);
                }
            });
        }
    }

    protected boolean shouldAutoload() {
        return true;
    }

    protected void startLoading() {
        getSwipeRefreshLayout().setRefreshing(true);
    }

    protected void stopLoading() {
        if (getSwipeRefreshLayout().isRefreshing()) {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }
}
