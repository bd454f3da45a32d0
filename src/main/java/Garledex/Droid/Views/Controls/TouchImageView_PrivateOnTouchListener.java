/*
 * Touch listener whose onTouch decision is made in managed code, built with the view it serves.
 * Each MotionEvent and its source view go to the managed side, and the boolean result goes back to
 * the view system unchanged.
 */
package Garledex.Droid.Views.Controls;

import android.view.View;

import mono.android.IGCUserPeer;

public class TouchImageView_PrivateOnTouchListener implements IGCUserPeer, View.OnTouchListener
{
	/**
	 * The fourth field names the managed invoker type for View.OnTouchListener, because onTouch
	 * comes from an interface.
	 */
	public static final String __md_methods = 
		"n_onTouch:(Landroid/view/View;Landroid/view/MotionEvent;)Z:GetOnTouch_Landroid_view_View_Landroid_view_MotionEvent_Handler:Android.Views.View/IOnTouchListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
		"";
	static {
		mono.android.Runtime.register ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+PrivateOnTouchListener, Garledex.Droid", TouchImageView_PrivateOnTouchListener.class, __md_methods);
	}


	/**
	 * Here super() is Object's constructor, since this class only implements interfaces.
	 */
	public TouchImageView_PrivateOnTouchListener ()
	{
		super ();
		if (getClass () == TouchImageView_PrivateOnTouchListener.class)
			mono.android.TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+PrivateOnTouchListener, Garledex.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The view is passed to managed activation as the only argument.
	 */
	public TouchImageView_PrivateOnTouchListener (Garledex.Droid.Views.Controls.TouchImageView view)
	{
		super ();
		if (getClass () == TouchImageView_PrivateOnTouchListener.class)
			mono.android.TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView+PrivateOnTouchListener, Garledex.Droid", "Garledex.Droid.Views.Controls.TouchImageView.TouchImageView, Garledex.Droid", this, new java.lang.Object[] { view });
	}


	/**
	 * Returning false lets the view go on to its own touch handling, while true consumes the
	 * event.
	 */
	public boolean onTouch (android.view.View view, android.view.MotionEvent event)
	{
		return n_onTouch (view, event);
	}

	private native boolean n_onTouch (android.view.View view, android.view.MotionEvent event);

	/**
	 * Lazily created, so an instance that never receives a reference keeps this field null.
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
