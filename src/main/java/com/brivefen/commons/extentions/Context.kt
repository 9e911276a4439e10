package com.brivefen.commons.extentions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Vibrator
import android.widget.Toast

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/** Vibrates for [ms] milliseconds (needs android.permission.VIBRATE). */
fun Context.vibrate(ms: Long) {
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    vibrator.vibrate(ms)
}

/** The versionName of the installed package [packageName], or "" if unknown. */
fun Context.version(packageName: String): String {
    return try {
        packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
