/*
 * Binds item_todo_group, whose root is a LinearLayout containing an arrow icon, an icon, a title,
 * an overdue text and a state text. inflate builds the tree and passes its root to bind. bind
 * casts the root and keeps it both as rootView and as the public layout field. It then finds the
 * five children by id in order and throws with the name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class TodoGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final AppCompatTextView overdueText;

  @NonNull
  public final AppCompatTextView stateText;

  @NonNull
  public final AppCompatTextView title;

  /**
   * bind passes the same object for rootView and layout, so both fields refer to the root.
   */
  private TodoGroupBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView arrowIcon,
      @NonNull AppCompatImageView icon, @NonNull LinearLayout layout,
      @NonNull AppCompatTextView overdueText, @NonNull AppCompatTextView stateText,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.icon = icon;
    this.layout = layout;
    this.overdueText = overdueText;
    this.stateText = stateText;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TodoGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodoGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so the returned view is the group's own root.
    View root = inflater.inflate(R.layout.item_todo_group, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodoGroupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one is reported by name.
    int id;
    missingId: {
      // This is a cast of the root, not a lookup. A root that is not a LinearLayout throws
      // ClassCastException before any id is checked and never reaches the missing-id error.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.iv_arrow;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_overdue;
      AppCompatTextView overdueText = ViewBindings.findChildViewById(rootView, id);
      if (overdueText == null) {
        break missingId;
      }

      id = R.id.tv_state;
      AppCompatTextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      // This is the same object already held in layout, so the cast cannot fail at this point.
      return new TodoGroupBinding((LinearLayout) rootView, arrowIcon, icon, layout, overdueText,
          stateText, title);
    }
    // Reports the first of iv_arrow, iv_icon, title, tv_overdue and tv_state that was not found,
    // in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
