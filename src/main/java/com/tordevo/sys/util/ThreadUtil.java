/*
 * Wraps the JDK's Executors factories in small handle classes, so callers get a single-thread,
 * cached, fixed, scheduled or token-queue pool through static methods. Each factory builds an
 * inner class through the shared util instance, and each handle owns one underlying executor that
 * its methods forward to. QueueExecutorService adds a blocking queue of tokens, so at most
 * poolsize handlers run at once, each holding one token from take to put. Shutdown is left to the
 * caller; none of the handles stops its threads on its own.
 */
package com.tordevo.sys.util;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadUtil {

	private static final Logger log = LoggerFactory.getLogger(ThreadUtil.class);

	/**
	 * These type codes are read in ExecutorService.initService; the factory methods here pass only
	 * ET_SINGLE, ET_CACHED and ET_FIXED to it.
	 */
	public static final int		ET_SINGLE		= 1;
	public static final int		ET_CACHED		= 2;
	public static final int		ET_FIXED		= 3;
	public static final int		ET_SCHEDULED	= 4;
	public static final int		ET_QUEUE		= 5;

	/**
	 * The handle classes are non-static inner classes, so they are created through this one shared
	 * outer instance with util.new.
	 */
	private static ThreadUtil	util			= new ThreadUtil();

	/**
	 * 按顺序执行线程
	 */
	public static ExecutorService newSingleThreadExecutor() {
		return util.new ExecutorService(ET_SINGLE);
	}

	/**
	 * 同时执行多个线程
	 */
	public static ExecutorService newCachedThreadPool() {
		return util.new ExecutorService(ET_CACHED);
	}

	/**
	 * 同时执行指定数量个线程
	 */
	public static ExecutorService newFixedThreadPool(int poolsize) {
		return util.new ExecutorService(ET_FIXED, poolsize);
	}

	/**
	 * 单线程定时器
	 */
	public static ScheduledExecutorService newSingleThreadScheduledExecutor() {
		// Delegates with poolsize 1, which the ScheduledExecutorService constructor maps to a
		// single-thread scheduler.
		return newSingleThreadScheduledExecutor(1);
	}

	/**
	 * 定时器线程池
	 */
	public static ScheduledExecutorService newSingleThreadScheduledExecutor(int poolsize) {
		return util.new ScheduledExecutorService(poolsize);
	}

	/**
	 * 线程队列
	 */
	public static QueueExecutorService newQueueThreadPool(int poolsize) {
		// Without a class, the queue tokens are the Integers 0 to poolsize-1.
		return util.new QueueExecutorService(poolsize);
	}

	/**
	 * 线程队列
	 */
	public static QueueExecutorService newQueueThreadPool(int poolsize, Class<?> clz) {
		return util.new QueueExecutorService(poolsize, clz);
	}

	public class ExecutorService {

		private int					type			= -1;
		private java.util.concurrent.ExecutorService service;

		private ExecutorService(int type) {
			this.type = type;
			initService(0);
		}

		private ExecutorService(int type, int poolsize) {
			this.type = type;
			initService(poolsize);
		}

		/**
		 * Only the fixed pool reads poolsize; the single and cached cases ignore it, which is why
		 * the one-argument constructor passes 0.
		 */
		private void initService(int poolsize) {
			switch (type) {
				case ET_SINGLE:
					service = Executors.newSingleThreadExecutor();
					break;
				case ET_CACHED:
					service = Executors.newCachedThreadPool();
					break;
				case ET_FIXED:
					service = Executors.newFixedThreadPool(poolsize);
					break;
			}
		}

		public void execute(Runnable command) {
			service.execute(command);
		}

		public boolean isTerminated() {
			return service.isTerminated();
		}

		public Future<?> submit(Runnable command) {
			return service.submit(command);
		}

		/**
		 * 关闭线程池，不再执行新加入的线程，老的线程执行完毕后结束线程
		 */
		public void shutdown() {
			service.shutdown();
		}

		/**
		 * 立即结束所有线程，返回未运行线程
		 */
		public List<Runnable> shutdownNow() {
			return service.shutdownNow();
		}

		/**
		 * Blocks until every task completes; if the waiting thread is interrupted, the error is
		 * logged and null is returned instead of the futures, so callers must check for null.
		 */
		public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) {

			try {
				return service.invokeAll(tasks);
			} catch (InterruptedException e) {
				log.error("", e);
				return null;
			}
		}

		public <T> Future<T> submit(Callable<T> task) {
			return service.submit(task);
		}

	}

	/**
	 * Limits concurrency with a pool of tokens: execute takes one, the pooled thread hands it to
	 * the handler and puts it back afterwards, so at most poolsize handlers run and each token is
	 * used by one handler at a time.
	 */
	public class QueueExecutorService {

		private java.util.concurrent.ExecutorService service;
		private ArrayBlockingQueue<Object> queue;
		private int					poolsize;

		private QueueExecutorService(int poolsize) {
			this(poolsize, null);
		}

		private QueueExecutorService(int poolsize, Class<?> clz) {

			// Capacity equals poolsize, so the filled queue is full; ArrayBlockingQueue rejects a
			// capacity below 1 with IllegalArgumentException.
			queue = new ArrayBlockingQueue<Object>(poolsize);

			this.poolsize = poolsize;
			try {

				for (int i = 0; i < poolsize; i++) {
					if (null == clz) {
						queue.put(i);
					} else {
						// When a class is given, each token is a fresh instance from ReflectUtil,
						// so a handler receives an object it has to itself while it runs.
						queue.put(ReflectUtil.newInstance(clz));
					}
				}
			} catch (InterruptedException e) {
				log.error("", e);
			}

			service = Executors.newFixedThreadPool(poolsize);
		}

		public void execute(final QueueExecutorHandler handler) {

			try {

				// Blocks the calling thread until a token is free, so callers beyond poolsize wait
				// here rather than in the executor's task queue.
				final Object client = queue.take();

				service.execute(new Runnable() {

					@Override
					public void run() {

						try {
							handler.run(client);
						} catch (Exception e) {
							log.error("线程中execute方法出现异常：", e);
						}

						// The token goes back even when the handler threw, since that exception is
						// caught above; skipping this would lose a slot and in the end leave
						// execute blocked for good.
						try {

							queue.put(client);

						} catch (InterruptedException e) {
							log.error("", e);
						}
					}
				});

			} catch (InterruptedException e) {
				log.error("", e);
				// The handler is not run; the interrupt is kept for the caller to see.
				Thread.currentThread().interrupt();
			}
		}

		/**
		 * Counts the tokens currently out; for example, poolsize 3 with one token left in the
		 * queue gives 3 - 1 = 2 in use.
		 */
		public int used() {
			return poolsize - queue.size();
		}

		public int size() {
			return poolsize;
		}

		/**
		 * Drops the idle tokens first, then lets the pool finish running handlers, waiting up to 5
		 * seconds before interrupting them with shutdownNow.
		 */
		public void shutdownNow() {
			try {
				queue.clear();

				service.shutdown();
				if (!service.awaitTermination(5, TimeUnit.SECONDS)) {
					service.shutdownNow();
				}
			} catch (InterruptedException e) {
				log.error("", e);
				service.shutdownNow();
			}

		}

	}

	public class ScheduledExecutorService {

		private java.util.concurrent.ScheduledExecutorService service;

		/**
		 * Any poolsize of 1 or less, including 0 and negatives, gets a single-thread scheduler.
		 */
		private ScheduledExecutorService(int poolsize) {
			if (poolsize > 1) {
				service = Executors.newScheduledThreadPool(poolsize);
			} else {
				service = Executors.newSingleThreadScheduledExecutor();
			}
		}

		public void schedule(Date date, Runnable command) {

			// The delay is in whole seconds, truncated: a date 2,500 ms ahead gives 2 and may run
			// up to a second early; a past date gives zero or a negative delay, which the
			// scheduler runs at once.
			long second = (date.getTime() - new Date().getTime()) / 1000;

			service.schedule(command, second, TimeUnit.SECONDS);
		}

		public void schedule(Runnable command, long delay, TimeUnit unit) {
			service.schedule(command, delay, unit);
		}

		public void scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
			// The returned ScheduledFuture is dropped, so a repeating task stops only when the
			// service shuts down or the task throws, which suppresses its later runs.
			service.scheduleAtFixedRate(command, initialDelay, period, unit);
		}

		public void scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
			service.scheduleWithFixedDelay(command, initialDelay, delay, unit);
		}

		public boolean isTerminated() {
			return service.isTerminated();
		}

		public Future<?> submit(Runnable command) {
			return service.submit(command);
		}

		/**
		 * 关闭线程池，不再执行新加入的线程，老的线程执行完毕后结束线程
		 */
		public void shutdown() {
			service.shutdown();
		}

		/**
		 * 立即结束所有线程，返回未运行线程
		 */
		public List<Runnable> shutdownNow() {
			return service.shutdownNow();
		}
	}

	public interface QueueExecutorHandler {

		public void run(Object client);
	}
}
