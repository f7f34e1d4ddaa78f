/*
 * Stand-in for the uni-app runtime's entry Activity, the app's launcher that shows the pages.
 */
package io.dcloud;

import android.app.Activity;

/**
 * Empty here, unlike the runtime's entry, which starts the app.
 */
public class PandoraEntry extends Activity {
}
