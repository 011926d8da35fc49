/*
 * Converts between dp and px using the display density, and finds the on-screen rectangles of
 * views or of the activity's root view. It also reads window and display sizes, choosing the API
 * by SDK level (R for window metrics, Q for cutouts). Several methods cast the `Context` to
 * `Activity`, so callers must pass an `Activity`. When the view passed to `getAbsoluteRect` is
 * null, it falls back to the root rectangle.
 */
package com.zendelia.visx.sdk.util.display

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.Display
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import kotlin.math.roundToInt

object DisplayUtil {
	fun getDensity  (context: Context) : Float {
		return context.resources.displayMetrics.density
	}

	/**
	 * Rounds to the nearest pixel. For example, 50 dp at density 2.75 gives 137.5, which rounds to
	 * 138.
	 */
	fun dpToPx      (dp     : Int    , context: Context) : Int {
		return (  dp * getDensity(context)).roundToInt()
	}

	/**
	 * Reverses `dpToPx` with rounding. For example, 138 px at density 2.75 gives about 50.18,
	 * which rounds to 50 dp.
	 */
	fun pxToDp      (px     : Int    , context: Context) : Int {
		return Math.round(px / getDensity(context))
	}

	//rect with respect to screen
	fun getAbsoluteRect     ( context : Context, view    : View?) : Rect {
		val rect: Rect = view?.let { getAbsoluteRect(view) }?:getRootRect(context)
		return rect
	}

	//rect with respect to screen
	fun getAbsoluteRect     ( view    : View):
			Rect {
		val location = IntArray(2)
		// `location[0]` and `location[1]` are the view's left and top in screen coordinates. A
		// view that has not been laid out yet has width and height 0, so it yields a zero-size
		// rectangle at its position.
		view.getLocationOnScreen(location)
		val rect = Rect()
		rect.set(
			location[0],
			location[1],
			location[0] + view.width,
			location[1] + view.height
		)
		return rect
	}


	fun getRootRect         ( context : Context) : Rect {
		// Get the root view
		val rootView = (context as Activity).findViewById<View>(
			android.R.id.content
		)!!.rootView;
		return getAbsoluteRect(rootView)
	}

	fun getVisibleRect    (view: View?) : Rect {
		val rect = Rect()
		// For a null view the returned `Rect` stays all zeros.
		view?.getGlobalVisibleRect(rect)
		return rect
	}

	fun getDisplay        (activity: Activity) : Display? {
		// Uses `Activity.display` on API 30 and later, and the deprecated `defaultDisplay` on
		// older versions.
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			activity.display
		} else
			@Suppress("DEPRECATION")
			activity.windowManager.defaultDisplay
	}

	fun getRealMetrics    (activity: Activity) : DisplayMetrics {
		val dm = DisplayMetrics()
		// `!!` throws if no display is available. Real metrics give the full physical display
		// size.
		getDisplay(activity)!!.getRealMetrics(dm)
		return dm
	}

	// window width without the system bars
	fun getWindowWidth(activity: Activity) : Int {
		var width = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			val windowMetrics = activity.windowManager.currentWindowMetrics
			val insets = windowMetrics.windowInsets
				.getInsetsIgnoringVisibility(
					WindowInsets.Type.systemBars()
				)
			// Subtracts the side system-bar insets. For example, bounds width 2400 with a 126 px
			// navigation bar on the right gives 2274.
			width = windowMetrics.bounds.width() - insets.left - insets.right
		}
		else
		{
			val displayMetrics = DisplayMetrics()
			@Suppress("DEPRECATION")
			activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
			width = displayMetrics.widthPixels
		}
		return width
	}

	fun getWindowHeight(activity: Activity) : Int {
		var height = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			val windowMetrics = activity.windowManager.currentWindowMetrics
			// Unlike `getWindowWidth`, no insets are subtracted here, so on API 30 and later the
			// height includes the system bars.
			height = windowMetrics.bounds.height()
		}
		else
		{
			val displayMetrics = DisplayMetrics()
			@Suppress("DEPRECATION")
			activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
			height = displayMetrics.heightPixels
		}
		return height
	}

	// space between the app window and the real screen height, minus the top cutout
	fun getAvailableSize(context: Context):Size
	{
		@Suppress("DEPRECATION")
		val windowSize1 = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
		val windowSize1Inner = Point()
		windowSize1.getSize(windowSize1Inner)
		val windowSize =  android.util.Size( windowSize1Inner.x, windowSize1Inner.y)

		val screenSize1 = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
		val screenSize1Inner = Point()
		screenSize1.getRealSize(screenSize1Inner)
		val screenSize =  android.util.Size( screenSize1Inner.x, screenSize1Inner.y)

		// Needs an `Activity` whose decor view is attached, so that `rootWindowInsets` is
		// available.
		val cutout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			(context as Activity).window.decorView.rootWindowInsets.displayCutout;
		} else {
			null
		}
		val statusHeight = if (cutout != null && cutout!!.boundingRectTop != null) cutout!!.boundingRectTop.height() else 0;


		// For example, a window height of 2160, a real height of 2400 and a top cutout of 80 give
		// `Size(width, 160)`. A window that fills the whole screen gives 0x0.
		return if (windowSize.height < screenSize.height)
			Size(windowSize.width, screenSize.height - windowSize.height - statusHeight)
		else Size(0,0);
	}


}
