/*
 * Gives a view binding for the fragment_rigester_login layout whose only content is the root, cast
 * to LinearLayout. Both inflate overloads end in bind, which checks for null and casts, and
 * getRoot returns that root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valsalix.credit.R;

/**
 * Binds fragment_rigester_login. Its one caller (UpdateUIConsumer) only holds the binding, so the
 * binding holds only its LinearLayout root.
 */
public final class FragmentRegisterLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentRegisterLoginBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attachToParent false, and the binding adds it to the parent
    // itself; with attachToParent true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_rigester_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterLoginBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the view passed in, or the layout's root, is not a
    // LinearLayout.
    return new FragmentRegisterLoginBinding((LinearLayout) rootView);
  }
}
