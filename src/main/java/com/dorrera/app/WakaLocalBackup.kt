package com.dorrera.app

import android.content.Context
import android.net.Uri
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * Backs up every entry of the app's SharedPreferences file to a JSON document, and restores one.
 * Each entry keeps its type, since the app reads the values back with getInt, getLong and the like.
 */
internal object WakaLocalBackup {
    fun write(context: Context, uri: Uri) {
        val entries = JSONObject()
        wakaPreferences(context).all.forEach { (key, value) ->
            val type = when (value) {
                is Int -> "Int"
                is Long -> "Long"
                is Boolean -> "Boolean"
                is Float -> "Float"
                is String -> "String"
                else -> throw IOException("$key cannot be backed up")
            }
            entries.put(key, JSONObject().put("type", type).put("value", value))
        }
        val output = context.contentResolver.openOutputStream(uri, "wt") ?: throw IOException("cannot write $uri")
        output.use { it.write(JSONObject().put("wakasteps_backup", entries).toString(2).toByteArray()) }
    }

    /**
     * Replaces the file's entries with the backup's. A file that is not a backup throws before
     * anything is committed, so it changes nothing.
     */
    fun restore(context: Context, uri: Uri) {
        val input = context.contentResolver.openInputStream(uri) ?: throw IOException("cannot read $uri")
        val entries = JSONObject(input.use { it.readBytes().decodeToString() }).getJSONObject("wakasteps_backup")
        val editor = wakaPreferences(context).edit().clear()
        entries.keys().forEach { key ->
            val entry = entries.getJSONObject(key)
            when (val type = entry.getString("type")) {
                "Int" -> editor.putInt(key, entry.getInt("value"))
                "Long" -> editor.putLong(key, entry.getLong("value"))
                "Boolean" -> editor.putBoolean(key, entry.getBoolean("value"))
                "Float" -> editor.putFloat(key, entry.getDouble("value").toFloat())
                "String" -> editor.putString(key, entry.getString("value"))
                else -> throw JSONException("$key has an unknown type $type")
            }
        }
        editor.commit()
    }
}
