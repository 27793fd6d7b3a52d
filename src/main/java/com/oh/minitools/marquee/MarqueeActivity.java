/*
 * Settings screen for scrolling text. The user types the content, picks a text size with a seek
 * bar and chooses foreground and background colors through ColorDialog, and each choice is applied
 * to a preview text view. Dialog ids 0 and 1 tell onColorSelected which color to replace. The play
 * button copies the settings into extras and starts MarqueePlayActivity.
 */
package com.oh.minitools.marquee;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.oh.minitools.R;

import app.text.StringDecoder;

import app.widget.color.picker.ColorDialog;

public class MarqueeActivity extends AppCompatActivity implements ColorDialog.DimKeys {
    public int foregroundColor;
    public int backgroundColor;
    public EditText contentInput;
    public SeekBar sizeSeekBar;
    public View foregroundView, backgroundView;
    public TextView previewText;
    public Button playButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marquee_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Resource defaults fill the two swatches; the preview receives colors only from
        // onColorSelected.
        foregroundColor = ContextCompat.getColor(this, R.color.default_foreground_color);
        backgroundColor = ContextCompat.getColor(this, R.color.default_background_color);
        contentInput = findViewById(R.id.et_content);
        sizeSeekBar = findViewById(R.id.sb_size);
        foregroundView = findViewById(R.id.foreground_color);
        backgroundView = findViewById(R.id.background_color);
        previewText = findViewById(R.id.tv_preview);
        playButton = findViewById(R.id.btn_play);

        foregroundView.setBackgroundColor(foregroundColor);
        backgroundView.setBackgroundColor(backgroundColor);

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The preview mirrors the full text after every edit.
                previewText.setText(s.toString());
            }
        });
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is used directly as a size in dp, so progress 0 gives size 0.
                previewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        foregroundView.setOnClickListener(v -> {
            // Dialog id 0 marks the foreground; onColorSelected routes the result by this id.
            ColorDialog.launcher.show(this, 0, foregroundColor, true, 2);
        });
        backgroundView.setOnClickListener(v -> {
            // Dialog id 1 marks the background; any id other than 0 is treated as background.
            ColorDialog.launcher.show(this, 1, backgroundColor, true, 2);
        });
        playButton.setOnClickListener(v -> {
            String content = contentInput.getEditableText().toString();
            // Empty content shows a short toast and does not start playback.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(MarqueeActivity.this, MarqueePlayActivity.class);
            intent.putExtra(MarqueePlayActivity.EXTRA_TEXT_COLOR, foregroundColor);//文字颜色
            intent.putExtra(MarqueePlayActivity.EXTRA_BG_COLOR, backgroundColor);//背景颜色
            intent.putExtra(MarqueePlayActivity.EXTRA_CONTENT, content);//内容
            // The raw seek bar progress is passed along as the text size.
            intent.putExtra(MarqueePlayActivity.EXTRA_TEXT_SIZE, sizeSeekBar.getProgress());//字体大小
            startActivity(intent);
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onColorSelected(int dialogId, int presetSize, int selectedColor) {
        // Stores the chosen color and paints its swatch before both colors are applied to the
        // preview.
        if (dialogId == 0) {
            foregroundColor = selectedColor;
            foregroundView.setBackgroundColor(selectedColor);
        } else {
            backgroundColor = selectedColor;
            backgroundView.setBackgroundColor(selectedColor);
        }
        // Both colors are applied each time, so the preview shows the current pair after any
        // single choice.
        previewText.setTextColor(foregroundColor);
        previewText.setBackgroundColor(backgroundColor);
    }
}
