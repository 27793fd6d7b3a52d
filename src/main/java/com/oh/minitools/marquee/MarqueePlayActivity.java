/*
 * Shows the content from MarqueeActivity full screen with the colors and size passed in the
 * intent. The extra keys are static fields that both activities use. After setting up the text
 * view, the code uses reflection to reach an object held in one of the view's fields and writes 50
 * into a float field of that object. Any failure there is printed and leaves the text as already
 * set.
 */
package com.oh.minitools.marquee;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.oh.minitools.R;

import app.text.StringDecoder;

import java.lang.reflect.Field;

public class MarqueePlayActivity extends AppCompatActivity {

    public static String EXTRA_TEXT_COLOR = StringDecoder.decodeString("");
    public static String EXTRA_BG_COLOR = StringDecoder.decodeString("");
    public static String EXTRA_CONTENT = StringDecoder.decodeString("");
    public static String EXTRA_TEXT_SIZE = StringDecoder.decodeString("");

    public int textColor;
    public int bgColor;
    public String content;
    public int textSize;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mqrquee_play);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Missing color extras fall back to 0, and a missing size falls back to 120.
        textColor = getIntent().getIntExtra(EXTRA_TEXT_COLOR, 0);
        bgColor = getIntent().getIntExtra(EXTRA_BG_COLOR, 0);
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        textSize = getIntent().getIntExtra(EXTRA_TEXT_SIZE, 120);
        findViewById(R.id.bg).setBackgroundColor(bgColor);
        TextView contentTv = findViewById(R.id.content);
        contentTv.setText(content);
        contentTv.setTextColor(textColor);
        // setTextSize with a single argument takes the value in sp.
        contentTv.setTextSize(textSize);
        try {
            Field field;
            // getDeclaredField sees only fields declared by that exact class, so for an
            // AppCompatTextView the lookup uses its direct superclass.
            if (contentTv instanceof AppCompatTextView) {
                field = contentTv.getClass().getSuperclass().getDeclaredField(StringDecoder.decodeString(""));
            } else {
                field = contentTv.getClass().getDeclaredField(StringDecoder.decodeString(""));
            }

            if (field != null) {
                field.setAccessible(true);
                Object object = field.get(contentTv);
                // Skips the float write when the field holds no object.
                if (object != null) {
                    StringDecoder.decodeString("");
                    String speedFieldName = StringDecoder.decodeString("");
                    Field speedField = object.getClass().getDeclaredField(speedFieldName);
                    speedField.setAccessible(true);
                    // Writes 50 into the field named by speedFieldName on that object.
                    speedField.setFloat(object, 50);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
