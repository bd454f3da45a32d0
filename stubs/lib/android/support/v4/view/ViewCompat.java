// Stand-in for android.support.v4.view.ViewCompat of the old support library
// (com.android.support:support-compat), which graphview 4.2.2 (com.jjoe64, built against
// support-v4 27.1.1) calls to redraw while scrolling and zooming. The app is on AndroidX: its
// Gradle build rewrote graphview onto androidx.core (the jetifier); support-v4 27.1.1 is not
// served, and the served 28.0.0 AARs would link a second copy of androidx.core's resources.
// Only the member graphview calls, passed on to androidx.core's ViewCompat.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void postInvalidateOnAnimation(View view) {
        androidx.core.view.ViewCompat.postInvalidateOnAnimation(view);
    }
}
