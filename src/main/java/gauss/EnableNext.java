/*
 * Timer task that calls enableNext(true) on the given Main when it fires.
 */
package gauss;

import java.util.TimerTask;

public class EnableNext extends TimerTask {
	Main parent;
	public EnableNext(Main parent) {
		this.parent=parent;
	}
	public void run() {
		parent.enableNext(true);
	}
}
