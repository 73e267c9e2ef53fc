/*
 * Turns two-finger touches into a rotation angle in degrees. Pointers are tracked by id, with -1
 * meaning none. When the second finger goes down, both start positions are stored. Each later move
 * compares the line between the two current positions with that starting line and notifies the
 * listener. The angle is therefore the total turn since the second finger went down, not the step
 * since the last event, and it keeps its last value after the gesture ends.
 */
package com.elvolix.photo.App_collagelibraryy;

import android.view.MotionEvent;

public class RotationGestureDetector {
    private float angle;
    private OnRotationListener listener;
    private float firstX;
    private float firstY;
    private float secondX;
    private float secondY;

    private int firstPointerId;
    private int secondPointerId;

    public RotationGestureDetector( OnRotationListener listener) {
        this.listener = listener;

        this.firstPointerId = -1;
        this.secondPointerId = -1;
    }

    /**
     * Subtracts the current line's atan2 from the starting line's atan2 and converts the result to
     * degrees. The % 360 keeps it inside (-360, 360), and the two checks fold it into [-180, 180].
     * Example: start at 170 and current at -170 give 340, which becomes -20. A horizontal start
     * and a line now pointing down the screen, at 90 because y grows downward, give -90.
     */
    private float computeAngle(
            float firstX,
            float firstY,
            float secondX,
            float secondY,
            float nfirstX,
            float nfirstY,
            float nsecondX,
            float nsecondY
    ) {
        float angle = (float) Math.toDegrees(
                ((float) Math.atan2(secondY - firstY, secondX - firstX) - (float) Math.atan2(nsecondY - nfirstY, nsecondX - nfirstX))
        ) % 360;

        if (angle < -180) {
            angle += 360;
        }

        if (angle > 180) {
            angle -= 360;
        }

        return angle;
    }

    public float getAngle() {
        return this.angle;
    }

    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.firstPointerId = event.getPointerId( event.getActionIndex());

                break;

            // A third finger also arrives here. Its id replaces secondPointerId and the start
            // positions are captured again.
            case MotionEvent.ACTION_POINTER_DOWN:
                this.secondPointerId = event.getPointerId( event.getActionIndex());

                int firstPointerIndex = event.findPointerIndex( this.firstPointerId);
                int secondPointerIndex = event.findPointerIndex(this.secondPointerId);
                int pointerCount = event.getPointerCount();

                // only read coordinates of pointers whose index lies within the event
                if (
                        firstPointerIndex >= 0 && firstPointerIndex < pointerCount &&
                                secondPointerIndex >= 0 && secondPointerIndex < pointerCount
                ) {
                    this.firstX = event.getX( firstPointerIndex);
                    this.firstY = event.getY( firstPointerIndex);

                    this.secondX = event.getX( secondPointerIndex);
                    this.secondY = event.getY( secondPointerIndex);
                } else {
                    // If either pointer cannot be found in this event, the second id is dropped,
                    // so moves are ignored until another pointer goes down.
                    this.secondPointerId = -1;
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Cleared whichever finger lifted. The remaining finger alone never produces a
                // rotation.
                this.secondPointerId = -1;

                break;

            case MotionEvent.ACTION_CANCEL:
                this.firstPointerId = -1;
                this.secondPointerId = -1;

                break;

            case MotionEvent.ACTION_UP:
                this.firstPointerId = -1;

                break;

            case MotionEvent.ACTION_MOVE:
                if (this.firstPointerId != -1 && this.secondPointerId != -1) {
                    firstPointerIndex = event.findPointerIndex( this.firstPointerId);
                    secondPointerIndex = event.findPointerIndex(this.secondPointerId);
                    pointerCount = event.getPointerCount();

                    // only read coordinates of pointers whose index lies within the event
                    if (
                            firstPointerIndex >= 0 && firstPointerIndex < pointerCount &&
                                    secondPointerIndex >= 0 && secondPointerIndex < pointerCount
                    ) {
                        float nfirstX = event.getX(firstPointerIndex);
                        float nfirstY = event.getY(firstPointerIndex);
                        float nsecondX = event.getX(secondPointerIndex);
                        float nsecondY = event.getY(secondPointerIndex);

                        this.angle = this.computeAngle(
                                this.firstX,
                                this.firstY,
                                this.secondX,
                                this.secondY,

                                nfirstX,
                                nfirstY,
                                nsecondX,
                                nsecondY
                        );

                        if (this.listener != null) {
                            this.listener.onRotate(this);
                        }
                    }
                }

                break;
        }

        // Returns true for every event, including ones that change nothing.
        return true;
    }

    public interface OnRotationListener {
        void onRotate(RotationGestureDetector rotationDetector);
    }
}
