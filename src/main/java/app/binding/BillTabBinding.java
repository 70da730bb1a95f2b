/*
 * Binds layout_bill_tab, whose root is a DslTabLayout. bind casts the root and stores it twice, as
 * the private root and as the public tabLayout, so both refer to one view. The inflate overloads
 * build the view unattached and pass it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.angcyo.tablayout.DslTabLayout;
import com.valsalix.credit.R;

public final class BillTabBinding implements ViewBinding {

  @NonNull
  private final DslTabLayout rootLayout;

  @NonNull
  public final DslTabLayout tabLayout;

  private BillTabBinding(@NonNull DslTabLayout rootLayout, @NonNull DslTabLayout tabLayout) {
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BillTabBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The tab layout is the root itself, so no child search is done; a root of any other type
    // throws ClassCastException here.
    DslTabLayout tabLayout = (DslTabLayout) rootView;

    return new BillTabBinding((DslTabLayout) rootView, tabLayout);
  }

  @NonNull
  public static BillTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so the returned view is the layout root and not the parent; attaching is
    // done below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bill_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

    public @NonNull DslTabLayout getRootLayout() {
        return rootLayout;
    }

}
