package transition;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

/**
 * A scene of a root view. Each root remembers the scene it shows (getCurrentScene), which setCurrentScene sets.
 */
public class Scene {
    private static final WeakHashMap<View, Scene> sCurrentScenes = new WeakHashMap<View, Scene>();

    private final ViewGroup sceneRoot;

    public Scene(ViewGroup sceneRoot) {
        this.sceneRoot = sceneRoot;
    }

    static Scene getCurrentScene(View sceneRoot) {
        return sCurrentScenes.get(sceneRoot);
    }

    static void setCurrentScene(View sceneRoot, Scene scene) {
        sCurrentScenes.put(sceneRoot, scene);
    }

    /**
     * Exits this scene: its root no longer shows it. Does nothing when the root shows another.
     */
    public void exit() {
        if (getCurrentScene(sceneRoot) == this) {
            setCurrentScene(sceneRoot, null);
        }
    }
}
