/*
 * Each screen's next started intent is used to build the following activity with that same intent,
 * so its extras carry over. The walk ends when a screen starts nothing or after ten screens.
 */
package com.zenbero.android.mconnectv3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenbero.android.mconnectv3.main.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches the manifest's launcher activity, follows each screen it opens,
 * prints its name and saves its picture under target/screens/. Run by name only, not in the suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The cap of 10 bounds the walk if screens keep starting one another.
		for (int i = 1; screen != null && i <= 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String name = screen.getClass().getSimpleName();
			System.out.println("Screen " + i + ": " + name);
			View root = screen.getWindow().getDecorView();
			// A view not yet laid out has width or height 0, which createBitmap rejects, so each
			// side is at least 1 pixel.
			Bitmap bm = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bm));
			// Files are numbered by step, e.g. the first is 1-LoadingActivity.png.
			try (FileOutputStream out = new FileOutputStream(new File(dir, i + "-" + name + ".png"))) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			// The class is loaded from the intent's component name, and the activity is built with
			// that intent.
			screen = next == null ? null : (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}
}
