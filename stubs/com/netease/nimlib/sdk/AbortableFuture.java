// Stand-in for the NIM IM SDK: asynchronous call that may be aborted before it reports.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
