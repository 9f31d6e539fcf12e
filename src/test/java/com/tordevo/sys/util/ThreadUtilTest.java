/*
 * Checks ThreadUtil's pool wrappers. Fixed, single and cached pools run tasks, and a queue pool
 * lends a fixed number of objects to handlers. A scheduler runs tasks after a delay, at a date and
 * at a fixed rate. Latches and timeouts bound every wait.
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ThreadUtilTest {

	@Test
	void runsTasksOnEachKindOfPool() throws Exception {
		ThreadUtil.ExecutorService fixed = ThreadUtil.newFixedThreadPool(2);
		List<Callable<Integer>> tasks = Arrays.asList(() -> 1, () -> 2, () -> 3);
		int sum = 0;
		// invokeAll waits for all three tasks, so the results sum to 1 + 2 + 3 = 6.
		for (Future<Integer> result : fixed.invokeAll(tasks)) {
			sum += result.get();
		}
		assertEquals(6, sum);
		fixed.shutdown();

		ThreadUtil.ExecutorService single = ThreadUtil.newSingleThreadExecutor();
		List<Integer> order = new CopyOnWriteArrayList<Integer>();
		Future<?> last = null;
		for (int i = 0; i < 5; i++) {
			int n = i;
			// One thread runs tasks in submission order, so waiting on the last one is enough.
			last = single.submit(() -> order.add(n));
		}
		last.get(5, TimeUnit.SECONDS);
		assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
		single.shutdown();

		ThreadUtil.ExecutorService cached = ThreadUtil.newCachedThreadPool();
		assertEquals("done", cached.submit(() -> "done").get(5, TimeUnit.SECONDS));
		// shutdownNow returns the tasks that never started, and none are left here.
		assertTrue(cached.shutdownNow().isEmpty());
	}

	@Test
	void queuePoolLendsAtMostPoolsizeObjects() throws Exception {
		// A pool of 2 creates StringBuilder objects and hands one to each handler.
		ThreadUtil.QueueExecutorService pool = ThreadUtil.newQueueThreadPool(2, StringBuilder.class);
		// An identity set counts distinct objects, not equal ones.
		Set<Object> clients = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
		CountDownLatch done = new CountDownLatch(6);
		for (int i = 0; i < 6; i++) {
			pool.execute(client -> {
				clients.add(client);
				done.countDown();
				// a handler that throws still hands its object back
				throw new IllegalStateException("handler failed");
			});
		}
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// Six handlers saw only two objects, so each object came back and was reused even though
		// every handler threw.
		assertEquals(2, clients.size());
		assertTrue(clients.iterator().next() instanceof StringBuilder);
		assertEquals(2, pool.size());
		pool.shutdownNow();
	}

	@Test
	void schedulesByDelayDateAndRate() throws Exception {
		ThreadUtil.ScheduledExecutorService scheduler = ThreadUtil.newSingleThreadScheduledExecutor(2);
		CountDownLatch delayed = new CountDownLatch(2);
		scheduler.schedule(delayed::countDown, 20, TimeUnit.MILLISECONDS);
		// A date of now means the task is due at once.
		scheduler.schedule(new Date(), delayed::countDown);
		CountDownLatch ticks = new CountDownLatch(3);
		// A 10 ms rate reaches three ticks well within the five-second wait.
		scheduler.scheduleAtFixedRate(ticks::countDown, 0, 10, TimeUnit.MILLISECONDS);

		assertTrue(delayed.await(5, TimeUnit.SECONDS));
		assertTrue(ticks.await(5, TimeUnit.SECONDS));
		scheduler.shutdown();
	}
}
