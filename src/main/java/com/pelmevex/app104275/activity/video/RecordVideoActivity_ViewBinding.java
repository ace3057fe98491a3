/*
 * Links RecordVideoActivity's five view fields to their layout views by id, and sets them back to
 * null when unbound.
 */
package com.pelmevex.app104275.activity.video;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class RecordVideoActivity_ViewBinding implements Unbinder {
  private RecordVideoActivity target;

  public RecordVideoActivity_ViewBinding(RecordVideoActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the field, when the id is missing or the view has another type.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
    target.imvSwitch = Utils.findRequiredViewAsType(source, R.id.imv_switch, "field 'imvSwitch'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordVideoActivity target = this.target;
    // A second unbind throws. The target is cleared first, so the fields are nulled only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.imvClose = null;
    target.imvSwitch = null;
    target.tvTime = null;
    target.tvRecord = null;
  }
}
