/*
 * Checks EventManager's delivery rules. Events obtained and dispatched on a worker thread reach
 * the listeners on the main looper, in the order the listeners were added. Every listener handles
 * an event before the next event goes out. Afterwards each event is back in the pool, which the
 * test sees as its type reset to 0.
 */
package cn.dradario.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

	@After
	public void tearDown() {
		AppStart.newProcess();
	}

	@Test
	public void queuedEventsReachEveryListenerOneAtATimeOnTheMainThread() throws Exception {
		final EventManager bus = EventManager.getInstance();
		final List<String> seen = new ArrayList<String>();
		// Also records whether the call ran on the main looper.
		EventListener first = e -> seen.add("first " + e.type + " " + (Looper.myLooper() == Looper.getMainLooper()));
		EventListener second = e -> seen.add("second " + e.type);
		bus.addListener(first);
		bus.addListener(second);
		final List<Event> sent = new ArrayList<Event>();
		Thread worker = new Thread(() -> {
			for (int type = 1; type <= 3; type++) {
				Event e = bus.obtain(type);
				sent.add(e);
				e.dispatch();
			}
		});
		worker.start();
		// Joining first means all three dispatches are posted before the main looper is run.
		worker.join();
		// Runs every delivery the worker posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		// The bus is a singleton, so the listeners are removed before they can see events from
		// elsewhere.
		bus.removeListener(first);
		bus.removeListener(second);

		// Three events reach two listeners each, giving six entries.
		assertEquals(6, seen.size());
		Set<String> types = new HashSet<String>();
		// Steps by two to check pairs; for example ["first 2 true", "second 2", ...] is a valid
		// pair whatever order the types arrive in.
		for (int i = 0; i < 6; i += 2) {
			// Both listeners get an event before the next one is dispatched.
			String type = seen.get(i).split(" ")[1];
			assertEquals("first " + type + " true", seen.get(i));
			assertEquals("second " + type, seen.get(i + 1));
			types.add(type);
		}
		// Three different types show each event was delivered exactly once.
		assertEquals(3, types.size());
		// Delivered events go back to the pool.
		for (Event e : sent) {
			// The worker kept references to the events, so a reset type shows they went back to
			// the pool.
			assertEquals(0, e.type);
		}
	}
}
