/*
 * Stand-in for MobLink's SceneRestorable (MobTech MobLink, not served): implemented by the
 * activity that a MobLink link opens, which gets the link's Scene in onReturnSceneData. Without
 * the MobLink service no link is resolved, so it is never called in this build.
 */
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
