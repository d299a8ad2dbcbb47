/*
 * Draws the window of the activity that the inherited setup builds into a bitmap and saves it as a
 * PNG. Native graphics mode makes the drawing produce real pixels, and the inherited tests also
 * run here.
 */
package in.md.promoter.activity;

import android.graphics.*;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: the screen goes to target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends MainActivityTest {

    @Test
    public void launch() throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }
}
