/*
 * Exposes a custom ImageView to Android as a Java class whose behaviour lives in managed code: the
 * static block registers the class and its method table with the Mono runtime, each constructor
 * creates the matching managed object, and each overridden view method passes its arguments
 * straight to a native n_ method that the runtime binds to managed code. Image setters, scale
 * type, state save and restore, drawing, measuring, size changes and scroll queries all take this
 * same path. The reference list at the end keeps Java objects alive while managed code refers to
 * them.
 */
package Garledex.Droid.Views.Controls;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

// Java peer of the managed TouchImageView; every override forwards to the managed implementation.
public class TouchImageView extends ImageView implements IGCUserPeer
{
	/**
	 * Each line has the form native method name, colon, JNI signature, colon, name of the managed
	 * handler getter, and the lines are separated by newlines. For example "n_onMeasure:(II)V"
	 * binds a void method taking two ints. The trailing empty string only ends the concatenation,
	 * so a new override needs its own line here as well as a matching native method.
	 */
	public static final String __md_methods = 
		"n_setOnTouchListener:(Landroid/view/View$OnTouchListener;)V:GetSetOnTouchListener_Landroid_view_View_OnTouchListener_Handler\n" +
		"n_setImageResource:(I)V:GetSetImageResource_IHandler\n" +
		"n_setImageBitmap:(Landroid/graphics/Bitmap;)V:GetSetImageBitmap_Landroid_graphics_Bitmap_Handler\n" +
		"n_setImageDrawable:(Landroid/graphics/drawable/Drawable;)V:GetSetImageDrawable_Landroid_graphics_drawable_Drawable_Handler\n" +
		"n_setImageURI:(Landroid/net/Uri;)V:GetSetImageURI_Landroid_net_Uri_Handler\n" +
		"n_setScaleType:(Landroid/widget/ImageView$ScaleType;)V:GetSetScaleType_Landroid_widget_ImageView_ScaleType_Handler\n" +
		"n_getScaleType:()Landroid/widget/ImageView$ScaleType;:GetGetScaleTypeHandler\n" +
		"n_onSaveInstanceState:()Landroid/os/Parcelable;:GetOnSaveInstanceStateHandler\n" +
		"n_onRestoreInstanceState:(Landroid/os/Parcelable;)V:GetOnRestoreInstanceState_Landroid_os_Parcelable_Handler\n" +
		"n_onDraw:(Landroid/graphics/Canvas;)V:GetOnDraw_Landroid_graphics_Canvas_Handler\n" +
		"n_onConfigurationChanged:(Landroid/content/res/Configuration;)V:GetOnConfigurationChanged_Landroid_content_res_Configuration_Handler\n" +
		"n_onMeasure:(II)V:GetOnMeasure_IIHandler\n" +
		"n_onSizeChanged:(IIII)V:GetOnSizeChanged_IIIIHandler\n" +
		"n_canScrollHorizontally:(I)Z:GetCanScrollHorizontally_IHandler\n" +
		"n_canScrollVertically:(I)Z:GetCanScrollVertically_IHandler\n" +
		"";
	static {
		// Runs once, when the class is loaded and before any constructor, so the native methods
		// are bound before the first instance can call them; the first argument is the managed
		// type name and assembly the class maps to.
		mono.android.Runtime.register ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView, Garledex.Droid", TouchImageView.class, __md_methods);
	}


	/**
	 * Used when the view is created in code with only a context.
	 */
	public TouchImageView (Context context)
	{
		super (context);
		// The managed object is activated only when the exact class is this one; a Java subclass
		// skips this so that its own constructor can activate its own managed type and no second
		// managed object is made.
		if (getClass () == TouchImageView.class)
			TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView, Garledex.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	/**
	 * The layout inflater uses this constructor. The second string lists the managed parameter
	 * types separated by colons, one for each element of the object array and in the same order.
	 */
	public TouchImageView (Context context, AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == TouchImageView.class)
			TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView, Garledex.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	/**
	 * The int style attribute is boxed into the Object array and described as System.Int32, so the
	 * third type name in the list lines up with the third array element.
	 */
	public TouchImageView (Context context, AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == TouchImageView.class)
			TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView, Garledex.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	/**
	 * Four colon-separated type names match the four arguments; adding or reordering a parameter
	 * means changing both the list and the array.
	 */
	public TouchImageView (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super (context, attrs, defStyleAttr, defStyleRes);
		if (getClass () == TouchImageView.class)
			TypeManager.Activate ("Garledex.Droid.Views.Controls.TouchImageView.TouchImageView, Garledex.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr, defStyleRes });
	}


	/**
	 * The framework listener is not passed to super here, so the managed side decides what becomes
	 * of it.
	 */
	@Override
	public void setOnTouchListener (View.OnTouchListener listener)
	{
		n_setOnTouchListener (listener);
	}

	private native void n_setOnTouchListener (View.OnTouchListener listener);


	@Override
	public void setImageResource (int resId)
	{
		n_setImageResource (resId);
	}

	private native void n_setImageResource (int resId);


	@Override
	public void setImageBitmap (Bitmap bitmap)
	{
		n_setImageBitmap (bitmap);
	}

	private native void n_setImageBitmap (Bitmap bitmap);


	@Override
	public void setImageDrawable (Drawable drawable)
	{
		n_setImageDrawable (drawable);
	}

	private native void n_setImageDrawable (Drawable drawable);


	@Override
	public void setImageURI (Uri uri)
	{
		n_setImageURI (uri);
	}

	private native void n_setImageURI (Uri uri);


	@Override
	public void setScaleType (ImageView.ScaleType scaleType)
	{
		n_setScaleType (scaleType);
	}

	private native void n_setScaleType (ImageView.ScaleType scaleType);


	/**
	 * The scale type comes from the managed side, not from ImageView's own field, so it matches
	 * what the managed setScaleType stored.
	 */
	@Override
	public ImageView.ScaleType getScaleType ()
	{
		return n_getScaleType ();
	}

	private native ImageView.ScaleType n_getScaleType ();


	/**
	 * The Parcelable returned to the framework is whatever the managed side builds;
	 * onRestoreInstanceState later receives that same object back.
	 */
	@Override
	public Parcelable onSaveInstanceState ()
	{
		return n_onSaveInstanceState ();
	}

	private native Parcelable n_onSaveInstanceState ();


	@Override
	public void onRestoreInstanceState (Parcelable state)
	{
		n_onRestoreInstanceState (state);
	}

	private native void n_onRestoreInstanceState (Parcelable state);


	/**
	 * The canvas is drawn only if the managed side draws it or calls the base implementation.
	 */
	@Override
	public void onDraw (Canvas canvas)
	{
		n_onDraw (canvas);
	}

	private native void n_onDraw (Canvas canvas);


	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		n_onConfigurationChanged (newConfig);
	}

	private native void n_onConfigurationChanged (Configuration newConfig);


	/**
	 * Android requires onMeasure to set a measured dimension, so the managed handler has to do
	 * that.
	 */
	@Override
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		n_onMeasure (widthMeasureSpec, heightMeasureSpec);
	}

	private native void n_onMeasure (int widthMeasureSpec, int heightMeasureSpec);


	@Override
	public void onSizeChanged (int width, int height, int oldWidth, int oldHeight)
	{
		n_onSizeChanged (width, height, oldWidth, oldHeight);
	}

	private native void n_onSizeChanged (int width, int height, int oldWidth, int oldHeight);


	/**
	 * The view system and scrolling parents use this answer to decide whether horizontal drags go
	 * to this view; the direction is negative for left and positive for right.
	 */
	@Override
	public boolean canScrollHorizontally (int direction)
	{
		return n_canScrollHorizontally (direction);
	}

	private native boolean n_canScrollHorizontally (int direction);


	@Override
	public boolean canScrollVertically (int direction)
	{
		return n_canScrollVertically (direction);
	}

	private native boolean n_canScrollVertically (int direction);

	// Keeps managed-referenced objects reachable from the Java side
	private ArrayList refList;
	/**
	 * The list is created the first time it is needed, so peers that never get a reference
	 * allocate nothing.
	 */
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new ArrayList ();
		refList.add (obj);
	}

	/**
	 * The list is emptied but kept, so later additions reuse it; calling this before any addition
	 * does nothing.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
