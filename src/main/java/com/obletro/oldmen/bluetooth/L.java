/*
 * Static logging helpers that pass messages to android.util.Log only while the shared isDebug flag
 * is true. The one-argument forms use the fixed TAG, and the two-argument forms use the caller's
 * tag.
 */
package com.obletro.oldmen.bluetooth;

import android.util.Log;

public class L {

   private static final String TAG = "Jorin";
   /**
    * Public and mutable, so any code can silence every method here at once by setting it to false.
    * Each call reads the flag when it logs.
    */
   public static boolean isDebug = true;

   /**
    * Throws so that even a reflective call cannot create an instance; the class offers only static
    * methods.
    */
   private L() {

      throw new UnsupportedOperationException("cannot be instantiated");

   }

   public static void i(String msg) {

      if (isDebug) {

         Log.i(TAG, msg);

      }

   }

   public static void d(String msg) {

      if (isDebug) {

         Log.d(TAG, msg);

      }

   }

   public static void e(String msg) {

      if (isDebug) {

         Log.e(TAG, msg);

      }

   }

   public static void v(String msg) {

      if (isDebug) {

         Log.v(TAG, msg);

      }

   }

   public static void e(String msg, Throwable t) {

      if (isDebug) {

         Log.e(TAG, msg, t);

      }

   }

   // ********** Log methods with a custom tag.  ********** //

   public static void i(String tag, String msg) {

      if (isDebug) {

         Log.i(tag, msg);

      }

   }

   public static void d(String tag, String msg) {

      if (isDebug) {

         Log.d(tag, msg);

      }

   }

   public static void e(String tag, String msg) {

      if (isDebug) {

         Log.e(tag, msg);

      }

   }

   public static void v(String tag, String msg) {

      if (isDebug) {

         Log.v(tag, msg);

      }

   }
}
