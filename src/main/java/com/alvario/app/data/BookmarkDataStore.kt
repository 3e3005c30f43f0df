/*
 * Adds a Context extension giving a Preferences DataStore, which the preferencesDataStore delegate
 * keeps as one instance per process.
 */
package com.alvario.app.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.bookmarkDataStore: DataStore<Preferences> by preferencesDataStore(name = "ahli_bookmarks")
