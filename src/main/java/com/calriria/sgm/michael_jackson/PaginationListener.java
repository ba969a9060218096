package com.calriria.sgm.michael_jackson;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

//this class set the listener on recyclerview scroll event.
public abstract class PaginationListener extends RecyclerView.OnScrollListener {
    //how many elements to display
    static final int PAGE_SIZE = 15;
    //start page is 1
    public static final int PAGE_START = 1;
    private LinearLayoutManager layoutManager;


    //constructor takes the layout manager object
    public PaginationListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLoading();

    public abstract boolean isLastPage();

    /**
     * Asks for the next page once the last item is visible, no load is running and more pages
     * remain.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();


        //this flag decides whether more items should be loaded.
        if (!isLoading() && !isLastPage() && ((visibleItemCount + firstVisibleItemPos) >= totalItemCount) && firstVisibleItemPos >= 0 && totalItemCount >= PAGE_SIZE) {
            loadMoreItems();
        }
    }
}
