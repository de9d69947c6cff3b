// Stand-in for ethanhua's Skeleton ViewSkeletonScreen (not served): show() puts a placeholder layout in the
// place of a view (same parent, position and layout params) until hide() puts the view back.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen {
    private final View view;
    private final int layoutRes;
    private View skeleton;

    private ViewSkeletonScreen(Builder builder) {
        view = builder.view;
        layoutRes = builder.layoutRes;
    }

    public void show() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null || skeleton != null) {
            return;
        }
        skeleton = LayoutInflater.from(view.getContext()).inflate(layoutRes, parent, false);
        int index = parent.indexOfChild(view);
        parent.removeView(view);
        parent.addView(skeleton, index, view.getLayoutParams());
    }

    public void hide() {
        if (skeleton == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeleton.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeleton);
            parent.removeView(skeleton);
            parent.addView(view, index, view.getLayoutParams());
        }
        skeleton = null;
    }

    public static class Builder extends SkeletonBuilder<Builder> {
        private final View view;

        public Builder(View view) {
            this.view = view;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
