/*
 * Holds direct references to the views of a six-cell grid whose root is a LinearLayout. Each cell
 * repeats the same five views: a ConstraintLayout, a CircleCornerLabel, two AppCompatTextViews and
 * an OhTypefaceTextView. The digit in each field name ties the five views of a cell together. No
 * lookup happens here: whoever builds the binding must already have found the views and must pass
 * them to the constructor in cell order. getRoot then returns the LinearLayout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.view.CircleCornerLabel;
import com.oh.app.view.OhTypefaceTextView;

/**
 * All thirty-one fields are final and are assigned once in the constructor, so a binding cannot be
 * pointed at other views. Binding other views means building a new instance.
 */
public final class CircleLabelGridBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Fields that share the digit 1 form the first cell's group. Cells 2 to 6 follow the same
   * Layout, Badge, Value, Unit, Title pattern.
   */
  @NonNull
  public final ConstraintLayout cell1Layout;

  @NonNull
  public final CircleCornerLabel cell1Badge;

  /**
   * Value and Unit in a cell are both AppCompatTextViews, so only their names keep them apart.
   */
  @NonNull
  public final AppCompatTextView cell1Value;

  @NonNull
  public final AppCompatTextView cell1Unit;

  /**
   * Each cell's Title is an OhTypefaceTextView rather than an AppCompatTextView, unlike the Value
   * and Unit views beside it.
   */
  @NonNull
  public final OhTypefaceTextView cell1Title;

  @NonNull
  public final ConstraintLayout cell2Layout;

  @NonNull
  public final CircleCornerLabel cell2Badge;

  @NonNull
  public final AppCompatTextView cell2Value;

  @NonNull
  public final AppCompatTextView cell2Unit;

  @NonNull
  public final OhTypefaceTextView cell2Title;

  @NonNull
  public final ConstraintLayout cell3Layout;

  @NonNull
  public final CircleCornerLabel cell3Badge;

  @NonNull
  public final AppCompatTextView cell3Value;

  @NonNull
  public final AppCompatTextView cell3Unit;

  @NonNull
  public final OhTypefaceTextView cell3Title;

  @NonNull
  public final ConstraintLayout cell4Layout;

  @NonNull
  public final CircleCornerLabel cell4Badge;

  @NonNull
  public final AppCompatTextView cell4Value;

  @NonNull
  public final AppCompatTextView cell4Unit;

  @NonNull
  public final OhTypefaceTextView cell4Title;

  @NonNull
  public final ConstraintLayout cell5Layout;

  @NonNull
  public final CircleCornerLabel cell5Badge;

  @NonNull
  public final AppCompatTextView cell5Value;

  @NonNull
  public final AppCompatTextView cell5Unit;

  @NonNull
  public final OhTypefaceTextView cell5Title;

  @NonNull
  public final ConstraintLayout cell6Layout;

  @NonNull
  public final CircleCornerLabel cell6Badge;

  @NonNull
  public final AppCompatTextView cell6Value;

  @NonNull
  public final AppCompatTextView cell6Unit;

  @NonNull
  public final OhTypefaceTextView cell6Title;

  /**
   * After the root, parameters come in groups of five per cell, in Layout, Badge, Value, Unit,
   * Title order. Many neighbouring parameters share a type, so swapping two of them still compiles
   * but wires views into the wrong fields.
   */
  public CircleLabelGridBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cell1Layout, @NonNull CircleCornerLabel cell1Badge,
      @NonNull AppCompatTextView cell1Value, @NonNull AppCompatTextView cell1Unit,
      @NonNull OhTypefaceTextView cell1Title, @NonNull ConstraintLayout cell2Layout,
      @NonNull CircleCornerLabel cell2Badge, @NonNull AppCompatTextView cell2Value,
      @NonNull AppCompatTextView cell2Unit, @NonNull OhTypefaceTextView cell2Title,
      @NonNull ConstraintLayout cell3Layout, @NonNull CircleCornerLabel cell3Badge,
      @NonNull AppCompatTextView cell3Value, @NonNull AppCompatTextView cell3Unit,
      @NonNull OhTypefaceTextView cell3Title, @NonNull ConstraintLayout cell4Layout,
      @NonNull CircleCornerLabel cell4Badge, @NonNull AppCompatTextView cell4Value,
      @NonNull AppCompatTextView cell4Unit, @NonNull OhTypefaceTextView cell4Title,
      @NonNull ConstraintLayout cell5Layout, @NonNull CircleCornerLabel cell5Badge,
      @NonNull AppCompatTextView cell5Value, @NonNull AppCompatTextView cell5Unit,
      @NonNull OhTypefaceTextView cell5Title, @NonNull ConstraintLayout cell6Layout,
      @NonNull CircleCornerLabel cell6Badge, @NonNull AppCompatTextView cell6Value,
      @NonNull AppCompatTextView cell6Unit, @NonNull OhTypefaceTextView cell6Title) {
    this.rootView = rootView;
    // Assignments follow parameter order, one cell at a time.
    this.cell1Layout = cell1Layout;
    this.cell1Badge = cell1Badge;
    this.cell1Value = cell1Value;
    this.cell1Unit = cell1Unit;
    this.cell1Title = cell1Title;
    this.cell2Layout = cell2Layout;
    this.cell2Badge = cell2Badge;
    this.cell2Value = cell2Value;
    this.cell2Unit = cell2Unit;
    this.cell2Title = cell2Title;
    this.cell3Layout = cell3Layout;
    this.cell3Badge = cell3Badge;
    this.cell3Value = cell3Value;
    this.cell3Unit = cell3Unit;
    this.cell3Title = cell3Title;
    this.cell4Layout = cell4Layout;
    this.cell4Badge = cell4Badge;
    this.cell4Value = cell4Value;
    this.cell4Unit = cell4Unit;
    this.cell4Title = cell4Title;
    this.cell5Layout = cell5Layout;
    this.cell5Badge = cell5Badge;
    this.cell5Value = cell5Value;
    this.cell5Unit = cell5Unit;
    this.cell5Title = cell5Title;
    this.cell6Layout = cell6Layout;
    this.cell6Badge = cell6Badge;
    this.cell6Value = cell6Value;
    this.cell6Unit = cell6Unit;
    this.cell6Title = cell6Title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
