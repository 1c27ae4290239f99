/*
 * Mirrors a reply envelope made of a result code, an error message and a result_info text, with
 * the activity details nested as an Active_info. Every field is private and reached only through
 * plain getters and setters. These accessors neither validate nor copy their values, so whatever
 * is stored is returned unchanged, null included. All values are kept as strings, including the
 * status code, the day count and the begin and end times.
 */
package com.dralatec.happylearn.model.beanadd;

public class HomeParty {
      /**
       * The status code is kept as text, so compare it as a string rather than as a number.
       */
      private String result_code;
      private String err_msg;
      private String result_info;
      /**
       * Stays null until it is set; getActive_info returns it as is.
       */
      private Active_info active_info;

      public String getResult_code() {
            return result_code;
      }
      public void setResult_code(String result_code) {
            this.result_code = result_code;
      }
      public String getErr_msg() {
            return err_msg;
      }
      public void setErr_msg(String err_msg) {
            this.err_msg = err_msg;
      }
      public String getResult_info() {
            return result_info;
      }
      public void setResult_info(String result_info) {
            this.result_info = result_info;
      }

      public Active_info getActive_info() {
            return active_info;
      }
      public void setActive_info(Active_info active_info) {
            this.active_info = active_info;
      }



      /**
       * Non-static inner class: code outside HomeParty needs an enclosing instance, as in home.new
       * Active_info(), to construct one. It carries the activity's id, type, name, page URL, image
       * URL, content, total days and begin and end times.
       */
      public class Active_info{

            private String active_id;
            private String active_type;
            private String page_url;
            private String active_name;
            /**
             * The day count is a string, so parse it before doing any arithmetic with it; an empty
             * or non-numeric value will fail that parse.
             */
            private String active_total_days;
            private String time_begin;
            private String time_end;
            private String page_image_url;
            private String page_content;
            public String getActive_id() {
                  return active_id;
            }
            public void setActive_id(String active_id) {
                  this.active_id = active_id;
            }
            public String getActive_type() {
                  return active_type;
            }
            public void setActive_type(String active_type) {
                  this.active_type = active_type;
            }
            public String getPage_url() {
                  return page_url;
            }
            public void setPage_url(String page_url) {
                  this.page_url = page_url;
            }
            public String getActive_name() {
                  return active_name;
            }
            public void setActive_name(String active_name) {
                  this.active_name = active_name;
            }
            public String getActive_total_days() {
                  return active_total_days;
            }
            public void setActive_total_days(String active_total_days) {
                  this.active_total_days = active_total_days;
            }
            public String getTime_begin() {
                  return time_begin;
            }
            public void setTime_begin(String time_begin) {
                  this.time_begin = time_begin;
            }
            public String getTime_end() {
                  return time_end;
            }
            public void setTime_end(String time_end) {
                  this.time_end = time_end;
            }
            public String getPage_image_url() {
                  return page_image_url;
            }
            public void setPage_image_url(String page_image_url) {
                  this.page_image_url = page_image_url;
            }
            public String getPage_content() {
                  return page_content;
            }
            public void setPage_content(String page_content) {
                  this.page_content = page_content;
            }
      }

}
