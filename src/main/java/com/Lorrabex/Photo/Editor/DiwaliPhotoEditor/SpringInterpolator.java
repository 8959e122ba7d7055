package com.Lorrabex.Photo.Editor.DiwaliPhotoEditor;

import android.view.animation.Interpolator;

/**
 * A damped spring: overshoots the end and settles on it, the faster the smaller the amplitude.
 */
public class SpringInterpolator implements Interpolator {

    private final double amplitude;
    private final double frequency;

    public SpringInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // Gives 0 at time 0 and tends to 1 as the swing decays by e^(-time/amplitude). Amplitude
        // must not be 0.
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
