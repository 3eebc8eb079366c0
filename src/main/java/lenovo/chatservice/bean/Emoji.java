/*
 * Wraps one emoji as a string, built from a Unicode code point or a single char, and compares by
 * that string so it works as a map key or set member.
 */
package lenovo.chatservice.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * Emoji entity.
 */
public final class Emoji implements Serializable {
    private static final long serialVersionUID = 1L;
    @NonNull
    private final String emoji;

    public static Emoji fromCodePoint(int codePoint) {
        // Code points above the basic plane become a surrogate pair, so the string then holds two
        // chars.
        return new Emoji(new String(Character.toChars(codePoint)));
    }

    public static Emoji fromChar(char ch) {
        return new Emoji(Character.toString(ch));
    }

    public Emoji(@NonNull String emoji) {
        this.emoji = emoji;
    }

    @NonNull
    public String getEmoji() {
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Emoji e = (Emoji) o;

        return emoji.equals(e.emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }
}
