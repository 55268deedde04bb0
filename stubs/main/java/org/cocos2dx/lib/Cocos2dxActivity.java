// Stand-in for the Cocos2d-x engine's activity (outside code, not served): the base activity the
// game extends. It loads no native library and shows a plain empty view in place of the GL surface.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Base activity of the engine: onCreate gives the subclass its chance to load native libraries,
 * then sets a plain content view.
 */
public class Cocos2dxActivity extends Activity {

    protected static final String TAG = "cocos2d-x";

    public Cocos2dxActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
        setContentView(new FrameLayout(this));
    }

    /**
     * Subclasses load their libraries here; the stand-in has no engine library of its own.
     */
    protected void onLoadNativeLibraries() {
    }
}
