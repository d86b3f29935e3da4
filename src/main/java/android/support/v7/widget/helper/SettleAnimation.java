/*
 * Runs when a swipe's settle animation finishes, unless it was cancelled. A non-positive direction
 * hands the row back to the callback's clearView. A positive one queues the item view for removal,
 * marks the animation as removing and asks the helper to schedule the settle step.
 */
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;

class SettleAnimation extends DragSwipeHelper.SwipeAnimation {

    final DragSwipeHelper helper;
    final int direction;
    final RecyclerView.ViewHolder holder;

    SettleAnimation(DragSwipeHelper helper,
                    RecyclerView.ViewHolder viewHolder,
                    int actionState,
                    int type,
                    float startDx,
                    float startDy,
                    float targetX, float targetY, int direction, RecyclerView.ViewHolder holder) {
        // SwipeAnimation is an inner class of DragSwipeHelper, so its constructor must be bound to
        // a helper instance through this qualified super call.
        helper.super(viewHolder, actionState, type, startDx, startDy, targetX, targetY);
        this.helper = helper;
        this.direction = direction;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(android.support.v4.animation.ValueAnimatorCompat animation) {
        super.onAnimationEnd(animation);
        if (!cancelled) {
            if (direction <= 0) {
                helper.callback.clearView(helper.recyclerView, holder);
            } else {
                helper.pendingRemovals.add(holder.itemView);
                removing = true;
                if (direction > 0) {
                    helper.scheduleSettle(this, direction);
                }
            }
            // Either way, an overlay still showing this row's view is dropped once the animation
            // ends.
            if (helper.overlayView == holder.itemView) {
                helper.clearOverlay(holder.itemView);
            }
        }
    }
}
