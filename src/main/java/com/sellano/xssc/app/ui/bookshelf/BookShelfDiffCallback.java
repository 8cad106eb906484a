/*
 * Tells DiffUtil how two bookshelf lists differ. Entries count as the same item when their book
 * ids match. Contents match only when the id, name, chapter title, author, class, subclass, latest
 * chapter update, cover and read time all match. Any change yields a non-null payload, which
 * BookShelfAdapter ignores when it rebinds the whole item.
 */
package com.sellano.xssc.app.ui.bookshelf;

import com.evbetor.app.util.CodeTypeUtils;
import com.elritix.domain.model.BookAndExtension;

import java.util.List;

public final class BookShelfDiffCallback extends android.support.v7.util.DiffUtil.Callback {
    private List<BookAndExtension> mOldList;
    private List<BookAndExtension> mNewList;

    public BookShelfDiffCallback(List<BookAndExtension> oldList, List<BookAndExtension> newList) {
        mOldList = oldList;
        mNewList = newList;
    }

    @Override
    public final int getOldListSize() {
        return mOldList.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        BookAndExtension b1 = mOldList.get(oldItemPosition);
        BookAndExtension b2 = mNewList.get(newItemPosition);
        return b1.getBook().getId() == b2.getBook().getId();
    }

    @Override
    public final int getNewListSize() {
        return mNewList.size();
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        BookAndExtension b1 = mOldList.get(oldItemPosition);
        BookAndExtension b2 = mNewList.get(newItemPosition);
        // Uses & rather than &&, so every comparison runs even after one fails; text fields and
        // the cover go through CodeTypeUtils.isEqual.
        return b1.getBook().getId() == b2.getBook().getId() & CodeTypeUtils.isEqual(b1.getBook().getName(), b2.getBook().getName()) & CodeTypeUtils.isEqual(b1.getExtension().getChapterTitle(), b2.getExtension().getChapterTitle()) & CodeTypeUtils.isEqual(b1.getBook().getAuthorName(), b2.getBook().getAuthorName()) &
                CodeTypeUtils.isEqual(b1.getBook().getClassName(), b2.getBook().getClassName()) & CodeTypeUtils.isEqual(b1.getBook().getSubclassName(), b2.getBook().getSubclassName()) & (b1.getBook().getLatestChapterUpdate() == b2.getBook().getLatestChapterUpdate()) &
                CodeTypeUtils.isEqual(b1.getBook().getCover(), b2.getBook().getCover()) & (b1.getExtension().getReadTime() == b2.getExtension().getReadTime());
    }

    @Override
    public final Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // A non-null empty payload marks a change without describing it.
        return "";
    }
}
