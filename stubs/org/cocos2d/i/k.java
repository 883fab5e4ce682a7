// Stand-in for the 2D engine's sprite: an asset image's size and a colour; renders nothing.
package org.cocos2d.i;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.o.e;
import org.cocos2d.o.g;
import org.cocos2d.o.j;

public class k extends CCNode {

	private j color = j.a(255, 255, 255);

	protected k(String imageFile) {
		setAnchorPoint(e.a(0.5f, 0.5f));
		setContentSize(imageSize(imageFile));
	}

	public static k a(String imageFile) {
		return new k(imageFile);
	}

	public void setColor(j c) {
		color = c;
	}

	/**
	 * The bounds of an image under the app's assets, or (0,0) when there is no Activity yet or the
	 * asset cannot be read.
	 */
	static g imageSize(String imageFile) {
		Context context = c.b();
		if (context == null) {
			return g.a();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = context.getAssets().open(imageFile)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException ex) {
			return g.a();
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return g.a();
		}
		return g.a(options.outWidth, options.outHeight);
	}
}
