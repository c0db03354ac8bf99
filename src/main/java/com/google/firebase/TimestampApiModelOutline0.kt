/*
 * Exposes the Android HardwareRenderer and RenderNode constructors as top-level functions, next to
 * two functions that do nothing.
 */
package com.google.firebase

import android.graphics.HardwareRenderer
import android.graphics.RenderNode

fun noOpFirst() {}

fun noOpSecond() {}

fun createHardwareRenderer(): HardwareRenderer {
    return HardwareRenderer()
}

/**
 * The nullable name goes straight to the RenderNode constructor.
 */
fun createRenderNode(name: String?): RenderNode {
    return RenderNode(name)
}
