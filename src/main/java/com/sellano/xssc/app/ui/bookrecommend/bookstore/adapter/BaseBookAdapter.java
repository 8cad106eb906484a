/*
 * Base for book-list delegate adapters. Subclasses supply their own layout and view holders, and
 * accept a replacement list of books through setBooks.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.evbetor.app.ui.bookstore.adapter.BookHolder;
import com.elritix.domain.model.Book;

import java.util.List;

public abstract class BaseBookAdapter extends DelegateAdapter.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    public int spanCount;
    private int placeholderColor = 0xFF999999;

    public abstract void setBooks(List<Book> books);
}
