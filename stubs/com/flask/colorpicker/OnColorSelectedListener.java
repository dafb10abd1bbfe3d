// Stand-in for the colour picker library's OnColorSelectedListener: told of each colour touched in the picker.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
