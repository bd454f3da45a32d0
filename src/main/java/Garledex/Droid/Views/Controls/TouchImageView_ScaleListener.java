/*
 * Pinch-scale listener whose begin, scale and end callbacks run in managed code, built with the
 * view it serves. The callbacks arrive in order: onScaleBegin once, then onScale for each step,
 * then onScaleEnd, and all three pass on the same ScaleGestureDetector.
 */
package Garledex.Droid.Views.Controls;

import mono.android.IGCUserPeer;

public class TouchImageView_ScaleListener extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener implements IGCUserPeer
{
	/**
	 * There are three entries and none has a fourth field, because the methods override
	 * SimpleOnScaleGestureListener.
	 */
	public static final String __md_methods = 
		"n_onScaleBegin:(Landroid/view/ScaleGestureDetector;)Z:GetOnScaleBegin_Landroid_view_ScaleGestureDetector_Handler\n" +
		"n_onScale:(Landroid/view/ScaleGestureDetector;)Z:GetOnScale_Landroid_view_ScaleGestureDetector_Handler\n" +
		"n_onScaleEnd:(Landroid/view/ScaleGestureDetector;)V:GetOnScaleEnd_Landroid_view_ScaleGestureDetector_Handler\n" +
		"";
	static {
		mono.android.Runtime.register ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+ScaleListener, Garledex.Droid", TouchImageView_ScaleListener.class, __md_methods);
	}


	/**
	 * The framework base constructor runs first, and the managed object is activated only when the
	 * exact class is this one.
	 */
	public TouchImageView_ScaleListener ()
	{
		super ();
		if (getClass () == TouchImageView_ScaleListener.class)
			mono.android.TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+ScaleListener, Garledex.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The view reaches the managed constructor as the only element of the argument array.
	 */
	public TouchImageView_ScaleListener (Garledex.Droid.Views.Controls.TouchImageView view)
	{
		super ();
		if (getClass () == TouchImageView_ScaleListener.class)
			mono.android.TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+ScaleListener, Garledex.Droid", "Garledex.Droid.Views.Controls.TouchImageView.TouchImageView, Garledex.Droid", this, new java.lang.Object[] { view });
	}


	/**
	 * A false result makes ScaleGestureDetector ignore the rest of this gesture, so neither
	 * onScale nor onScaleEnd is called for it.
	 */
	public boolean onScaleBegin (android.view.ScaleGestureDetector detector)
	{
		return n_onScaleBegin (detector);
	}

	private native boolean n_onScaleBegin (android.view.ScaleGestureDetector detector);


	/**
	 * Returning true lets the detector start the next scale factor afresh, while false lets it
	 * keep building on the current factor.
	 */
	public boolean onScale (android.view.ScaleGestureDetector detector)
	{
		return n_onScale (detector);
	}

	private native boolean n_onScale (android.view.ScaleGestureDetector detector);


	/**
	 * Called once when the pinch ends, with nothing returned; the detector's last focus and span
	 * are still readable.
	 */
	public void onScaleEnd (android.view.ScaleGestureDetector detector)
	{
		n_onScaleEnd (detector);
	}

	private native void n_onScaleEnd (android.view.ScaleGestureDetector detector);

	/**
	 * Keeps Java objects referenced by managed code reachable until monodroidClearReferences runs.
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
