/*
 * A LinearLayout menu row that inflates the residemenu_item layout into itself and exposes its
 * icon and title views. Every constructor runs initViews before touching either view, because both
 * fields stay null until the inflated children are found. The setters change the icon or title
 * afterwards.
 */
package com.briritia.garledex.mvp.main.menu.reside_menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritia.garledex.R;

public class ResideMenuItem extends LinearLayout {

	/** menu item  icon */
	private ImageView iv_icon;
	/** menu item  title */
	private TextView tv_title;

	public ResideMenuItem(Context context) {
		super(context);
		initViews(context);
	}

	public ResideMenuItem(Context context, int icon, int title) {
		super(context);
		initViews(context);
		iv_icon.setImageResource(icon);
		tv_title.setText(title);
	}

	public ResideMenuItem(Context context, int icon, String title) {
		super(context);
		initViews(context);
		iv_icon.setImageResource(icon);
		tv_title.setText(title);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly, so the findViewById
		// calls below can locate them.
		inflater.inflate(R.layout.residemenu_item, this);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	public void setIcon(int icon) {
		iv_icon.setImageResource(icon);
	}

	public void setTitle(int title) {
		tv_title.setText(title);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}
}
