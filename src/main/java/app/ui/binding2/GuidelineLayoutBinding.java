/*
 * Groups the seventeen child views of one ConstraintLayout into one object: five guidelines, two
 * layouts, a corner label, two dividers and seven text views. The static bind method searches a
 * given root with findViewById in a fixed order and stops at the first child it cannot find,
 * throwing with that child's resource name. Only when every lookup succeeds does it cast the root
 * and call the constructor, which just stores the references. getRoot returns the root, so the
 * binding can stand in for the whole layout.
 */
package app.ui.binding2;

import android.view.View;

import app.text.StringDecoder;
import com.oh.app.R;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.view.CircleCornerLabel;

/**
 * Every field is final and assigned once in the constructor, so a binding keeps the views it was
 * built with and cannot be re-pointed later.
 */
public final class GuidelineLayoutBinding implements ViewBinding {
    /**
     * bind casts the view it is given to this type, so the root of the layout must itself be a
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The five guidelines are the first lookups in bind, so a layout missing any of them fails
     * before the other children are checked.
     */
    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final Guideline guidelineTop;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineBottom;

    @NonNull
    public final Guideline guidelineCenter;

    @NonNull
    public final LinearLayout innerPanel;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Each findViewById result is cast to its variable's type at the assignment in bind, so a view
     * of another class under corner_label throws ClassCastException there rather than the
     * NullPointerException.
     */
    @NonNull
    public final CircleCornerLabel cornerLabel;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatTextView valueView;

    @NonNull
    public final AppCompatTextView labelView;

    @NonNull
    public final AppCompatTextView captionView;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final AppCompatTextView footerView;

    @NonNull
    public final AppCompatTextView extraView;

    public GuidelineLayoutBinding(@NonNull ConstraintLayout rootLayout,
                                   @NonNull Guideline guidelineStart,
                                   @NonNull Guideline guidelineTop,
                                   @NonNull Guideline guidelineEnd,
                                   @NonNull Guideline guidelineBottom,
                                   @NonNull Guideline guidelineCenter,
                                   @NonNull LinearLayout innerPanel,
                                   @NonNull ConstraintLayout contentLayout,
                                   @NonNull CircleCornerLabel cornerLabel,
                                   @NonNull View dividerTop,
                                   @NonNull View dividerBottom,
                                   @NonNull AppCompatTextView titleView,
                                   @NonNull AppCompatTextView valueView,
                                   @NonNull AppCompatTextView labelView,
                                   @NonNull AppCompatTextView captionView,
                                   @NonNull AppCompatTextView subtitleView,
                                   @NonNull AppCompatTextView footerView,
                                   @NonNull AppCompatTextView extraView) {
        this.rootLayout = rootLayout;
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.guidelineEnd = guidelineEnd;
        this.guidelineBottom = guidelineBottom;
        this.guidelineCenter = guidelineCenter;
        this.innerPanel = innerPanel;
        this.contentLayout = contentLayout;
        this.cornerLabel = cornerLabel;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.titleView = titleView;
        this.valueView = valueView;
        this.labelView = labelView;
        this.captionView = captionView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
        this.extraView = extraView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Builds a binding from an already inflated view whose ids match this layout. Lookups run in
     * field order, so when several children are absent only the first is named; for example, if
     * both guideline_top and title_view are missing, the message names guideline_top.
     */
    @NonNull
    public static GuidelineLayoutBinding bind(@NonNull View rootView) {
        // Each child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // The labeled block lets any failed lookup jump past the return straight to the throw
        // below, with id still holding the id that was not found.
        missingId: {
            // Each step assigns id before the lookup so the throw can name the exact missing
            // child; a new lookup added without this assignment would report the previous id on
            // failure.
            id = R.id.guideline_start;
            Guideline guidelineStart = rootView.findViewById(id);
            if (guidelineStart == null) {
                break missingId;
            }

            id = R.id.guideline_top;
            Guideline guidelineTop = rootView.findViewById(id);
            if (guidelineTop == null) {
                break missingId;
            }

            id = R.id.guideline_end;
            Guideline guidelineEnd = rootView.findViewById(id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = R.id.guideline_bottom;
            Guideline guidelineBottom = rootView.findViewById(id);
            if (guidelineBottom == null) {
                break missingId;
            }

            id = R.id.guideline_center;
            Guideline guidelineCenter = rootView.findViewById(id);
            if (guidelineCenter == null) {
                break missingId;
            }

            id = R.id.inner_panel;
            LinearLayout innerPanel = rootView.findViewById(id);
            if (innerPanel == null) {
                break missingId;
            }

            id = R.id.content_layout;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.corner_label;
            CircleCornerLabel cornerLabel = rootView.findViewById(id);
            if (cornerLabel == null) {
                break missingId;
            }

            id = R.id.divider_top;
            View dividerTop = rootView.findViewById(id);
            if (dividerTop == null) {
                break missingId;
            }

            id = R.id.divider_bottom;
            View dividerBottom = rootView.findViewById(id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = R.id.title_view;
            AppCompatTextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.value_view;
            AppCompatTextView valueView = rootView.findViewById(id);
            if (valueView == null) {
                break missingId;
            }

            id = R.id.label_view;
            AppCompatTextView labelView = rootView.findViewById(id);
            if (labelView == null) {
                break missingId;
            }

            id = R.id.caption_view;
            AppCompatTextView captionView = rootView.findViewById(id);
            if (captionView == null) {
                break missingId;
            }

            id = R.id.subtitle_view;
            AppCompatTextView subtitleView = rootView.findViewById(id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.footer_view;
            AppCompatTextView footerView = rootView.findViewById(id);
            if (footerView == null) {
                break missingId;
            }

            id = R.id.extra_view;
            AppCompatTextView extraView = rootView.findViewById(id);
            if (extraView == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups returned non-null; the cast comes last, so a
            // root that is not a ConstraintLayout throws ClassCastException only after every child
            // was found.
            return new GuidelineLayoutBinding((ConstraintLayout) rootView, guidelineStart, guidelineTop, guidelineEnd, guidelineBottom, guidelineCenter, innerPanel, contentLayout, cornerLabel, dividerTop, dividerBottom, titleView, valueView, labelView, captionView, subtitleView, footerView, extraView);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, which is
        // more readable in the message than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is whatever decodeString returns for its argument, followed by that resource
        // name, so the failure shows which view the layout lacks.
        throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
    }
}
