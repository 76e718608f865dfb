package m;

import android.app.Activity;

/**
 * Stand-in for the outside base class that the screens extend (it is served by no registry): it
 * adds nothing to Activity.
 */
public class l_2 extends Activity {
}
