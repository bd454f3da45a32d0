// Stand-in for android.support.v4.widget.EdgeEffectCompat of the old support library
// (com.android.support:support-core-ui), which graphview 4.2.2 (com.jjoe64, built against
// support-v4 27.1.1) calls from its Viewport to draw the overscroll glow. The app is on AndroidX:
// its Gradle build rewrote graphview onto androidx.core (the jetifier); support-v4 27.1.1 is not
// served, and the served 28.0.0 AARs would link a second copy of androidx.core's resources.
// Only the members graphview calls, each passed on to androidx.core's EdgeEffectCompat.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;

public final class EdgeEffectCompat {
    private final androidx.core.widget.EdgeEffectCompat edge;

    public EdgeEffectCompat(Context context) {
        edge = new androidx.core.widget.EdgeEffectCompat(context);
    }

    public void setSize(int width, int height) {
        edge.setSize(width, height);
    }

    public boolean isFinished() {
        return edge.isFinished();
    }

    public boolean onPull(float deltaDistance) {
        return edge.onPull(deltaDistance);
    }

    public boolean onRelease() {
        return edge.onRelease();
    }

    public boolean draw(Canvas canvas) {
        return edge.draw(canvas);
    }
}
