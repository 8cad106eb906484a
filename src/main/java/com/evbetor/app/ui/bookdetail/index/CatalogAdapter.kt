/*
 * Backs the catalog ListView with a chapter list that the activity mutates directly and then
 * notifies. Each row shows only the chapter title, and inflated rows are reused through a Holder
 * kept in the view's tag.
 */
package com.evbetor.app.ui.bookdetail.index

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evbetor.app.R
import com.elritix.domain.model.Chapter

internal class CatalogAdapter(private val context: Context, val chapters: MutableList<Chapter>) : BaseAdapter() {


    internal class Holder(view: View) {
        val title: TextView = view.findViewById(R.id.item_index_name)
    }

    private fun getChapter(position: Int): Chapter {
        return chapters[position]
    }

    override fun getCount(): Int {
        return chapters.size
    }

    override fun getItem(position: Int): Any {
        return getChapter(position)
    }

    /**
     * The row id is the chapter id, not the position, so it stays with the chapter after
     * reordering.
     */
    override fun getItemId(position: Int): Long {
        return chapters[position].id.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_book_index, parent, false)
            // The holder is attached once at inflation, so recycled rows skip the view lookup.
            view!!.tag = Holder(view)
        }

        val holder = view!!.tag as Holder

        holder.title.text = getChapter(position).title
        return view
    }
}
