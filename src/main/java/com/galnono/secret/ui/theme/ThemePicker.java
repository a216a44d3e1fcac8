/*
 * Builds the theme choice view and keeps it in step with AppConfig.themeColor. The constructor
 * inflates the layout, highlights the current theme and gives each color swatch its own throttled
 * listener. Picking a different color updates the global value, repaints the highlight and title
 * bar, saves the choice under "Theme" in the "Config" preferences, and sends message 1 to the
 * caller's handler. The caller shows the view from getRootView.
 */
package com.galnono.secret.ui.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnono.secret.R;
import com.galnono.secret.common.AppConfig;

public class ThemePicker {

	private Context context;
	private LayoutInflater inflater;
	private View rootView;
	private View redView;
	private View greenView;
	private View orangeView;
	private RelativeLayout titleLayout;
	private SharedPreferences prefs;
	
	/**
	 * Supplied by the caller; it receives message 1 after each actual theme change.
	 */
	private Handler handler;
	
	public ThemePicker(Context context, LayoutInflater inflater, Handler handler) {
		this.context = context;
		this.inflater = inflater;
		this.handler = handler;
		
		initViews();
		bindListeners();
	}

	private void initViews() {
		// Inflated with no parent, so the caller must attach getRootView to its own container.
		rootView = inflater.inflate(R.layout.theme, null);
		redView = rootView.findViewById(R.id.theme_red_view);
		greenView = rootView.findViewById(R.id.theme_green_view);
		orangeView = rootView.findViewById(R.id.theme_orange_view);
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.theme_title_layout);
		
		prefs = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
		
		// This runs before the listeners are bound, so the highlight matches the current theme
		// from the start.
		applyTheme();
	}

	private void bindListeners() {
		redView.setOnClickListener(new RedThemeListener(this));
		greenView.setOnClickListener(new GreenThemeListener(this));
		orangeView.setOnClickListener(new OrangeThemeListener(this));
	}

	final void setTheme(String theme) {
		// Picking the active color again does nothing: no save and no message. Example: with green
		// active, clicking green returns at once, while clicking red sets "red", repaints, saves
		// and notifies.
		if (!AppConfig.themeColor.equals(theme)) {
			AppConfig.themeColor = theme;
			applyTheme();
			// commit writes on the calling thread, after the in-memory value and repaint have
			// already changed.
			prefs.edit().putString("Theme", theme).commit();
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * One swatch gets the selection background and the other two are cleared with resource 0; an
	 * unknown theme changes nothing.
	 */
	private void applyTheme() {
		if (AppConfig.themeColor.equals("red")) {
			redView.setBackgroundResource(R.drawable.theme_selected_bg);
			greenView.setBackgroundResource(0);
			orangeView.setBackgroundResource(0);
			titleLayout.setBackgroundResource(R.drawable.red_bar_bg);
			
		} else if (AppConfig.themeColor.equals("green")) {
			greenView.setBackgroundResource(R.drawable.theme_selected_bg);
			redView.setBackgroundResource(0);
			orangeView.setBackgroundResource(0);
			titleLayout.setBackgroundResource(R.drawable.green_bar_bg);

		} else if (AppConfig.themeColor.equals("orange")) {
			orangeView.setBackgroundResource(R.drawable.theme_selected_bg);
			redView.setBackgroundResource(0);
			greenView.setBackgroundResource(0);
			titleLayout.setBackgroundResource(R.drawable.orange_bar_bg);
		}
	}
	
	public View getRootView()
	{
		return this.rootView;
	}
}
