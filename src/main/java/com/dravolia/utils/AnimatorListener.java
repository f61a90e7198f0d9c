/*
 * Single callback that CustomAnimator.slide calls, when non-null, after its animation set ends.
 */
package com.dravolia.utils;

public interface AnimatorListener {
    public abstract void onAnimationEnd();
}
