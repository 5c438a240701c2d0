package zz.dela.cmcc.traffic;

import android.app.Activity;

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
		// finished screens are dropped as new ones come
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing()) {
				activityStack.remove(i);
			}
		}
		activityStack.add(activity);
	}
}
