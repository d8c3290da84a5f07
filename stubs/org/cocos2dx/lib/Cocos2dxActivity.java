// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is not here and is not rebuilt):
// it only gives the game's activity its root FrameLayout and hands the activity to Cocos2dxHelper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        // Sets up no GL view or native library, unlike the engine.
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }
}
