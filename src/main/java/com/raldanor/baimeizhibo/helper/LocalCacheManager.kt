/*
 * Removes the app's video folder from storage. clearVideoCache picks a root path by mount state
 * and hands the folder to deleteFile. deleteFile walks it depth first, deleting files, then
 * emptied subfolders, then the folder itself.
 */
package com.raldanor.baimeizhibo.helper

import android.os.Environment
import java.io.File

/**
 * 存储工具类
 */
class LocalCacheManager {

    /**
     * 清除本应用视频缓存
     */
    fun clearVideoCache() {
        // Falls back to the data directory when external storage is not mounted.
        val sdCardPath = if (isSdCardMounted())
            Environment.getExternalStorageDirectory().path
        else
            Environment.getDataDirectory().path
        // With storage mounted this is the same folder as AppConfig.BASE_DIR. The folder itself is
        // removed, so code that writes there later must create it again.
        deleteFile(File("$sdCardPath/BaiMeiVideo/"))
    }


    /**
     * 删除文件或者文件夹
     * @param file
     */
    fun deleteFile(file: File) {
        // Children are removed first because File.delete fails on a non-empty directory. A path
        // that does not exist hits the empty branch. Delete results are ignored.
        when {
            file.isFile -> {
                file.delete()
                return
            }
            file.isDirectory -> {
                val childFile = file.listFiles()
                // listFiles gives null on an I/O error; the folder is then deleted directly.
                if (childFile == null || childFile.size == 0) {
                    file.delete()
                    return
                }
                for (f in childFile) {
                    deleteFile(f)
                }
                file.delete()
            }
            else -> {
            }
        }
    }

    fun isSdCardMounted(): Boolean {
        // Only MEDIA_MOUNTED counts; a read-only mount selects the data directory instead.
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }
}
