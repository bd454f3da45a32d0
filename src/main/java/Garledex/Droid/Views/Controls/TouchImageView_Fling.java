/*
 * Java side of a Runnable built from a view and two integer velocities, whose run is done by
 * managed code. The static block registers the run binding, the constructor activates the managed
 * object, and run crosses over on each call.
 */
package Garledex.Droid.Views.Controls;

import mono.android.IGCUserPeer;

public class TouchImageView_Fling implements IGCUserPeer, Runnable
{
	/**
	 * The run entry carries the managed Runnable invoker type as a fourth field because run comes
	 * from an interface.
	 */
	public static final String __md_methods = 
		"n_run:()V:GetRunHandler:Java.Lang.IRunnableInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
		"";
	static {
		mono.android.Runtime.register ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+Fling, Garledex.Droid", TouchImageView_Fling.class, __md_methods);
	}


	/**
	 * Only the exact class activates a managed object; a Java subclass has to do its own
	 * activation.
	 */
	public TouchImageView_Fling ()
	{
		if (getClass () == TouchImageView_Fling.class)
			mono.android.TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+Fling, Garledex.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The two velocities are boxed as Integer and described as System.Int32, in the same order as
	 * the array after the view.
	 */
	public TouchImageView_Fling (Garledex.Droid.Views.Controls.TouchImageView view, int velocityX, int velocityY)
	{
		if (getClass () == TouchImageView_Fling.class)
			mono.android.TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+Fling, Garledex.Droid", "Garledex.Droid.Views.Controls.TouchImageView.TouchImageView, Garledex.Droid:System.Int32, mscorlib:System.Int32, mscorlib", this, new java.lang.Object[] { view, velocityX, velocityY });
	}


	/**
	 * Calling this directly runs the managed body on the calling thread; it is not scheduled.
	 */
	public void run ()
	{
		n_run ();
	}

	private native void n_run ();

	/**
	 * Created lazily and only emptied, never set back to null, by the clear method.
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
