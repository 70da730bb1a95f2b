/*
 * Binds item_todo_group_item, a ConstraintLayout row with a bottom line, a Space, and four texts
 * for amount, button, date and title. inflate produces the tree and delegates to bind. bind looks
 * up the six children by id in a fixed order and either returns a binding holding all of them or
 * throws naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class TodoGroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView amountText;

  @NonNull
  public final AppCompatTextView buttonText;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Private, so every field is set from a successful lookup in bind and none is null.
   */
  private TodoGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView amountText, @NonNull AppCompatTextView buttonText,
      @NonNull View bottomLine, @NonNull AppCompatTextView dateText, @NonNull Space space,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.buttonText = buttonText;
    this.bottomLine = bottomLine;
    this.dateText = dateText;
    this.space = space;
    this.titleText = titleText;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TodoGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodoGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so bind gets the row's own root.
    View root = inflater.inflate(R.layout.item_todo_group_item, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodoGroupItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.bottom_line;
      // bottomLine is typed as a plain View, so any view class under bottom_line is accepted.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.space;
      // The view under this id must be an android.widget.Space. Any other class fails with
      // ClassCastException rather than the missing-id error.
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_item_todo_amt;
      AppCompatTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.tv_item_todo_button;
      AppCompatTextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.tv_item_todo_date;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_item_todo_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new TodoGroupItemBinding((ConstraintLayout) rootView, amountText, buttonText,
          bottomLine, dateText, space, titleText);
    }
    // For example, if both the date and title texts are absent, the date id is named, because
    // tv_item_todo_date is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
