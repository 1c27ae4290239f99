package com.prirotor.app.engine.net;

/**
 * Result of a NetworkTask: onSuccess with the parsed reply, or onError with what went wrong.
 */
public interface TaskCallback<T> {

  void onSuccess(T result);

  void onError(Exception e);
}
