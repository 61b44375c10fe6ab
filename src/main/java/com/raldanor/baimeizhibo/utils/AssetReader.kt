/*
 * Opens the named asset and reads all of it. use closes the reader even when reading throws, and
 * the exception for a missing asset reaches the caller.
 */
package com.raldanor.baimeizhibo.utils

import android.content.Context

/**
 * Reads a file from the app's assets as UTF-8 text.
 */
class AssetReader {
    fun readAsset(context: Context, fileName: String): String {
        return context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
}
