/*
 * Stand-in for MobLink's Scene (MobTech MobLink, not served): the in-app page a MobLink link
 * opens - a path and its parameters. The MobLink service that turns a link into a scene is not
 * available here, so no scene is ever restored (see SceneRestorable).
 */
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public String path;
    public HashMap<String, Object> params;

    public String getPath() {
        return path;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
