/*
 * Renders a book's detail page as a mixed RecyclerView list with four row kinds: book rows,
 * comment rows, section titles and grid book cells. Each row object reports a type code through
 * getItemType, and the constructor maps each code to a layout. convert casts the item back to its
 * row class by the holder's type and fills the views. A span lookup lets grid cells share a row
 * while the other kinds span wider. Taps on comment children are only registered here and reach
 * whatever listens for the adapter's child clicks.
 */
package com.evbetor.app.ui.bookdetail;

import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evbetor.app.R;
import com.evbetor.app.util.DateUtils2;
import com.elritix.domain.model.Book;
import com.elritix.domain.model.Comment;
import com.elritix.domain.model.SearchBook;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.widget.IconTextView;

final class BookDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public BookDetailAdapter() {
        // Starts with an empty ArrayList as the backing data.
        this(new ArrayList<>());
    }

    private BookDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        // item types: 1 book, 2 comment, 4 title, 5 book grid
        addItemType(1, R.layout.book_list_item_2);
        // Each code must equal what its row class returns from getItemType, since the holder's
        // view type selects both the layout and the cast in convert.
        addItemType(2, R.layout.comment_list_item_1);
        addItemType(4, R.layout.list_item_title_1);
        addItemType(5, R.layout.book_grid_item_2);

        // A grid cell (type 5) takes one span and every other type takes three. With a three-span
        // GridLayoutManager, grid cells sit three to a row and every other row fills the width.
        setSpanSizeLookup((gridLayoutManager, position) -> {
            int viewType = getItemViewType(position);

            if (viewType == 5) {
                return 1;
            }

            return 3;
        });

    }


    @Override
    public final void convert(BaseViewHolder holder, MultiItemEntity item) {
        // The cast follows the holder's view type, so an item whose getItemType disagrees with its
        // class would throw ClassCastException.
        switch (holder.getItemViewType()) {
            case 1: {
                BookItem bookItem = (BookItem) item;
                SearchBook book = bookItem.book;
                boolean showTitle = bookItem.showTitle;
                ((GlideRequests) Glide.with(holder.itemView.getContext())).load(book.getCover().getVert()).placeholder(R.drawable.img_placeholder_cover).error(R.drawable.default_cover).into((ImageView) holder.getView(R.id.book_item_cover));
                // setGone shows the view when its flag is true and sets it GONE otherwise, so the
                // header appears only on rows marked showTitle. A blank intro shows placeholder
                // text meaning "no introduction yet".
                holder.setGone(R.id.book_item_title, showTitle)
                        .setText(R.id.book_item_desc, TextUtils.isEmpty(book.getIntro()) ? "暂无简介" : book.getIntro())
                        .setText(R.id.book_item_subcategory, book.getSubclassName())
                        .setText(R.id.book_item_name, book.getName())
                        .setText(R.id.book_item_title_text, bookItem.titleText);

                // Visibility and text are both reset on every bind because holders are recycled.
                // Otherwise a category left over from a previous book would stay visible.
                TextView mCatView = holder.getView(R.id.book_item_category);
                if (book.getClassName().isEmpty()) {
                    mCatView.setVisibility(View.GONE);
                    mCatView.setText("");
                } else {
                    mCatView.setVisibility(View.VISIBLE);
                    mCatView.setText(book.getClassName());
                }
            }
            break;
            case 2: {
                CommentItem commentItem = (CommentItem) item;
                boolean showTitle = commentItem.showTitle;
                boolean isEmpty = commentItem.isEmpty;
                boolean showAll = commentItem.showAll;
                // The empty placeholder and the comment body are mutually exclusive: isEmpty true
                // shows comment_item_empty and hides comment_item_comment.
                holder.addOnClickListener(R.id.comment_item_edit).setGone(R.id.comment_item_empty, isEmpty).setGone(R.id.comment_item_show_all, showAll).setGone(R.id.comment_item_comment, !isEmpty);
                // The show-all link reports clicks only on rows where it is visible.
                if (showAll) {

                    holder.addOnClickListener(R.id.comment_item_show_all);
                }
                if (!isEmpty) {
                    Comment comment = commentItem.comment;
                    List<Comment> replies = comment.getReplay();

                    ((GlideRequests) Glide.with(((CircleImageView) holder.getView(R.id.comment_item_avatar)).getContext())).load(comment.getUserAvatar()).apply(new RequestOptions().error(R.drawable.img_sign_user)).into(((CircleImageView) holder.getView(R.id.comment_item_avatar)));

                    holder.setGone(R.id.comment_item_title, showTitle);


                    // The time is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown relative
                    // to now in whole days, so a comment from an hour ago reads as today. The good
                    // and top tags show only when their flag equals 1.
                    holder.setText(R.id.comment_item_name, comment.getUserNick())
                            .setText(R.id.comment_item_time, DateUtils.getRelativeTimeSpanString(DateUtils2.parseDateToMillis(comment.getCommentTime(), "yyyy-MM-dd HH:mm:ss"), Calendar.getInstance().getTimeInMillis(), DateUtils.DAY_IN_MILLIS))
                            .setGone(R.id.comment_item_good_tag, comment.getGood() == 1)
                            .setGone(R.id.comment_item_top_tag, comment.getTop() == 1)
                            .addOnClickListener(R.id.comment_item_like)
                            .addOnClickListener(R.id.comment_item_edit)
                            .setText(R.id.comment_item_content, Html.fromHtml(comment.getCommentContent()));
                    IconTextView likeView = holder.getView(R.id.comment_item_like);
                    // A liked comment shows at least 1 vote: liked with voteNum 0 displays "1",
                    // while unliked with 0 displays "0". Once a comment is liked, its icon is
                    // filled and the view is disabled, so it cannot be liked again.
                    likeView.setText(String.valueOf(comment.getLiked() ? Math.max(comment.getVoteNum(), 1) : comment.getVoteNum()));
                    likeView.setIcon(comment.getLiked() ? R.drawable.ic_comment_like_fill : R.drawable.ic_comment_like);
                    likeView.setEnabled(!comment.getLiked());

                    // A null reply list and an empty one both hide the reply block. When replies
                    // exist, only the first is shown, under the fixed name meaning "author".
                    boolean hasReplay = replies != null && !replies.isEmpty();
                    holder.setGone(R.id.comment_item_replay, hasReplay);
                    if (hasReplay) {
                        Comment reply = replies.get(0);
                        holder.setText(R.id.comment_item_replay_user_name, "作者")
                                .setText(R.id.comment_item_replay_content, reply.getCommentContent());

                    }
                }
            }

            break;
            case 5: {
                BookGridItem bookGridItem = (BookGridItem) item;
                Book book = bookGridItem.book;

                ((GlideRequests) Glide.with(holder.itemView.getContext())).load(book.getCover().getVert()).placeholder(R.drawable.img_placeholder_cover).error(R.drawable.default_cover).into((ImageView) holder.getView(R.id.book_item_cover));

                // Fills the read-count template meaning "N people have read", so a read number of
                // 1200 gives "1200人读过".
                holder.setText(R.id.book_item_name, book.getName())
                        .setText(R.id.book_item_progress, String.format("%s人读过", book.getReadNumber()));
            }
            break;
            // Section headers carry only their text. As the last case, this one needs no break.
            case 4: {
                holder.setText(R.id.list_item_title, ((TitleItem) item).text);
            }
        }
    }


    /**
     * Immutable header row of type 4 that holds only its label.
     */
    static final class TitleItem implements MultiItemEntity {
        public final String text;

        TitleItem(String text) {
            this.text = text;
        }

        @Override
        public final int getItemType() {
            return 4;
        }
    }

    /**
     * Row of type 1 wrapping a search result. showTitle and titleText are set after construction
     * and control the header shown above the book.
     */
    static final class BookItem implements MultiItemEntity {
        public SearchBook book;
        boolean showTitle;
        String titleText;

        BookItem(SearchBook book) {
            this.book = book;
        }

        @Override
        public final int getItemType() {
            return 1;
        }
    }

    /**
     * Grid cell of type 5 holding a Book. convert shows its cover, name and read count.
     */
    static final class BookGridItem implements MultiItemEntity {
        public Book book;
        public int rank;

        BookGridItem(Book book, int rank) {
            this.book = book;
            this.rank = rank;
        }

        @Override
        public final int getItemType() {
            return 5;
        }
    }

    /**
     * The comment is read only when isEmpty is false.
     */
    static final class CommentItem implements MultiItemEntity {
        Comment comment;
        /**
         * showTitle controls the comment section header. showAll exposes the show-all link and its
         * click. isEmpty switches the row to the empty placeholder.
         */
        boolean showTitle;
        boolean isEmpty;
        boolean showAll;


        @Override
        public final int getItemType() {
            return 2;
        }
    }

}
