/*
 * A registry that maps sequential integer ids to loading-indicator classes. The static block seeds
 * it with three built-in types when the class loads, and addIndicator lets other types be
 * registered after them.
 */
package com.tencent.qcloud.tim.uikit.component.widgets.loadingview;

import android.util.SparseArray;

import com.tencent.qcloud.tim.uikit.component.widgets.loadingview.indicators.BallPulseIndicator;
import com.tencent.qcloud.tim.uikit.component.widgets.loadingview.indicators.BallSpinFadeLoaderIndicator;
import com.tencent.qcloud.tim.uikit.component.widgets.loadingview.indicators.LineSpinFadeLoaderIndicator;

public class Indicators {
	public static final SparseArray<Class<? extends Indicator>> INDICATORS = new SparseArray<>();

	static {
		addIndicator(BallPulseIndicator.class);
		addIndicator(BallSpinFadeLoaderIndicator.class);
		addIndicator(LineSpinFadeLoaderIndicator.class);
	}

	public static void addIndicator (Class<? extends Indicator> clazz) {
		// The new id is the current size, so the built-ins get 0, 1 and 2 in the order they are
		// added and later classes continue from 3; adding the same class again gives it a second
		// id.
		INDICATORS.append(INDICATORS.size(), clazz);
	}
}
