/*
 * Declares the books bundled with the app as a fixed in-memory list that is built once when the
 * object is first accessed. Each entry links a display title to a PDF asset filename.
 */
package com.alvario.app.util

/**
 * Tətbiqlə gələn kitabların siyahısı.
 */
object BooksCatalog {

    /**
     * List order is the display order. Nothing here checks that ids are unique, and pageCount is
     * typed by hand rather than read from the PDF.
     */
    val featured: List<Book> = listOf(
        Book(
            id = "ateist-ola-bilmeyecksen",
            title = "Ateist ola bilməyəcəksən",
            pdfAsset = "Ateist-ola-bilmeyecksen-son.pdf",
            pageCount = 136,
            summary = "İmanı möhkəmləndirən, ateizmə cavab verən kitab.",
        ),
        Book(
            id = "seni-allaha-yonelden-emeller",
            title = "Səni Allaha Yönəldən Əməllər",
            pdfAsset = "Seni-Allaha-Yonelden-emeller.pdf",
            pageCount = 138,
            summary = "İnsanı Allaha yaxınlaşdıran əməllər haqqında.",
        ),
    )
}
