// Stand-in for DecoView's SeriesItem (com.hookedonplay:decoviewlib), which no registry serves
// here: one arc of a DecoView, its colour, width, range and current value.
package com.hookedonplay.decoviewlib.charts;

import android.view.animation.Interpolator;

public final class SeriesItem {
    private final int color;
    private final float minValue;
    private final float maxValue;
    private final float lineWidth;
    private final Interpolator interpolator;
    private float position;

    private SeriesItem(Builder builder) {
        color = builder.color;
        minValue = builder.minValue;
        maxValue = builder.maxValue;
        position = builder.initialValue;
        lineWidth = builder.lineWidth;
        interpolator = builder.interpolator;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    /**
     * The share of the range that the current value covers, from 0 to 1.
     */
    public float getFraction() {
        return maxValue > minValue ? Math.max(0f, Math.min(1f, (position - minValue) / (maxValue - minValue))) : 0f;
    }

    public static final class Builder {
        private final int color;
        private float minValue = 0f;
        private float maxValue = 100f;
        private float initialValue = 0f;
        private float lineWidth = 10f;
        private Interpolator interpolator;

        public Builder(int color) {
            this.color = color;
        }

        /**
         * The arc is drawn in the first colour.
         */
        public Builder(int color, int secondaryColor) {
            this(color);
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
