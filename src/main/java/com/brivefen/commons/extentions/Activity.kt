package com.brivefen.commons.extentions

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.brivefen.commons.helper.AppLogger

/**
 * Shows an about box with the app's [icon], [appName], [version] and [packageName].
 */
fun Activity.lauchAboutUs(icon: Int, appName: String, packageName: String, version: String) {
    AlertDialog.Builder(this)
            .setIcon(icon)
            .setTitle(appName)
            .setMessage("Version $version\n$packageName")
            .setPositiveButton(android.R.string.ok, null)
            .show()
}

/** Opens [uri] with ACTION_VIEW; does nothing when no app can open it. */
fun Activity.launchViewIntent(uri: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    } catch (e: ActivityNotFoundException) {
        AppLogger.debugLogs(msg = "no app to open $uri")
    }
}
