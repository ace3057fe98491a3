package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 功能：金币（红包“开”按钮）绕竖直轴翻转的 3D 旋转动画
 * <p>
 * Rotates from fromDegrees to toDegrees around the Y axis through (centerX, centerY). depthZ
 * pushes the view back while it turns: with reverse it moves away from 0 to depthZ over the run,
 * otherwise it comes forward from depthZ to 0. The depth is scaled by the screen density so the turn looks the same
 * on every screen.
 */
public class GoldRotateAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private final float density;
    private Camera camera;

    public GoldRotateAnimation(Context context, float fromDegrees, float toDegrees, float centerX, float centerY,
                               float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        if (reverse) {
            camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Keeps the perspective of the turn independent of the screen density.
        float[] values = new float[9];
        matrix.getValues(values);
        values[Matrix.MPERSP_0] = values[Matrix.MPERSP_0] / density;
        values[Matrix.MPERSP_1] = values[Matrix.MPERSP_1] / density;
        matrix.setValues(values);

        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
