package zz.dela.cmcc.traffic;

import android.app.Activity;
import android.os.Build;

import java.util.Stack;

/**
 * The stack of the app's live screens (login and start screens add themselves).
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// finished or destroyed screens are dropped as new ones come (isDestroyed needs API 17)
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing()
					|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
							&& activityStack.get(i).isDestroyed())) {
				activityStack.remove(i);
			}
		}
		activityStack.add(activity);
	}
}
