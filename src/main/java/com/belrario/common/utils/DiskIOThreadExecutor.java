/*
 * Forwards every submitted task to a single background thread, so tasks run one at a time in the
 * order they were submitted.
 */
package com.belrario.common.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DiskIOThreadExecutor implements Executor {
	private final Executor mDiskIO;

	public DiskIOThreadExecutor() {
		mDiskIO = Executors.newSingleThreadExecutor();
	}

	@Override
	public void execute(Runnable command) {
		mDiskIO.execute(command);
	}
}
