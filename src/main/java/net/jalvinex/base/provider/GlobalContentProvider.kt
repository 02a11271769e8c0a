/*
 * Stores the provider's Context in a static field when the system creates the provider, so code
 * without a Context can reach it through appContext. The query, insert, update, delete and type
 * methods serve no data and return null or 0.
 */
package net.jalvinex.base.provider

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import kotlin.jvm.JvmField

class GlobalContentProvider : ContentProvider() {
    companion object {
        // Context of this provider, stored when the provider is created.
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var appContext: Context? = null
    }

    /**
     * Android creates providers before Application.onCreate, so appContext is set early in
     * startup; returning true reports that creation succeeded.
     */
    override fun onCreate(): Boolean {
        appContext = context
        return true
    }

    override fun getType(uri: Uri): Nothing? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Nothing? {
        return null
    }

    override fun query(uri: Uri, projection: Array<String?>?, selection: String?, selectionArgs: Array<String?>?, sortOrder: String?): Nothing? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String?>?): Int {
        return 0
    }

}
