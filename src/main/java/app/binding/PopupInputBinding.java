/*
 * Gives typed access to the pupop_input layout: a LinearLayout root with an OK button and an
 * editable text field. Both inflate methods end in bind, which finds bt_ok and then et_input and
 * returns the holder only when both exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class PopupInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btOk;

  @NonNull
  public final AppCompatEditText etInput;

  private PopupInputBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btOk,
      @NonNull AppCompatEditText etInput) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.etInput = etInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the layout root is returned instead of the parent; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.pupop_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_ok;
      // Cast to AppCompatButton on assignment, so a bt_ok view of another class throws
      // ClassCastException rather than the missing-view message.
      AppCompatButton btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.et_input;
      AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. When bt_ok is absent, et_input is never
      // searched and the message names bt_ok.
      return new PopupInputBinding((LinearLayout) rootView, btOk, etInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
