/*
 * Gesture listener whose tap, long press, fling and double-tap callbacks run in managed code,
 * built with the view it serves. It extends SimpleOnGestureListener, so a callback that has no
 * override keeps the framework default; for example onDown returns false. Five callbacks are bound
 * in the method table and each one forwards its event unchanged.
 */
package Garledex.Droid.Views.Controls;

import mono.android.IGCUserPeer;

public class TouchImageView_GestureListener extends android.view.GestureDetector.SimpleOnGestureListener implements IGCUserPeer
{
	/**
	 * These entries have no fourth field because each one overrides a superclass method, not an
	 * interface method.
	 */
	public static final String __md_methods = 
		"n_onSingleTapConfirmed:(Landroid/view/MotionEvent;)Z:GetOnSingleTapConfirmed_Landroid_view_MotionEvent_Handler\n" +
		"n_onLongPress:(Landroid/view/MotionEvent;)V:GetOnLongPress_Landroid_view_MotionEvent_Handler\n" +
		"n_onFling:(Landroid/view/MotionEvent;Landroid/view/MotionEvent;FF)Z:GetOnFling_Landroid_view_MotionEvent_Landroid_view_MotionEvent_FFHandler\n" +
		"n_onDoubleTap:(Landroid/view/MotionEvent;)Z:GetOnDoubleTap_Landroid_view_MotionEvent_Handler\n" +
		"n_onDoubleTapEvent:(Landroid/view/MotionEvent;)Z:GetOnDoubleTapEvent_Landroid_view_MotionEvent_Handler\n" +
		"";
	static {
		mono.android.Runtime.register ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+GestureListener, Garledex.Droid", TouchImageView_GestureListener.class, __md_methods);
	}


	/**
	 * super() runs the framework base constructor before the managed object is activated.
	 */
	public TouchImageView_GestureListener ()
	{
		super ();
		if (getClass () == TouchImageView_GestureListener.class)
			mono.android.TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+GestureListener, Garledex.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The view passed in reaches the managed constructor as the only element of the argument
	 * array.
	 */
	public TouchImageView_GestureListener (Garledex.Droid.Views.Controls.TouchImageView view)
	{
		super ();
		if (getClass () == TouchImageView_GestureListener.class)
			mono.android.TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+GestureListener, Garledex.Droid", "Garledex.Droid.Views.Controls.TouchImageView.TouchImageView, Garledex.Droid", this, new java.lang.Object[] { view });
	}


	/**
	 * The return value goes back to GestureDetector, where true marks the confirmed single tap as
	 * handled.
	 */
	public boolean onSingleTapConfirmed (android.view.MotionEvent event)
	{
		return n_onSingleTapConfirmed (event);
	}

	private native boolean n_onSingleTapConfirmed (android.view.MotionEvent event);


	/**
	 * A long press has no return value, so the managed code cannot report it as consumed through
	 * this call.
	 */
	public void onLongPress (android.view.MotionEvent event)
	{
		n_onLongPress (event);
	}

	private native void n_onLongPress (android.view.MotionEvent event);


	/**
	 * e1 is the down event that began the fling and e2 the current move; the float velocities are
	 * given in pixels per second.
	 */
	public boolean onFling (android.view.MotionEvent e1, android.view.MotionEvent e2, float velocityX, float velocityY)
	{
		return n_onFling (e1, e2, velocityX, velocityY);
	}

	private native boolean n_onFling (android.view.MotionEvent e1, android.view.MotionEvent e2, float velocityX, float velocityY);


	/**
	 * This fires on the second tap's down event, while onDoubleTapEvent below also gets the later
	 * move and up events of that tap.
	 */
	public boolean onDoubleTap (android.view.MotionEvent event)
	{
		return n_onDoubleTap (event);
	}

	private native boolean n_onDoubleTap (android.view.MotionEvent event);


	public boolean onDoubleTapEvent (android.view.MotionEvent event)
	{
		return n_onDoubleTapEvent (event);
	}

	private native boolean n_onDoubleTapEvent (android.view.MotionEvent event);

	/**
	 * References held here last until monodroidClearReferences is called.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
