/*
 * Binds the dialog_confirm2 layout, which has a ConstraintLayout root, to six typed children: text
 * views for bt_cancel, bt_confirm, content and title, and two plain Views, line1 and line2. The
 * inflate overloads build the tree and pass it to bind. bind resolves each id once and stores the
 * results in final fields. From then on, callers reach every child through a field, and getRoot
 * gives the root to show. Nothing in the binding changes after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class DialogConfirm2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btCancel;

  @NonNull
  public final AppCompatTextView btConfirm;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final AppCompatTextView title;

  private DialogConfirm2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btCancel, @NonNull AppCompatTextView btConfirm,
      @NonNull AppCompatTextView content, @NonNull View line1, @NonNull View line2,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.content = content;
    this.line1 = line1;
    this.line2 = line2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirm2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the view comes back unattached and without parent-supplied
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirm2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can generate layout params; false keeps it from
    // attaching, and addView below attaches once when asked. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_confirm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirm2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups follow a fixed order: bt_cancel, bt_confirm, content, line1, line2, title. The first
    // null jumps past the return with id naming that view, so if content and title are both
    // absent, the message names content.
    missingId: {
      id = R.id.bt_cancel;
      AppCompatTextView btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      AppCompatTextView btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.line1;
      // line1 and line2 are typed as plain View, so a view of any class with those ids satisfies
      // the lookup.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown here, even after all children were found.
      return new DialogConfirm2Binding((ConstraintLayout) rootView, btCancel, btConfirm, content,
          line1, line2, title);
    }
    // getResourceName turns the int id back into its full resource name, one ending in :id/line2
    // for example, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
