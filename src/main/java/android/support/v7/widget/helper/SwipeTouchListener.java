/*
 * Feeds RecyclerView touch events into the helper's swipe state. Interception starts a gesture,
 * can grab a row whose animation is still running, and releases on cancel or up. Once a holder is
 * selected it returns true, so RecyclerView sends later events to onTouchEvent, which moves the
 * selection, hands off pointers and releases it. Both paths feed the gesture detector and the
 * velocity tracker, and they share activePointerId, where -1 means no pointer is followed.
 */
package android.support.v7.widget.helper;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class SwipeTouchListener implements RecyclerView.OnItemTouchListener {

    final DragSwipeHelper helper;

    SwipeTouchListener(DragSwipeHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        helper.gestureDetector.onTouchEvent(event);

        int action = MotionEventCompat.getActionMasked(event);
        // Action 0 starts a gesture: the first pointer becomes the active one and its position
        // becomes the start point before older state is reset.
        if (action == 0) {
            helper.activePointerId = MotionEventCompat.getPointerId(event, 0);
            helper.initialTouchX = event.getX();
            helper.initialTouchY = event.getY();

            helper.resetState();

            if (helper.selectedViewHolder == null) {
                DragSwipeHelper.SwipeAnimation animation = helper.findAnimation(event);
                if (animation != null) {
                    // Shifts the start point back by the running animation's offset so a row
                    // grabbed mid-flight keeps its place: a touch at x 300 over an offset of 120
                    // leaves initialTouchX at 180.
                    helper.initialTouchX -= animation.offsetX;
                    helper.initialTouchY -= animation.offsetY;
                    helper.endAnimation(animation.viewHolder, true);
                    // If the view was waiting for removal, it is taken off that queue and returned
                    // to rest through clearView before it is selected again.
                    if (helper.pendingRemovals.remove(animation.viewHolder.itemView)) {
                        helper.callback.clearView(helper.recyclerView, animation.viewHolder);
                    }
                    helper.select(animation.viewHolder, animation.actionState);
                    helper.moveSelected(event, helper.flags, 0);
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            helper.activePointerId = -1;
            helper.select(null, 0);
        } else if (helper.activePointerId != -1) {
            int index = MotionEventCompat.findPointerIndex(event, helper.activePointerId);
            if (index >= 0) {
                helper.processPointer(action, event, index);
            }
        }

        if (helper.velocityTracker != null) {
            helper.velocityTracker.addMovement(event);
        }
        return helper.selectedViewHolder != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) {
        helper.gestureDetector.onTouchEvent(event);
        if (helper.velocityTracker != null) {
            helper.velocityTracker.addMovement(event);
        }
        if (helper.activePointerId == -1) {
            return;
        }
        int action = MotionEventCompat.getActionMasked(event);
        int pointerIndex = MotionEventCompat.findPointerIndex(event, helper.activePointerId);
        //if pointerIndex == -1, should not process pointer
        if (pointerIndex >= 0) {
            helper.processPointer(action, event, pointerIndex);
        }

        RecyclerView.ViewHolder selected = helper.selectedViewHolder;
        if (selected == null) {
            return;
        }
        switch (action) {
            // Cancel clears the velocity samples, then falls through to the same release as up.
            case MotionEvent.ACTION_CANCEL:
                if (helper.velocityTracker != null) {
                    helper.velocityTracker.clear();
                }
                // fall through
            case MotionEvent.ACTION_UP:
                helper.select(null, 0);
                helper.activePointerId = -1;
                break;

            case MotionEventCompat.ACTION_POINTER_UP: {
                int pointerIndexLocal = MotionEventCompat.getActionIndex(event);
                final int pointerId = MotionEventCompat.getPointerId(event, pointerIndexLocal);
                if (pointerId == helper.activePointerId) {
                    // With two pointers, lifting the one at index 0 hands control to index 1, and
                    // lifting any other hands it to index 0; moveSelected still gets the lifted
                    // pointer's index.
                    final int newPointerIndex = pointerIndexLocal == 0 ? 1 : 0;
                    helper.activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                    helper.moveSelected(event, helper.flags, pointerIndexLocal);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (pointerIndex >= 0) {
                    helper.moveSelected(event, helper.flags, pointerIndex);
                    helper.updateViewHolder(selected);
                    // Drops any queued run of the helper's settleRunnable and runs it at once on
                    // each move, then redraws the list.
                    helper.recyclerView.removeCallbacks(helper.settleRunnable);
                    helper.settleRunnable.run();
                    helper.recyclerView.invalidate();
                }
                break;
            }
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A parent taking over the gesture releases the selection.
        if (disallowIntercept) {
            helper.select(null, 0);
        }
    }
}
