package com.sellano.xssc.app.ui.bookshelf;

import com.evbetor.app.util.ObjectUtils;
import com.elritix.domain.model.BookAndExtension;

import java.util.List;

/**
 * Compares two shelf snapshots by book id for identity and by the fields the item shows for
 * content.
 */
public final class BookShelfDiffCallback extends android.support.v7.g.c.a {
    private List<BookAndExtension> mOldList;
    private List<BookAndExtension> mNewList;

    public BookShelfDiffCallback(List<BookAndExtension> oldList, List<BookAndExtension> newList) {
        mOldList = oldList;
        mNewList = newList;
    }

    @Override
    public final int a() {
        return mOldList.size();
    }

    @Override
    public final boolean a(int oldItemPosition, int newItemPosition) {
        BookAndExtension b1 = mOldList.get(oldItemPosition);
        BookAndExtension b2 = mNewList.get(newItemPosition);
        return b1.book.id == b2.book.id;
    }

    @Override
    public final int b() {
        return mNewList.size();
    }

    @Override
    public final boolean b(int oldItemPosition, int newItemPosition) {
        BookAndExtension b1 = mOldList.get(oldItemPosition);
        BookAndExtension b2 = mNewList.get(newItemPosition);
        // Non-short-circuit & evaluates every comparison; the result is true only when all shown
        // fields match.
        return b1.book.id == b2.book.id & ObjectUtils.equal(b1.book.name, b2.book.name) & ObjectUtils.equal(b1.extension.chapterTitle, b2.extension.chapterTitle) & ObjectUtils.equal(b1.book.authorName, b2.book.authorName) &
                ObjectUtils.equal(b1.book.className, b2.book.className) & ObjectUtils.equal(b1.book.subclassName, b2.book.subclassName) & (b1.book.latestChapterUpdate == b2.book.latestChapterUpdate) &
                ObjectUtils.equal(b1.book.cover, b2.book.cover) & (b1.extension.isUpdated == b2.extension.isUpdated);
    }

    @Override
    public final Object c() {
        // A non-null payload for every change, so the changed item is rebound in place rather than
        // fully redrawn.
        return "";
    }
}
