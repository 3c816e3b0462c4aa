/*
 * Connects RegisterFragment's annotated view fields to views in the inflated layout, and clears
 * them again. The constructor looks up each id in source and assigns the view cast to the field's
 * type, failing when a view is missing or of the wrong type. unbind nulls the same fields once and
 * throws if it is called a second time. The semester spinner and both college text fields are not
 * handled here; RegisterFragment finds those by id itself.
 */
package com.gallavik.ktuonlinestudy.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavik.ktuonlinestudy.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private RegisterFragment target;

  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    // The quoted field name appears in the exception raised when the id is absent or the view has
    // another type.
    target.registerProgress = Utils.findRequiredViewAsType(source, R.id.signup_progress, "field 'registerProgress'", ProgressBar.class);
    target.signupForm = Utils.findRequiredViewAsType(source, R.id.signup_form, "field 'signupForm'", ScrollView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.spinnerScheme = Utils.findRequiredViewAsType(source, R.id.spinner_scheme, "field 'spinnerScheme'", Spinner.class);
    target.spinnerDepartment = Utils.findRequiredViewAsType(source, R.id.spinner_department, "field 'spinnerDepartment'", Spinner.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPassword'", EditText.class);
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.register_button, "field 'registerButton'", Button.class);
    target.siginButton = Utils.findRequiredViewAsType(source, R.id.sigin_button, "field 'siginButton'", Button.class);
    target.chkBxTerms = Utils.findRequiredViewAsType(source, R.id.checkbox_terms, "field 'chkBxTerms'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same twelve fields assigned in the constructor are set back to null, in the same order.
    target.registerProgress = null;
    target.signupForm = null;
    target.name = null;
    target.email = null;
    target.phone = null;
    target.spinnerScheme = null;
    target.spinnerDepartment = null;
    target.password = null;
    target.confirmPassword = null;
    target.registerButton = null;
    target.siginButton = null;
    target.chkBxTerms = null;
  }
}
