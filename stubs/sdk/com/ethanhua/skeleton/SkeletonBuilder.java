// Stand-in for what ethanhua's Skeleton builders share (not served): the placeholder layout to load. The
// shimmer options are accepted for the builder chain; the placeholders are drawn still.
package com.ethanhua.skeleton;

@SuppressWarnings("unchecked")
public abstract class SkeletonBuilder<B extends SkeletonBuilder<B>> {
    int layoutRes;

    public B load(int layoutRes) {
        this.layoutRes = layoutRes;
        return (B) this;
    }

    public B shimmer(boolean shimmer) {
        return (B) this;
    }

    public B angle(int angle) {
        return (B) this;
    }

    public B duration(int duration) {
        return (B) this;
    }

    public B color(int colorRes) {
        return (B) this;
    }
}
