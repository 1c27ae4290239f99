/*
 * Writes the user's alias through ModifyUserInfoNet and reads it back through GetUserInfoNet.
 * Result keeps the success value, so each wait can end once it is non-null, and any error fails
 * the test at once.
 */
package com.dralatec.happylearn.constant;

import static org.junit.Assert.assertEquals;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.net.GetUserInfoNet;
import com.dralatec.happylearn.model.net.ModifyUserInfoNet;
import com.google.gson.JsonObject;
import com.prirotor.app.engine.net.TaskCallback;

import org.junit.Test;

/**
 * Rule: HappyLearnApi builds DOMAIN + path, and its method code tells apart calls that share a
 * path (MODIFY_USER_INFO writes /a/u/user/detail, GET_USER_INFO reads it).
 */
public class HappyLearnApiTest extends AppTest {

  private static class Result<T> implements TaskCallback<T> {
    T value;

    @Override
    public void onSuccess(T result) {
      value = result;
    }

    @Override
    public void onError(Exception e) {
      // Throwing from the callback turns a network error into a test failure instead of a wait for
      // a value that never comes.
      throw new AssertionError(e);
    }
  }

  @Test
  public void samePathIsWrittenByPutAndReadByGet() {
    login();
    Result<JsonObject> put = new Result<>();
    new ModifyUserInfoNet().modifyUserInfo("小红", "", "", "", put);
    settleUntil(() -> put.value != null);
    // The write must report code 0 before the read is made, so a failed write is caught here and
    // not as a wrong alias.
    assertEquals(0, put.value.get("code").getAsInt());
    Result<UserInfoJson> get = new Result<>();
    new GetUserInfoNet().getUserInfo(get);
    settleUntil(() -> get.value != null);
    assertEquals("小红", get.value.getAlias());
  }
}
