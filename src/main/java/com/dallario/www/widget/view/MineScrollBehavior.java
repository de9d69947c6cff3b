/*
 * Moves the child together with a NestedScrollView sibling. At the sibling's first recorded
 * position the child is shifted up by its full height, and it slides down into place as the
 * sibling's top rises to the child's bottom edge.
 */
package com.dallario.www.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

public class MineScrollBehavior extends CoordinatorLayout.Behavior<View> {

    private float deltaY;

    public MineScrollBehavior() {
    }

    public MineScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child,
                                   @NonNull View dependency) {
        return dependency instanceof NestedScrollView;
    }

    // 在滚动的时候回调，完成动画效果
    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child,
                                          @NonNull View dependency) {
        // The first gap seen is kept as the full range that later gaps are scaled against.
        if (deltaY == 0) {
            deltaY = dependency.getY() - child.getHeight();
        }
        // Example: deltaY 300 and child height 100; a sibling at y 250 gives v 150, ratio 0.5 and
        // translation -50, and at y 100 or above v is clamped to 0, giving translation 0.
        float v = dependency.getY() - child.getHeight() < 0 ? 0 : dependency.getY() - child.getHeight();
        float ratio = v / deltaY;
        child.setTranslationY(-ratio * child.getHeight());
        return true;
    }

}
