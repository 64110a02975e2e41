package dev.galletra.shared.model

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * Reading this without an enclosing provider throws instead of falling back to a default.
 */
val LocalAppModel: ProvidableCompositionLocal<AppModel> = compositionLocalOf {
    throw IllegalStateException("No app model provided!")
}
