/*
 * Delivers onSwiped for a finished swipe once the list is idle, re-posting itself to the
 * RecyclerView while an item animation or a helper animation is still pending.
 */
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;

class SettleRunnable implements Runnable {

    final DragSwipeHelper helper;
    final DragSwipeHelper.SwipeAnimation animation;
    final int direction;

    SettleRunnable(DragSwipeHelper helper, DragSwipeHelper.SwipeAnimation animation, int direction) {
        this.helper = helper;
        this.animation = animation;
        this.direction = direction;
    }

    @Override
    public void run() {
        // Drops the call silently when the list is gone or detached, the animation was cancelled,
        // or the holder no longer has an adapter position.
        if (helper.recyclerView != null && helper.recyclerView.isAttachedToWindow() &&
                !animation.cancelled &&
                animation.viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            RecyclerView.ItemAnimator animator = helper.recyclerView.getItemAnimator();
            if ((animator == null || !animator.isRunning(null))
                    && !helper.hasPendingAnimations()) {
                helper.callback.onSwiped(animation.viewHolder, direction);
            } else {
                helper.recyclerView.post(this);
            }
        }
    }
}
