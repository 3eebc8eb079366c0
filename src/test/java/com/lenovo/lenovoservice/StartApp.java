package com.lenovo.lenovoservice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lenovo.lenovoservice.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: starts the replacement server, launches MainActivity as the launcher would, prints
 * the texts its screen shows and writes a picture of it to target/main-screen.png. Run it with the
 * README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = startMain();
        idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Server: " + server.url());
        System.out.println("Main screen shows:\n" + texts(root));
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("Picture: " + file.getAbsolutePath());
        System.out.println("Requests: " + server.requests);
    }
}
