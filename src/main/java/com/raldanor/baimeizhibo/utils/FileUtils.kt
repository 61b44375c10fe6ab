/*
 * File helpers that report results by return value instead of throwing.
 */
package com.raldanor.baimeizhibo.utils

import java.io.File
import java.io.IOException

/**
 * 文件工具
 */
object FileUtils {

    /**
     * True only for a regular file; a directory at path gives false.
     */
    @JvmStatic
    fun fileExists(path: String): Boolean = File(path).isFile

    /**
     * Copies src to dst, creating dst's folders. False when src is missing or the copy fails.
     */
    @JvmStatic
    fun copyFile(src: String, dst: String): Boolean {
        val source = File(src)
        // Checked first so that a missing source or a directory returns false without attempting
        // the copy.
        if (!source.isFile) return false
        return try {
            source.copyTo(File(dst), overwrite = true)
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }
}
