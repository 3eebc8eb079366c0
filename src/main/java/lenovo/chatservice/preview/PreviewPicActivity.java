/*
 * Previews a picture before it is sent and returns the user's choice. onCreate builds the screen
 * in code: the image decoded from the "path" extra sits above an original-size checkbox and a send
 * button. Pressing send returns RESULT_OK with the same path and whether the checkbox was checked.
 * Leaving any other way sets no result.
 */
package lenovo.chatservice.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a picture before it is sent: "发送" returns RESULT_OK with its "path" and "isOri" (send
 * the original size).
 */
public class PreviewPicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra("path");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        // A path that can't be decoded leaves the image empty.
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        // A height of 0 with weight 1 gives the image the height the checkbox and button leave
        // free.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final CheckBox original = new CheckBox(this);
        original.setText("原图");
        root.addView(original);
        TextView send = new TextView(this);
        send.setText("发送");
        // Padding is in pixels and enlarges the button's touch area.
        send.setPadding(24, 24, 24, 24);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("path", path);
                result.putExtra("isOri", original.isChecked());
                setResult(RESULT_OK, result);
                finish();
            }
        });
        root.addView(send);
        setContentView(root);
    }
}
