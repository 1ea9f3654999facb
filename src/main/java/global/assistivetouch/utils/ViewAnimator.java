/*
 * Static helpers that build property animators for views, neither timed nor started here: a
 * fade-in, and a pair of scale-and-move transitions between two views. shrinkToView collapses `to`
 * toward `from`'s position, and ResetViewListener then zeroes its scale and clears its
 * translation. growFromView does the reverse: it first places `to` collapsed at `from`'s position,
 * then expands it back to its own place. The holder methods wrap PropertyValuesHolder.ofFloat with
 * the property names that ObjectAnimator sets through the view's setters.
 */
package global.assistivetouch.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class ViewAnimator {

    public static Animator fadeIn(View view) {
        // Alpha is set to 0 first; the animator then runs from 0 to 1.
        view.setAlpha(0f);
        PropertyValuesHolder alpha = alphaHolder(0f, 1f);
        return ObjectAnimator.ofPropertyValuesHolder(view, alpha);
    }

    public static Animator shrinkToView(View from, View to) {
        // getX includes the current translation. For example, with from at x 100 and to at x 300,
        // xOffset is -200, so translating `to` by -200 draws it at from's x.
        float xOffset = from.getX() - to.getX();
        float yOffset = from.getY() - to.getY();

        PropertyValuesHolder scaleX = scaleXHolder(1f, 0f);
        PropertyValuesHolder scaleY = scaleYHolder(1f, 0f);
        PropertyValuesHolder xOffsets = translationXHolder(0f, xOffset);
        PropertyValuesHolder yOffsets = translationYHolder(0f, yOffset);
        // The scale animates around the view's pivot, which is its center unless set otherwise,
        // while the translation moves that center.
        Animator anim = ObjectAnimator.ofPropertyValuesHolder(to, scaleX, scaleY, xOffsets, yOffsets);

        anim.addListener(new ResetViewListener(to));
        return anim;
    }

    public static Animator growFromView(View from, View to) {
        float xOffset = from.getX() - to.getX();
        float yOffset = from.getY() - to.getY();

        //set initial states
        to.setScaleX(0f);
        to.setScaleY(0f);
        // With these values set beforehand, the view already sits collapsed at from's spot before
        // the animator's first frame.
        to.setTranslationX(xOffset);
        to.setTranslationY(yOffset);

        PropertyValuesHolder scaleX = scaleXHolder(0f, 1f);
        PropertyValuesHolder scaleY = scaleYHolder(0f, 1f);
        PropertyValuesHolder xOffsets = translationXHolder(xOffset, 0f);
        PropertyValuesHolder yOffsets = translationYHolder(yOffset, 0f);
        return ObjectAnimator.ofPropertyValuesHolder(to, scaleX, scaleY, xOffsets, yOffsets);
    }

    public static PropertyValuesHolder alphaHolder(float... values) {
        return PropertyValuesHolder.ofFloat("alpha", values);
    }

    public static PropertyValuesHolder translationXHolder(float... values) {
        return PropertyValuesHolder.ofFloat("translationX", values);
    }

    public static PropertyValuesHolder translationYHolder(float... values) {
        return PropertyValuesHolder.ofFloat("translationY", values);
    }

    public static PropertyValuesHolder scaleXHolder(float... values) {
        return PropertyValuesHolder.ofFloat("scaleX", values);
    }

    public static PropertyValuesHolder scaleYHolder(float... values) {
        return PropertyValuesHolder.ofFloat("scaleY", values);
    }
}
