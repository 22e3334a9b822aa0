/*
 * Copies each animated float into a view's alpha. ViewHelper.attach supplies the view, and updates
 * that arrive before then are dropped by the null check.
 */
package app.ui.dialog;

import android.animation.ValueAnimator;
import android.view.View;

/** Listens to a float animator and makes its value the alpha of the view it is attached to. */
public final class ViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public View view;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (view != null) {
            view.setAlpha((Float) animator.getAnimatedValue());
        }
    }
}
