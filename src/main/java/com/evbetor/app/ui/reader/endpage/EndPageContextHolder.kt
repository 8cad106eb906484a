/*
 * Keeps the inflating context for author-book rows and wraps each row view.
 */
package com.evbetor.app.ui.reader.endpage

import android.content.Context
import android.view.View

class EndPageContextHolder(val context: Context) {
    class AuthorBookViewHolder(val itemView: View)
}
