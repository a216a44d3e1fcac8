/*
 * One shared click gate: a click is allowed unless the last allowed click was within 300 ms, and
 * only allowed clicks reset the timer.
 */
package com.galnono.secret.ui.base;

/**
 * 按钮连续点击检测
 *
 */
public class ThrottleGuard {

	public boolean enabled = false;
	// 最近一次的点击时间
	private long lastClickTime = 0L;
	// 点击间隔
	private long intervalMillis = 300L;

	private static ThrottleGuard instance;

	private ThrottleGuard() {
	}

	public static ThrottleGuard getInstance() {
		if (instance == null) {
			instance = new ThrottleGuard();
		}
		return instance;
	}

	public boolean isClickAllowed() {
		long time = System.currentTimeMillis();
		// Zero means no click yet. Example: clicks at 1000 and 1250 ms give the second one a gap
		// of 250, so it is refused.
		if (0L != lastClickTime && Math.abs(time - lastClickTime) <= intervalMillis) {
			return false;
		} else {
			lastClickTime = time;
			return true;
		}
	}
}
