/*
 * Builds a random code from the chosen character set and draws it on a white bitmap with coloured,
 * sometimes bold characters and noise lines. One shared instance holds both the drawing settings
 * and the last code, so the chainable setters change every later create() for all callers until
 * set again. Before the first create(), getCode() returns the empty initial code.
 */
package com.mibelix.ibike.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The picture code the register screen asks for before it sends an SMS: random characters drawn
 * with noise lines. Each create() makes a new code; getCode() is the last one drawn.
 */
public class Captcha {

    public enum TYPE {
        /** Digits only. */
        NUMBER,
        /** Letters only. */
        LETTER,
        /** Digits and letters. */
        CHARS
    }

    private static final String DIGITS = "0123456789";
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";

    private static Captcha instance;

    private final Random random = new Random();
    private TYPE type = TYPE.CHARS;
    private int length = 4;
    private int lineNumber = 2;
    private int fontSize = 60;
    private int paddingLeft = 20;
    private int paddingTop = 20;
    private int paddingBetween = 45;
    private int paddingRandomTop = 15;
    private String code = "";

    private Captcha() {
    }

    public static synchronized Captcha getInstance() {
        if (instance == null) {
            instance = new Captcha();
        }
        return instance;
    }

    public Captcha setType(TYPE type) {
        this.type = type;
        return this;
    }

    public Captcha setLength(int length) {
        this.length = length;
        return this;
    }

    public Captcha setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
        return this;
    }

    public Captcha setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /**
     * left: space before the first character; top: base space above; between: advance from one
     * character to the next; randomTop: up to this much more space above, chosen per character.
     */
    public Captcha setFontPadding(int left, int top, int between, int randomTop) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingBetween = between;
        this.paddingRandomTop = randomTop;
        return this;
    }

    public Bitmap create() {
        // A null type matches neither test and so draws from digits and letters together.
        String chars = type == TYPE.NUMBER ? DIGITS : type == TYPE.LETTER ? LETTERS : DIGITS + LETTERS;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        code = sb.toString();

        // With the defaults the bitmap is 20*2 + 45*3 + 60 = 235 wide and 20 + 15 + 60 + 20 = 115
        // high; a length of 0 or less still leaves room for one character.
        int width = paddingLeft * 2 + paddingBetween * Math.max(0, length - 1) + fontSize;
        int height = paddingTop + paddingRandomTop + fontSize + paddingTop;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            float x = paddingLeft + i * paddingBetween;
            // y is the text baseline, so each character's top sits at least paddingTop down; with
            // the defaults baselines fall between 80 and 95. A negative randomTop makes nextInt's
            // bound zero or less, which throws.
            float y = paddingTop + random.nextInt(paddingRandomTop + 1) + fontSize;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(3);
        // Lines are drawn after the text so they cross over it.
        for (int i = 0; i < lineNumber; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height),
                    random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    /**
     * Each channel stays below 200, which keeps characters and lines darker than the white
     * background.
     */
    private int randomColor() {
        return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
    }
}
