/*
 * Builds the background panel's two horizontal lists and reports the user's choice through its
 * Listener. The swatches come from AppSettings' glow effects and the images from ApiActivity's
 * selected items. A tap on either list, or Ok in the colour picker, calls onBackgroundSelected
 * with type 0 and a colour, or with type 2 and an image address. Nothing is sent while no listener
 * is set.
 */
package fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.ApiAdapter
import app.ui.adapters.EffectAdapter
import com.app.backupandrestoreapps.R
import com.app.backupandrestoreapps.activitys.ApiActivity
import com.app.backupandrestoreapps.model.EffectListModel
import com.app.backupandrestoreapps.model.ItemDataApi
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import utils.AppSettings
import utils.RecyclerItemClickListener

/**
 * Background panel: colour swatches (entry 0 opens the colour picker), handed on as type 0 with
 * the colour, and the selected category's background images, handed on as type 2.
 */
class BackgroundFragment : Fragment() {

    interface Listener {
        fun onBackgroundSelected(type: Int, imageUrl: String?, color: Int?)
    }

    /**
     * Set by the host; while it is null, every tap and picker choice is dropped.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_background, container, false)
        // A copy of the swatches, so the Border panel's selection is neither shown nor changed here.
        val colors = ArrayList(AppSettings.loadGlowEffects(requireContext()).map { EffectListModel(it.color, false, it.isLock, it.glowRadius, it.glowBlurRadius) })
        view.findViewById<RecyclerView>(R.id.rcvColors)!!.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = EffectAdapter(requireContext(), colors)
            // Position 0 opens the picker instead of applying its own colour. Any other swatch is
            // parsed from its string, so a string that Color.parseColor rejects throws here.
            addOnItemTouchListener(RecyclerItemClickListener(requireContext()) { _, position ->
                if (position == 0) showColorPicker()
                else listener?.onBackgroundSelected(0, null, Color.parseColor(colors[position].color))
            })
        }
        // ApiAdapter shows thumbImage, so each row carries its item's background image there.
        val images = ArrayList(ApiActivity.selectedItems.map { ItemDataApi(thumbImage = it.bgimage) })
        view.findViewById<RecyclerView>(R.id.rcvBackgrounds)!!.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = ApiAdapter(requireContext(), images)
            // The position indexes the same images list that the adapter shows, so the tapped
            // row's background image reaches the listener.
            addOnItemTouchListener(RecyclerItemClickListener(requireContext()) { _, position ->
                listener?.onBackgroundSelected(2, images[position].thumbImage, null)
            })
        }
        return view
    }

    private fun showColorPicker() {
        // The picker starts at white. Ok reports the chosen colour as type 0, the same as a swatch
        // tap, and Cancel reports nothing.
        ColorPickerDialogBuilder.with(requireActivity()).setTitle("Choose color").initialColor(Color.WHITE)
            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12)
            .setPositiveButton("Ok") { _, color, _ -> listener?.onBackgroundSelected(0, null, color) }
            .setNegativeButton("Cancel") { _, _ -> }.build().show()
    }
}
