/*
 * Presents a Book to the shelf banner as a cover URL, title and description, and hands back the
 * Book itself as the payload.
 */
package com.sellano.xssc.app.ui.bookshelf;

import com.elritix.domain.model.Book;
import com.sellano.xssc.app.ui.widget.ShelfBannerView;

public final class ShelfBannerItem implements ShelfBannerView.BannerItem {
    private Book mBook;

    public ShelfBannerItem(Book book) {
        mBook = book;
    }

    @Override
    public final String getCoverUrl() {
        // Reads the vertical cover directly, so the book must have a non-null cover.
        return mBook.getCover().getVert();
    }

    @Override
    public final String getTitle() {
        return mBook.getName();
    }

    @Override
    public final String getDescription() {
        return mBook.getIntro();
    }

    @Override
    public final Object getPayload() {
        return mBook;
    }
}
