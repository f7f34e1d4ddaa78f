/*
 * Draws the customer sub screen's picture in memory: getSubCleanImageData makes a new white
 * 800×480 ARGB_8888 bitmap, and getSubDisplayImageData draws the title line and the price line
 * centred in black onto such a bitmap, which the caller then hands to the screen.
 */
package com.gartedor.cashregisterlibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 副屏显示图片: the customer sub screen shows a whole image, so texts are drawn onto one.
 */
public class BitmapUtils {

    /** Size of the sub screen's image, in pixels. */
    public static final int SUB_SCREEN_WIDTH = 800;
    /**
     * Text sizes and baselines are fractions of this height and of the width, so changing either
     * scales the layout with it.
     */
    public static final int SUB_SCREEN_HEIGHT = 480;

    /**
     * The title (img) large in the upper half and the price sentence below it, both centred, in
     * black on white.
     */
    public static Bitmap getSubDisplayImageData(Context context, String img, String priceSentence) {
        // Each call draws on a new blank bitmap, so nothing from an earlier image carries over.
        Bitmap bitmap = getSubCleanImageData(context);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // 480 / 8 gives a 60 px title; with centre alignment, x = 400 is the middle of the line
        // and y = 480 × 0.4 = 192 its baseline; a null title draws nothing.
        paint.setTextSize(SUB_SCREEN_HEIGHT / 8f);
        canvas.drawText(img == null ? "" : img, SUB_SCREEN_WIDTH / 2f, SUB_SCREEN_HEIGHT * 0.4f, paint);
        // The price line is larger, 480 / 6 = 80 px, on the baseline 480 × 0.7 = 336; text wider
        // than 800 px is cut off at both edges.
        paint.setTextSize(SUB_SCREEN_HEIGHT / 6f);
        canvas.drawText(priceSentence == null ? "" : priceSentence, SUB_SCREEN_WIDTH / 2f, SUB_SCREEN_HEIGHT * 0.7f, paint);
        return bitmap;
    }

    /**
     * 空白图片, used to clear the sub screen.
     */
    public static Bitmap getSubCleanImageData(Context context) {
        Bitmap bitmap = Bitmap.createBitmap(SUB_SCREEN_WIDTH, SUB_SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
