package com.elritix.data.database.callback

import android.arch.persistence.a.b
import android.arch.persistence.room.a.a

/**
 * Room open callback whose single hook is overridden with an empty body, so opening the database
 * runs no extra step.
 */
class DatabaseOpenCallback : a() {
    // The database needs no extra work here.
    override fun a(database: b) {}
}
