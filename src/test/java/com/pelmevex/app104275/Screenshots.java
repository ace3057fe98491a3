/*
 * Draws a view into an ARGB bitmap at its current size and writes it as a PNG file. save creates
 * the parent folders first, so a path under target works on a clean checkout.
 */
package com.pelmevex.app104275;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.Shadows;

final class Screenshots {
    private Screenshots() {}

    static Bitmap render(View view) {
        // run pending work (e.g. the relayout after setText), then lay out at the current size
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // EXACTLY specs with the current width and height keep the size unchanged. A view that was
        // never laid out has width 0, and createBitmap rejects a zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static File save(View view, File file) throws IOException {
        // getAbsoluteFile gives a relative path such as target/screenshots/run-app.png a parent
        // folder to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            render(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
