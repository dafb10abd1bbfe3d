/*
 * Lets the editor panels report taps, glow slider changes and a chosen glow colour to whatever
 * implements this, without knowing its type.
 */
package effects

import app.ui.adapters.EffectAdapter

/**
 * What the editor panels call on the editor: a tapped item, the two glow sliders, and a glow
 * colour chosen in the Border panel.
 */
interface EffectRenderer {
    fun onItemSelected(category: String, position: Int, adapter: Any?)

    fun updateGlow(offset: Float, radius: Float)

    fun applyGlowColor(category: String, position: Int, adapter: EffectAdapter?)
}
