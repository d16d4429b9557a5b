/*
 * Shares an app recommendation through the system chooser. recommend() builds an image send intent
 * with a subject and a message, and attaches a content URI from getFileFromAssets. That method
 * copies the bundled logo into the app's external files directory and exposes the copy through
 * FileProvider. The copy is made before startActivity, so a failed copy throws out of recommend()
 * and no chooser opens.
 */
package tormelor.idwaiter.view.home.ui.more.model

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import androidx.core.content.FileProvider
import tormelor.idwaiter.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

class RecommendUs(
    private val context: Context
) : IRecommendUs {
    override fun recommend() {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = INTENT_TYPE
            putExtra(Intent.EXTRA_SUBJECT, context.resources.getString(R.string.id_waiter))
            putExtra(Intent.EXTRA_TEXT, context.resources.getString(R.string.recommend_us_message))
            putExtra(Intent.EXTRA_STREAM, getFileFromAssets())
        }
        context.startActivity(Intent.createChooser(shareIntent, context.resources.getString(R.string.id_waiter)))
    }

    // Copies the bundled logo to external storage so it can be shared through the FileProvider
    private fun getFileFromAssets(): Uri {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            val mAssetManager: AssetManager = context.assets
            inputStream = mAssetManager.open(ASSETS_FILE_NAME)
            val data = ByteArray(inputStream.available())
            inputStream.read(data)
            // A random UUID prefix gives each share its own file, so earlier copies are never
            // overwritten.
            val tempFile = File(context.getExternalFilesDir("")!!, "${UUID.randomUUID()}$FILE_NAME")
            tempFile.createNewFile()
            outputStream = FileOutputStream(tempFile)
            outputStream.write(data)
            FileProvider.getUriForFile(context, "tormelor.idwaiter$PROVIDER", tempFile)
            return FileProvider.getUriForFile(context, "tormelor.idwaiter$PROVIDER", tempFile)
        } catch (e: IOException) {
            e.printStackTrace()
            // Rethrown after logging, so recommend() fails instead of sending an intent with no
            // attachment.
            throw e
        } finally {
            // Both streams are null-checked because an exception can happen before either one is
            // assigned.
            inputStream?.close()
            outputStream?.close()
        }
    }

    private companion object {
        const val INTENT_TYPE = "image/*"
        const val ASSETS_FILE_NAME = "logo_id_waiter.jpg"
        const val FILE_NAME = "logo_id_waiter_send.jpeg"
        const val PROVIDER = ".provider"
    }
}
