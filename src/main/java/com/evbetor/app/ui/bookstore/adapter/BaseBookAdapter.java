/*
 * Common base for the book delegate adapters: each subclass supplies its own layout helper and
 * view holders, and takes a new book list through setBooks.
 */
package com.evbetor.app.ui.bookstore.adapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.elritix.domain.model.Book;

import java.util.List;

public abstract class BaseBookAdapter extends DelegateAdapter.Adapter<BookHolder> {

    private int textColor = 0xFF999999;
    public int selectedIndex = -1;

    public abstract void setBooks(List<Book> books);

    protected final int getTextColor() {
        return textColor;
    }
}
