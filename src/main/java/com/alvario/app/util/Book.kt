package com.alvario.app.util

/** Kitab tərifi. */
data class Book(
    val id: String,
    val title: String,
    val author: String? = null,
    val pdfAsset: String,      // PDF faylının adı
    val pageCount: Int = 0,
    val summary: String = "",  // qısa təsvir
)
