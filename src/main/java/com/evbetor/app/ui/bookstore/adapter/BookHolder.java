/*
 * Holds the views of one book item, filled in by ButterKnife when the holder is built. The grid
 * and list adapters both use this class with different layouts, and each touches only the fields
 * its own layout needs, so some fields may stay unused for a given item.
 */
package com.evbetor.app.ui.bookstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;

public class BookHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.store_item_book_cover) public ImageView cover;
    @BindView(R.id.store_item_book_name) public TextView name;
    @BindView(R.id.store_item_book_tag) public TextView tag;
    @BindView(R.id.store_item_book_status) public TextView status;
    @BindView(R.id.store_item_book_desc) public TextView desc;
    @BindView(R.id.store_item_book_category) public TextView category;
    @BindView(R.id.store_item_book_words) public TextView words;
    @BindView(R.id.store_item_title_name) public TextView title;

    public BookHolder(View itemView) {
        super(itemView);
        // Runs after super so itemView is already set; it assigns every annotated field from that
        // view.
        ButterKnife.bind(this, itemView);
    }
}
