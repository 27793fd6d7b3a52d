/*
 * Builds a dialog entirely in code and anchors it to the bottom of the screen. It shows a rounded
 * panel with a title that embeds the app's label, a right-aligned top action, and two centred rows
 * below it. The three public listener fields are read once in onCreate, so callers must assign
 * them before the dialog is first shown. Every colour and text comes from StringDecoder, and every
 * size is converted from dp through ByteCodec.dpToPx.
 */
package com.zx.a.identifier;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.StringDecoder;

public class ConfirmDialog extends Dialog {

    /**
     * Click handler for the bottom row. It is attached only in onCreate, so assigning it after the
     * dialog has been created does not reach the view; null means the click does nothing.
     */
    public View.OnClickListener confirmListener;
    /**
     * Click handler for the middle row, with the same once-in-onCreate rule as confirmListener.
     */
    public View.OnClickListener middleListener;
    /**
     * Click handler for the right-aligned text in the top block, with the same once-in-onCreate
     * rule.
     */
    public View.OnClickListener topListener;

    public ConfirmDialog(Context context) {
        super(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is set; calling this after
        // setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 创建布局中的子布局
        Context context = getContext();
        Window window = getWindow();
        // Anchors the dialog window to the bottom edge of the screen instead of centring it.
        window.setGravity(Gravity.BOTTOM);
        LinearLayout rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        rootLayout.setLayoutParams(rootLp);
        rootLayout.setOrientation(LinearLayout.VERTICAL);// 设置为垂直布局
        // Only the top gets 30dp of padding, so the title sits below the rounded edge while the
        // sides and bottom stay flush.
        rootLayout.setPadding(0, ByteCodec.dpToPx(context, 30), 0, 0); // 设置内边距
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(StringDecoder.decodeString("")));
        // The radius applies to all four corners of the background shape, including the bottom
        // ones that touch the screen edge.
        shape.setCornerRadius(ByteCodec.dpToPx(context, 8)); // 设置圆角的半径
        rootLayout.setBackground(shape);                        //有圆角
        //上边的布局
        LinearLayout firstLayout = new LinearLayout(context);
        LinearLayout.LayoutParams firstLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Keeps 16dp on both sides of the top block so its texts do not touch the panel edges.
        firstLp.setMargins(ByteCodec.dpToPx(context, 16), 0, ByteCodec.dpToPx(context, 16), 0);
        firstLayout.setLayoutParams(firstLp); // 设置布局参数
        firstLayout.setOrientation(LinearLayout.VERTICAL); // 设置为垂直布局
        //第一行
        TextView firstTextView = new TextView(context);
        ViewGroup.LayoutParams firstTv = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        firstTextView.setLayoutParams(firstTv); // 设置布局参数
        firstTextView.setGravity(Gravity.CENTER_HORIZONTAL); // 水平居中显示
        firstTextView.setTextColor(Color.parseColor(StringDecoder.decodeString("")));
        firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The title is built as decoded prefix + app label + decoded suffix.
        StringBuilder titleBuilder = new StringBuilder().append(StringDecoder.decodeString(""));
        // 读取应用名称
        String appName = null;
        if (context != null) {
            try {
                // Reads the label resource id from ApplicationInfo. A label declared as a literal
                // rather than a resource gives id 0, and getString(0) then throws, which the catch
                // logs.
                int labelRes = PackageManagerProvider.getPackageManager(context)
                        .getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
                appName = context.getResources().getString(labelRes);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        firstTextView.setText(titleBuilder.append(appName)
                .append(StringDecoder.decodeString("")).toString());
        TextView secondTextView = new TextView(context);
        LinearLayout.LayoutParams secondTv = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Right gravity on the params places this text at the right edge of its vertical parent.
        secondTv.gravity = Gravity.RIGHT;
        secondTextView.setLayoutParams(secondTv); // 设置布局参数
        // 12dp of padding on every side enlarges the tappable area around the short text.
        int padding = ByteCodec.dpToPx(context, 12);
        secondTextView.setPadding(padding,padding,padding,padding); // 设置内边距
        secondTextView.setTextColor(Color.parseColor(StringDecoder.decodeString("")));
        secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        secondTextView.setText(StringDecoder.decodeString(""));
        firstLayout.addView(firstTextView);
        firstLayout.addView(secondTextView);

        rootLayout.addView(firstLayout);
        //第二行
        TextView twoTextView = new TextView(context);
        LinearLayout.LayoutParams two = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        twoTextView.setLayoutParams(two);
        // Setting gravity after setLayoutParams still works because the view holds this same
        // params object and reads it at layout time.
        two.gravity = Gravity.CENTER_HORIZONTAL;
        twoTextView.setTextColor(Color.parseColor(StringDecoder.decodeString("")));
        twoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int paddingThree = ByteCodec.dpToPx(context, 10);
        twoTextView.setPadding(paddingThree,paddingThree,paddingThree,paddingThree); // 设置内边距
        twoTextView.setText(StringDecoder.decodeString(""));
        rootLayout.addView(twoTextView);
        //第三行
        TextView thridTextView = new TextView(context);
        LinearLayout.LayoutParams three = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        thridTextView.setLayoutParams(three);
        three.gravity = Gravity.CENTER_HORIZONTAL;
        int paddingV = ByteCodec.dpToPx(context, 12);
        // Adds 12dp above and below the bottom row, on top of its own 10dp padding.
        three.setMargins(0, paddingV, 0, paddingV);

        thridTextView.setTextColor(Color.parseColor(StringDecoder.decodeString("")));
        thridTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int paddingTwo = ByteCodec.dpToPx(context, 10);
        thridTextView.setPadding(paddingTwo,paddingTwo,paddingTwo,paddingTwo); // 设置内边距
        thridTextView.setText(StringDecoder.decodeString(""));
        rootLayout.addView(thridTextView);

        // 将布局设置为Dialog的内容视图
        setContentView(rootLayout);

        // Listeners are wired only after the views exist; each field's value at this moment is the
        // one that counts.
        thridTextView.setOnClickListener(confirmListener);
        twoTextView.setOnClickListener(middleListener);
        secondTextView.setOnClickListener(topListener);
        // The back key and outside touches no longer close the dialog, so dismissing it is left to
        // code such as the click handlers.
        setCancelable(false);
    }
}
