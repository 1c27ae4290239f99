/*
 * A message-only VolleyError that parsers throw; NetworkRequest hands it to Volley unwrapped.
 */
package com.prirotor.app.engine.net;

import com.android.volley.VolleyError;

public class ParseException extends VolleyError {

  public ParseException(String detailMessage) {
    super(detailMessage);
  }
}
