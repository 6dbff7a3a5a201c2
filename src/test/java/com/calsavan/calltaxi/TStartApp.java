package com.calsavan.calltaxi;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsavan.calltaxi.fragment.TLoginFragment;
import com.calsavan.calltaxi.utils.TPageCtrl;

/**
 * The README's start command (not part of the test run): starts the server stand-in and the app, prints what the
 * first screen shows and saves a picture of it under target/. Not logged in, the first screen is the login page over
 * the home map: it goes back once, as a passenger would, and shows the home screen too.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TStartApp extends TAppTestBase {

	@Test
	public void start() throws Exception {
		startApp();
		show("first-screen");
		// Backing out of the login page once uncovers the home map beneath it.
		if (TPageCtrl.getLastFragment() instanceof TLoginFragment) {
			TPageCtrl.backFragment();
			show("home-screen");
		}
	}

	private void show(String name) throws Exception {
		// The condition is always true, so this passes through waitFor once before the screen is
		// read.
		waitFor(() -> true);
		View root = activity.getWindow().getDecorView();
		System.out.println("screen: " + TPageCtrl.getLastFragment().getClass().getSimpleName());
		printTexts(root);
		// The picture has the decor view's laid-out size. The NATIVE graphics mode on the class is
		// what lets draw() paint real pixels. The target/ directory must already exist, or
		// FileOutputStream throws.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// Views that are invisible or gone are skipped together with all their children, so only
		// what the screen shows is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
