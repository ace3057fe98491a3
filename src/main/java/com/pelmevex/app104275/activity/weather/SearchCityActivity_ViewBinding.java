/*
 * Assigns SearchCityActivity's four view fields from the given root view by id, each lookup
 * failing when its view is missing or of another type. unbind nulls those fields and drops the
 * target, so a second unbind throws IllegalStateException instead of clearing twice.
 */
package com.pelmevex.app104275.activity.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class SearchCityActivity_ViewBinding implements Unbinder {
  private SearchCityActivity target;

  public SearchCityActivity_ViewBinding(SearchCityActivity target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.et_input_city = Utils.findRequiredViewAsType(source, R.id.et_input_city, "field 'et_input_city'", EditText.class);
    target.rv_city = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rv_city'", RecyclerView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchCityActivity target = this.target;
    // target is null only after an earlier unbind has already cleared the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
    target.et_input_city = null;
    target.rv_city = null;
    target.tv_cancel = null;
  }
}
