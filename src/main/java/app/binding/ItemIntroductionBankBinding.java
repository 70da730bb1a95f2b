/*
 * Binds item_introduction_bank, a layout whose root is itself an AppCompatTextView, so the binding
 * exposes that one view twice: as the root and as tvBank2. There are no child lookups; bind only
 * checks for null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valsalix.credit.R;

public final class ItemIntroductionBankBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvBank2;

  private ItemIntroductionBankBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvBank2) {
    this.rootView = rootView;
    this.tvBank2 = tvBank2;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIntroductionBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIntroductionBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_introduction_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIntroductionBankBinding bind(@NonNull View rootView) {
    // With no child lookup to fail first, this explicit check is what rejects a null root, with a
    // NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvBank2 is the root cast, not a found child, so tvBank2 and getRoot return the same object.
    // A root that is not an AppCompatTextView throws ClassCastException here.
    AppCompatTextView tvBank2 = (AppCompatTextView) rootView;

    return new ItemIntroductionBankBinding((AppCompatTextView) rootView, tvBank2);
  }
}
