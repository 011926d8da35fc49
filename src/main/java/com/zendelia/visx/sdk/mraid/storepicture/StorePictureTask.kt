/*
 * Downloads a picture on a background thread and adds it to the device image gallery, reporting
 * one outcome back on the main thread. Construction starts the work at once: downloadPicture runs
 * fetchPicture on a new single-thread executor and stores the result in outcome. It then posts
 * notifyCallback to the main looper, so Callback.onTaskFinished runs on the UI thread.
 * fetchPicture checks the URL, reads Content-Type to pick a file extension, copies the bytes into
 * a temp file and inserts it into MediaStore.
 */
package com.zendelia.visx.sdk.mraid.storepicture

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.zendelia.visx.sdk.logger.VISXLog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.concurrent.Executors

/**
 * This class is responsible for asynchronously download the picture
 */
class StorePictureTask(private val url: URL?, private val context: Context, val callback: Callback) {
    /**
     * Callback to be implemented by class that wants to use this task
     */
    interface Callback {
        /**
         * Called when the task is finished
         */
        fun onTaskFinished(outcome:StorePictureTaskOutcome?)
    }

    /**
     * Tells whether the picture downloaded successfully
     */
    private var outcome: StorePictureTaskOutcome? = null

    /**
     * Begins the task.
     */
    private fun execute2() {
        // Each task creates its own executor with a single worker thread for this one download.
        Executors.newSingleThreadExecutor().execute { downloadPicture(this) }
    }

    /**
     * The init block comes after the outcome property, so that field and the constructor values
     * are already set when the background work starts.
     */
    init {
        execute2()
    }

    companion object {
        /**
         * Heart of the task : connects to the remote location and download the picture
         */
        private fun downloadPicture(task: StorePictureTask) {
            // outcome is written on the worker thread and read in notifyCallback on the main
            // thread; the post is made after the write, so the callback sees the result.
            task.outcome = fetchPicture(task)
            val handler = Handler(Looper.getMainLooper())
            handler.post { notifyCallback(task) }
        }

        /**
         * Reports the outcome to the [Callback]
         */
        private fun notifyCallback(task: StorePictureTask) {
            task.callback.onTaskFinished(task.outcome)
        }

        /**
         * Main routine : connects to external url via URL.openStream and copies the resource locally
         */
        private fun fetchPicture(task: StorePictureTask): StorePictureTaskOutcome? {
            // check url
            if (task.url == null) {
                return StorePictureTaskOutcome.ERROR_INVALID_ARGUMENT
            }
            if (task.url.toString().isEmpty()) {
                return StorePictureTaskOutcome.ERROR_INVALID_ARGUMENT
            }
            // Only http and https pass, in any letter case. A file: or ftp: URL, for example,
            // returns ERROR_INVALID_ARGUMENT before any connection is made.
            val protocol = task.url.protocol
            if (!protocol.equals("http", ignoreCase = true) && !protocol.equals("https", ignoreCase = true)) {
                return StorePictureTaskOutcome.ERROR_INVALID_ARGUMENT
            }

            // OK check passed, carry on..
            var contentType = ""
            try {
                // This first connection is opened only to read response headers. Any failure here
                // is logged, contentType stays empty, and the download still goes ahead.
                val urlConnection = URL(task.url.toString()).openConnection()
                val headers = urlConnection.headerFields
                var i = 0
                val size = headers.size
                while (i < size) {
                    try {
                        // Takes the first value listed under the Content-Type key, for example
                        // "image/png".
                        if (headers["Content-Type"] != null) {
                            if (headers["Content-Type"]!![0] != null) {
                                contentType = headers["Content-Type"]!![0]
                            }
                        }
                    } catch (ee: Exception) {
                        VISXLog.log("VISX-SDK", "getContentType with error: $ee")
                        break
                    }
                    i++
                }
            } catch (e: Exception) {
                VISXLog.log("VISX-SDK", "getContentType with error: $e")
            }

            // save downloaded file to prepare for storing
            val tmpFileName = (task.context.applicationContext.filesDir.absolutePath + "/visx_sdk_mraid_tmpfile_"
                    + (Math.random() * 1000).toInt() + "." + MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(contentType))
            // The temp path joins a random number from 0 to 999 with the extension MimeTypeMap
            // gives for contentType, so image/png gives a name such as
            // visx_sdk_mraid_tmpfile_42.png.
            try {
                // openConnection
                val imgurl = task.url.openConnection()
                imgurl.setRequestProperty("Content-Type", "image/*")
                imgurl.setRequestProperty("Accept", "image/*")
                imgurl.connect()

                // copy
                val inputStream: InputStream = BufferedInputStream(task.url.openStream())
                // Bytes are copied in chunks of up to 1024, writing only the count read each time;
                // any IOException while connecting or copying returns ERROR_CONNECTION.
                val localFile = FileOutputStream(tmpFileName)
                var data: Int
                val buffer = ByteArray(1024)
                while (inputStream.read(buffer).also { data = it } != -1) {
                    localFile.write(buffer, 0, data)
                }
                localFile.flush()
                localFile.close()
                inputStream.close()
            } catch (e: IOException) {
                return StorePictureTaskOutcome.ERROR_CONNECTION
            }

            // Intermezzo: check if external storage is mounted
            val state: String = Environment.getExternalStorageState()
            // The external storage state must equal MEDIA_MOUNTED exactly; any other state returns
            // ERROR_NO_SD_CARD.
            if (state != Environment.MEDIA_MOUNTED) {
                return StorePictureTaskOutcome.ERROR_NO_SD_CARD
            }

            // Now store locally downloaded image; the temp file is deleted if that fails
            try {
                // A null result from insertImage, as well as FileNotFoundException,
                // NullPointerException or IllegalArgumentException, maps to ERROR_SAVING; only
                // OutOfMemoryError maps to ERROR_IMAGE_TOO_BIG.
                if (MediaStore.Images.Media.insertImage(task.context.contentResolver, tmpFileName, "", "") == null) {
                    File(tmpFileName).delete()
                    return StorePictureTaskOutcome.ERROR_SAVING
                }
            } catch (e: FileNotFoundException) {
                File(tmpFileName).delete()
                VISXLog.d("FileNotFoundException $e")
                return StorePictureTaskOutcome.ERROR_SAVING
            } catch (e: NullPointerException) {
                File(tmpFileName).delete()
                VISXLog.d("NullPointerException $e")
                return StorePictureTaskOutcome.ERROR_SAVING
            } catch (e: OutOfMemoryError) {
                File(tmpFileName).delete()
                VISXLog.d("OutOfMemoryError $e")
                return StorePictureTaskOutcome.ERROR_IMAGE_TOO_BIG
            } catch (e: IllegalArgumentException) {
                File(tmpFileName).delete()
                VISXLog.d("IllegalArgumentException $e")
                return StorePictureTaskOutcome.ERROR_SAVING
            }
            // SUCCESS means insertImage returned a result without throwing.
            return StorePictureTaskOutcome.SUCCESS
        }
    }
}
