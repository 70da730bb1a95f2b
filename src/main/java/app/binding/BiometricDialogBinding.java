/*
 * Binds dialog_biometric, a LinearLayout holding an open button text view and a checkbox. bind
 * looks up each required child in a fixed order, and the first one not found makes it throw with
 * that view's resource name. The root is exposed both as the private root and as dialogLayout. The
 * inflate overloads build the view unattached and pass it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class BiometricDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final AppCompatTextView openButton;

  @NonNull
  public final AppCompatCheckBox noCheckBox;

  @NonNull
  public final LinearLayout dialogLayout;

  private BiometricDialogBinding(@NonNull LinearLayout rootLayout,
      @NonNull AppCompatTextView openButton, @NonNull AppCompatCheckBox noCheckBox,
      @NonNull LinearLayout dialogLayout) {
    this.rootLayout = rootLayout;
    this.openButton = openButton;
    this.noCheckBox = noCheckBox;
    this.dialogLayout = dialogLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BiometricDialogBinding bind(@NonNull View rootView) {
    // id keeps the ID of the lookup in progress so the failure path after the labelled block can
    // name the view that was not found.
    int id;
    // Each failed lookup breaks out of this block; the return inside it is reached only when every
    // required child was found.
    missingId: {
      id = R.id.bt_open;
      // findChildViewById searches the descendants of rootView; the result is assigned to the
      // declared type, so a view of another type under this ID throws ClassCastException instead
      // of being reported missing.
      AppCompatTextView btOpen = ViewBindings.findChildViewById(rootView, id);
      if (btOpen == null) {
        break missingId;
      }

      id = R.id.cb_no;
      AppCompatCheckBox cbNo = ViewBindings.findChildViewById(rootView, id);
      if (cbNo == null) {
        break missingId;
      }

      // The dialog layout is the root itself, so it needs no lookup and cannot be missing.
      LinearLayout dialogLayout = (LinearLayout) rootView;

      return new BiometricDialogBinding((LinearLayout) rootView, btOpen, cbNo, dialogLayout);
    }
    // Example: if bt_open is found but cb_no is not, id still holds R.id.cb_no, so the message
    // carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BiometricDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BiometricDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_biometric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

    public @NonNull LinearLayout getRootLayout() {
        return rootLayout;
    }

}
