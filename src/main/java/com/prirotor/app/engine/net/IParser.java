package com.prirotor.app.engine.net;

import com.android.volley.NetworkResponse;

/**
 * Turns the body of a response, already decoded to text, into T.
 */
public interface IParser<T> {

  T parse(NetworkResponse response, String jsonString) throws ParseException;
}
