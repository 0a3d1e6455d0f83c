// Stand-in for the cocos2d-x engine's activity: the engine and its renderer are not part of this
// project, so this is a plain Activity that Diamonds extends.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Unlike the cocos2d-x class, which builds the engine's GL view in onCreate, this adds nothing to
 * Activity.
 */
public class Cocos2dxActivity extends Activity {
}
