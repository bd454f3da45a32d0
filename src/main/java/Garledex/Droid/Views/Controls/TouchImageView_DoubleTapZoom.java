/*
 * Java side of a Runnable whose run method is carried out by managed code, built with a target
 * view, a zoom target, a focus point and a stretch flag. Posting it to a handler or view runs the
 * managed step.
 */
package Garledex.Droid.Views.Controls;

import mono.android.IGCUserPeer;

public class TouchImageView_DoubleTapZoom implements IGCUserPeer, Runnable
{
	/**
	 * The fourth field names the managed invoker type for the Java Runnable interface, because run
	 * comes from an interface and not from a superclass.
	 */
	public static final String __md_methods = 
		"n_run:()V:GetRunHandler:Java.Lang.IRunnableInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
		"";
	static {
		mono.android.Runtime.register ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+DoubleTapZoom, Garledex.Droid", TouchImageView_DoubleTapZoom.class, __md_methods);
	}


	public TouchImageView_DoubleTapZoom ()
	{
		// The empty signature string matches the empty argument array, so the managed type is
		// activated through its parameterless constructor.
		if (getClass () == TouchImageView_DoubleTapZoom.class)
			mono.android.TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+DoubleTapZoom, Garledex.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The type list gives the view, three System.Single values and a System.Boolean in the same
	 * order as the array; the float and boolean arguments are boxed.
	 */
	public TouchImageView_DoubleTapZoom (Garledex.Droid.Views.Controls.TouchImageView view, float targetZoom, float focusX, float focusY, boolean stretchImageToSuper)
	{
		if (getClass () == TouchImageView_DoubleTapZoom.class)
			mono.android.TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+DoubleTapZoom, Garledex.Droid", "Garledex.Droid.Views.Controls.TouchImageView.TouchImageView, Garledex.Droid:System.Single, mscorlib:System.Single, mscorlib:System.Single, mscorlib:System.Boolean, mscorlib", this, new java.lang.Object[] { view, targetZoom, focusX, focusY, stretchImageToSuper });
	}


	/**
	 * Each call crosses into managed code, so when the step repeats it is the managed side that
	 * posts the object again.
	 */
	public void run ()
	{
		n_run ();
	}

	private native void n_run ();

	/**
	 * Holds Java objects that the managed side refers to, so the Java garbage collector keeps them
	 * until monodroidClearReferences empties the list.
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
