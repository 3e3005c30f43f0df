// Stand-in for Android's native PDF renderer under Robolectric, which renders no PDF: Robolectric
// shadows of android.graphics.pdf.PdfRenderer and its Page that hand the page count, page sizes and
// page pixels on to Apache PDFBox. Registered in src/test/resources/robolectric.properties.
package com.alvario.stubs

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject private lateinit var realRenderer: PdfRenderer
    internal lateinit var document: PDDocument
    internal val renderer by lazy { PDFRenderer(document) }
    private var closed = false

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation
    protected fun getPageCount(): Int = document.numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        check(!closed) { "Already closed" }
        require(index in 0 until document.numberOfPages) { "Invalid page index" }
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, realRenderer),
            ClassParameter.from(Int::class.javaPrimitiveType!!, index),
        )
    }

    @Implementation
    protected fun close() {
        if (!closed) document.close()
        closed = true
    }
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfRendererPage {
    private lateinit var owner: ShadowPdfRenderer
    private var index = 0

    @Implementation
    protected fun __constructor__(renderer: PdfRenderer, index: Int) {
        owner = Shadow.extract(renderer)
        this.index = index
    }

    @Implementation
    protected fun getIndex(): Int = index

    /** In points (1/72 inch), as Android reports page sizes. */
    @Implementation
    protected fun getWidth(): Int = owner.document.getPage(index).mediaBox.width.toInt()

    @Implementation
    protected fun getHeight(): Int = owner.document.getPage(index).mediaBox.height.toInt()

    /** Draws the whole page scaled to the bitmap's width; clip and transform are not supported. */
    @Implementation
    protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        // Android throws IllegalArgumentException for a non-ARGB_8888 bitmap or an unknown render
        // mode; this stub checks neither and ignores renderMode.
        val scale = destination.width / owner.document.getPage(index).mediaBox.width
        val image = synchronized(owner) { owner.renderer.renderImage(index, scale) }
        val w = minOf(image.width, destination.width)
        val h = minOf(image.height, destination.height)
        val pixels = image.getRGB(0, 0, w, h, null, 0, w)
        destination.setPixels(pixels, 0, w, 0, 0, w, h)
    }

    @Implementation
    protected fun close() = Unit
}
