/*
 * Connects the views in FindPasswordByPhoneActivity's layout to its fields and later releases
 * them. The constructor finds each ID under source and assigns it to the matching field on the
 * target. The quoted field name is used in the error raised when a view is missing or has the
 * wrong type. unbind sets every field back to null and can run only once.
 */
package com.pelmevex.app104275.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.WarningView;

public class FindPasswordByPhoneActivity_ViewBinding implements Unbinder {
   /**
    * Held from construction until unbind; null here means the bindings have already been cleared.
    */
   private FindPasswordByPhoneActivity target;

   public FindPasswordByPhoneActivity_ViewBinding(FindPasswordByPhoneActivity target, View source) {
      this.target = target;
      // findRequiredViewAsType checks both that the view exists and that it has the given class.
      // The divider fields use findRequiredView because they are plain View fields.
      target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field \'rlFinish\'", RelativeLayout.class);
      target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field \'tvCountry\'", TextView.class);
      target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field \'tvCountryName\'", TextView.class);
      target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rl_country, "field \'rlCountry\'", RelativeLayout.class);
      target.dividerCountry = Utils.findRequiredView(source, R.id.divider_country, "field \'dividerCountry\'");
      target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field \'tvPhone\'", TextView.class);
      target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field \'etPhone\'", EditText.class);
      target.linearName = Utils.findRequiredViewAsType(source, R.id.linear_name, "field \'linearName\'", LinearLayout.class);
      target.iconCheck = Utils.findRequiredViewAsType(source, R.id.icon_check, "field \'iconCheck\'", TextView.class);
      target.etCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field \'etCheck\'", EditText.class);
      target.imvCheck = Utils.findRequiredViewAsType(source, R.id.imv_check, "field \'imvCheck\'", ImageView.class);
      target.rlCheck = Utils.findRequiredViewAsType(source, R.id.rl_check, "field \'rlCheck\'", RelativeLayout.class);
      target.tvSmsCode = Utils.findRequiredViewAsType(source, R.id.tv_sms_code, "field \'tvSmsCode\'", TextView.class);
      target.etCheckSms = Utils.findRequiredViewAsType(source, R.id.et_check_sms, "field \'etCheckSms\'", EditText.class);
      target.tvGetMessage = Utils.findRequiredViewAsType(source, R.id.tv_get_message, "field \'tvGetMessage\'", TextView.class);
      target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field \'btnNextStep\'", VariableStateButton.class);
      target.dividerPhone = Utils.findRequiredView(source, R.id.divider_phone, "field \'dividerPhone\'");
      target.dividerPicCode = Utils.findRequiredView(source, R.id.divider_pic_code, "field \'dividerPicCode\'");
      target.dividerSmsCode = Utils.findRequiredView(source, R.id.divider_sms_code, "field \'dividerSmsCode\'");
      target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field \'warningView\'", WarningView.class);
   }

   @Override
   public void unbind() {
      // this.target is copied and then set to null before the fields are cleared, so a second
      // unbind call finds null and throws IllegalStateException.
      FindPasswordByPhoneActivity target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.rlFinish = null;
         target.tvCountry = null;
         target.tvCountryName = null;
         target.rlCountry = null;
         target.dividerCountry = null;
         target.tvPhone = null;
         target.etPhone = null;
         target.linearName = null;
         target.iconCheck = null;
         target.etCheck = null;
         target.imvCheck = null;
         target.rlCheck = null;
         target.tvSmsCode = null;
         target.etCheckSms = null;
         target.tvGetMessage = null;
         target.btnNextStep = null;
         target.dividerPhone = null;
         target.dividerPicCode = null;
         target.dividerSmsCode = null;
         target.warningView = null;
      }
   }
}
