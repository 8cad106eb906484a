package com.evbetor.app.util

import java.io.File

/**
 * Recurses into subdirectories. An empty or unreadable directory counts as 0.
 */
fun File.calculateSize(): Long {
    return if (isDirectory) {
        // listFiles() returns null when the directory cannot be read
        listFiles()?.map { it.calculateSize() }?.sum() ?: 0L
    } else {
        length()
    }
}
