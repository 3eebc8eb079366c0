/*
 * Pairs an emoji bitmap with its position; the no-argument constructor leaves position 0 and
 * bitmap null.
 */
package lenovo.chatservice.bean;

/**
 * Data of the server's answer.
 */
public class Emoticon {
    private int position;
    private android.graphics.Bitmap bitmap;

    public Emoticon(int position, android.graphics.Bitmap bitmap) {
        this.position = position;
        this.bitmap = bitmap;
    }

    public Emoticon() {
    }

    public int getPosition() {
        return position;
    }

    public android.graphics.Bitmap getBitmap() {
        return bitmap;
    }
}
