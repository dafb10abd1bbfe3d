/*
 * Holds one border colour swatch for the colour lists. Colour and lock are fixed at construction,
 * while the selection and the two glow values can change later.
 */
package com.app.backupandrestoreapps.model;

/**
 * One border colour swatch: the colour as a string, its selection and lock state, and the glow
 * offset and blur radius that go with it.
 */
public class EffectListModel {
    /**
     * Callers parse this with Color.parseColor, so it must be in a form that method accepts, such
     * as #RRGGBB.
     */
    private String color;
    private boolean selected;
    private boolean lock;
    /**
     * Both glow values are boxed Floats, so either one may be null.
     */
    private Float glowRadius;
    private Float glowBlurRadius;

    public EffectListModel(String color, boolean selected, boolean lock, Float glowRadius, Float glowBlurRadius) {
        this.color = color;
        this.selected = selected;
        this.lock = lock;
        this.glowRadius = glowRadius;
        this.glowBlurRadius = glowBlurRadius;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isLock() {
        return lock;
    }

    public Float getGlowRadius() {
        return glowRadius;
    }

    public void setGlowRadius(Float glowRadius) {
        this.glowRadius = glowRadius;
    }

    public Float getGlowBlurRadius() {
        return glowBlurRadius;
    }

    public void setGlowBlurRadius(Float glowBlurRadius) {
        this.glowBlurRadius = glowBlurRadius;
    }
}
