/*
 * When an animation ends, this sets the view's scale to zero and clears its translation, so the
 * view stays invisible at its layout position. shrinkToView attaches it.
 */
package global.assistivetouch.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ResetViewListener extends AnimatorListenerAdapter {
    final View view;

    ResetViewListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        view.setScaleX(0f);
        view.setScaleY(0f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }
}
