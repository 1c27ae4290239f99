package com.prirotor.app.engine.net;

/**
 * A TaskCallback written as a class, for callers that subclass it.
 */
public abstract class NetworkCallback<T> implements TaskCallback<T> {
}
