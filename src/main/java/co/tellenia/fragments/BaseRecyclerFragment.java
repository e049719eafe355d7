/*
 * Base for list screens with one header row, the items, and one footer row in a RecyclerView. The
 * inner adapter asks the fragment for the row count and view types, builds header and footer
 * holders through overridable factories, and hands cell rows to the subclass with the header
 * offset removed. onViewCreated finds the layout, installs the adapter and layout manager, and
 * attaches the top bar, with swipe refresh disabled.
 */
package co.tellenia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.tellenia.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerFragment<D> extends BaseTopBarFragment {
    /**
     * These are the default view types; any type other than header or footer is handled as a cell.
     */
    protected static final int ViewHolderTypeCell = 0;
    protected static final int ViewHolderTypeHeader = 1;
    protected static final int ViewHolderTypeFooter = 2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private List<D> items = new ArrayList<D>();

    protected class FragmentAdapter extends RecyclerView.Adapter {
        @Override
        public @NonNull
        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case ViewHolderTypeHeader:
                    return createHeaderViewHolder();

                case ViewHolderTypeFooter:
                    return createFooterViewHolder();

                default:
                    // Receives the view type unchanged; with the default getItemViewType this is
                    // always ViewHolderTypeCell.
                    return createCellViewHolder(viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case ViewHolderTypeHeader:
                case ViewHolderTypeFooter:
                    SimpleViewHolder simpleViewHolder = (SimpleViewHolder) holder;
                    simpleViewHolder.bind();
                    break;

                default:
                    // Adapter position minus one gives the item index, skipping the header:
                    // position 1 binds item 0.
                    bindCellViewHolder((CellViewHolder)holder, position - 1);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return BaseRecyclerFragment.this.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return BaseRecyclerFragment.this.getItemViewType(position);
        }

    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(RecyclerView parent) {
            this(parent, R.layout.recycler_view_empty_header_footer_view);
        }

        public SimpleViewHolder(RecyclerView parent, @LayoutRes int contentLayoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(contentLayoutId, parent, false));
        }

        /**
         * A no-op by default; subclasses refresh the holder's views here, and header and footer
         * rows call it on every bind.
         */
        protected void bind() {};
    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {
        public CellViewHolder(RecyclerView parent, @LayoutRes int contentLayoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(contentLayoutId, parent, false));
        }

        protected Context getContext() {
            return itemView.getContext();
        }
    }

    public RecyclerView getRecyclerView() { return recyclerView; }

    public SwipeRefreshLayout getSwipeRefreshLayout() { return swipeRefreshLayout; }

    @Override
    protected int getContentViewId() {
        return R.layout.recycler_fragment;
    }

    protected FragmentAdapter createAdapter() {
        return new FragmentAdapter();
    }

    protected SimpleViewHolder createFooterViewHolder() {
        return new SimpleViewHolder(recyclerView);
    }

    protected SimpleViewHolder createHeaderViewHolder() {
        return new SimpleViewHolder(recyclerView);
    }

    protected abstract CellViewHolder createCellViewHolder(int viewType);

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected abstract void bindCellViewHolder(CellViewHolder cellViewHolder, int position);

    public D getItem(int position) { return getItems().get(position); }

    protected SimpleViewHolder getFooterViewHolder() {
        // The last adapter position is the footer. findViewHolderForAdapterPosition returns null
        // when that row is not laid out, so callers must check for null.
        return (SimpleViewHolder) recyclerView.findViewHolderForAdapterPosition(getItemCount() - 1);
    }

    protected SimpleViewHolder getHeaderViewHolder() {
        return (SimpleViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
    }

    // One header row and one footer row around the items
    protected int getItemCount() {
        // Example: 3 items give 5 rows, with the header at 0, cells at 1 to 3 and the footer at 4.
        return 2 + getItems().size();
    }

    protected int getItemViewType(int position) {
        if (position == 0) {
            return ViewHolderTypeHeader;
        }
        // Positions 1 up to and including the item count are cells; the last position falls
        // through to the footer.
        if (position < 1 + getItems().size()) {
            return ViewHolderTypeCell;
        }
        return ViewHolderTypeFooter;
    }

    public List<D> getItems() {
        // Returns the live list, so callers that add to it must notify the adapter themselves.
        return items;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = getView().findViewById(R.id.swipeRefreshLayout);
        // Disabled here; list subclasses enable it after calling super.
        swipeRefreshLayout.setEnabled(false);
        recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setAdapter(createAdapter());
        recyclerView.setLayoutManager(createLayoutManager());
        getTopbar().attachRecyclerView(recyclerView);
    }


    protected void setItems(List<D> newItems) {
        // Replaces the reference without notifying the adapter; the caller must do that.
        items = newItems;
    }
}
