/*
 * Maps animation time to a damped cosine that starts at 0, settles toward 1 and overshoots it
 * while the cosine is negative.
 */
package com.app.mastermind;

import android.view.animation.Interpolator;

/**
 * Runs from 0 to 1 through a damped swing: the amplitude sets how slowly the swing dies down, the
 * frequency how fast it swings.
 */
public class BounceInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    BounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // At time 0 both factors are 1, giving 0.
        return (float) (1 - Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time));
    }
}
