/*
 * Opens the PDF of a catalog book once per book id and exposes its page count and resume page
 * through state. It tracks the current page in its own flow and writes each change to the settings
 * store. load() must run first, because open() fills the renderer and descriptor fields that
 * renderPage() reads under the lock; until then renderPage() returns null. The bookmark flag
 * follows the book id through a store flow, and onCleared() closes the two fields open() set.
 */
package com.alvario.app.feature.books

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvario.app.AhliApp
import com.alvario.app.data.Bookmark
import com.alvario.app.util.Book
import com.alvario.app.util.BooksCatalog
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Kitab oxuyucusu: kataloqdakı kitabın PDF-ini PdfRenderer ilə açır, saxlanmış səhifədən davam
 * edir, hər səhifə dəyişikliyini SettingsStore-a yazır və kitabı əlfəcinlərə əlavə edir.
 */
class BookReaderViewModel(app: Application) : AndroidViewModel(app) {
    private val ahli get() = getApplication<AhliApp>()

    private val _state = MutableStateFlow(BookReaderState())
    val state: StateFlow<BookReaderState> = _state.asStateFlow()

    /**
     * Updated on every page change without rebuilding state, whose page stays at the value load()
     * resumed from.
     */
    private val _currentPage = MutableStateFlow(0)
    val currentPage: StateFlow<Int> = _currentPage.asStateFlow()

    private val bookId = MutableStateFlow<String?>(null)
    /**
     * flatMapLatest drops the previous book's store flow when the id changes, and with no id the
     * flag reads false. The upstream stays subscribed for 5 s after the last collector leaves.
     */
    val bookmarked: StateFlow<Boolean> = bookId
        .flatMapLatest { id -> if (id == null) flowOf(false) else ahli.bookmarkStore.isBookmarked(BOOKMARK_KIND, id) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    private var descriptor: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null
    /** PdfRenderer keeps one page open at a time, so renders take turns. */
    private val renderLock = Mutex()

    fun load(bookId: String) {
        // A repeat call with the same id returns at once, so the file is not opened twice and the
        // bookmark flow is not restarted.
        if (this.bookId.value == bookId) return
        this.bookId.value = bookId
        viewModelScope.launch {
            val book = BooksCatalog.featured.firstOrNull { it.id == bookId }
            // An unknown id and a failure to copy or open the file both end in the failed state
            // below; book is null only in the first case.
            val pdf = book?.let { withContext(Dispatchers.IO) { runCatching { open(it) }.getOrNull() } }
            if (book == null || pdf == null) {
                _state.value = BookReaderState(book = book, loading = false, failed = true)
                return@launch
            }
            val pageCount = pdf.pageCount
            // The saved page is clamped to the document. A stored 200 in a 136-page PDF resumes at
            // index 135, and a zero-page PDF gives the range 0..0.
            val initial = ahli.settingsStore.bookPage(book.id).first().coerceIn(0, (pageCount - 1).coerceAtLeast(0))
            _currentPage.value = initial
            _state.value = BookReaderState(book, pageCount, initial, loading = false)
        }
    }

    /** PdfRenderer needs a seekable file, so the asset is copied to the cache first. */
    private fun open(book: Book): PdfRenderer {
        val app = getApplication<Application>()
        // The copy is made only when this cached file is absent, so an existing file under
        // cacheDir/books is reused as it is.
        val file = File(app.cacheDir, "books/${book.pdfAsset}")
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            app.assets.open(book.pdfAsset).use { input -> file.outputStream().use { input.copyTo(it) } }
        }
        val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        descriptor = fd
        return PdfRenderer(fd).also { renderer = it }
    }

    fun onPageChanged(page: Int) {
        val s = _state.value
        val book = s.book ?: return
        // Page changes that arrive before loading has finished, or after it failed, are ignored,
        // so nothing is saved against a book that never opened.
        if (s.loading || s.failed) return
        _currentPage.value = page
        viewModelScope.launch { ahli.settingsStore.setBookPage(book.id, page, s.pageCount) }
    }

    fun toggleBookmark() {
        val book = _state.value.book ?: return
        viewModelScope.launch {
            ahli.bookmarkStore.toggle(Bookmark(kind = BOOKMARK_KIND, itemId = book.id, title = book.title, subtitle = book.author))
        }
    }

    /** Renders page [index] [targetWidthPx] wide on a white background; null if it can't. */
    suspend fun renderPage(index: Int, targetWidthPx: Int): Bitmap? = withContext(Dispatchers.IO) {
        renderLock.withLock {
            val pdf = renderer ?: return@withLock null
            // Indices outside 0 until pageCount give null instead of an exception from openPage.
            if (index !in 0 until pdf.pageCount) return@withLock null
            runCatching {
                pdf.openPage(index).use { page ->
                    val height = (targetWidthPx.toFloat() * page.height / page.width).roundToInt()
                    Bitmap.createBitmap(targetWidthPx, height, Bitmap.Config.ARGB_8888).also {
                        it.eraseColor(Color.WHITE)
                        page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }.getOrNull()
        }
    }

    override fun onCleared() {
        // Each close is wrapped on its own, so a failure closing the renderer still lets the
        // descriptor close.
        runCatching { renderer?.close() }
        runCatching { descriptor?.close() }
    }

    private companion object {
        const val BOOKMARK_KIND = "book"
    }
}
