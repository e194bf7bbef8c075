/*
 * A process-wide singleton for binding and unbinding services by action and package. getInstance
 * creates a ServiceConnectionManager lazily under a static lock, giving it the application context
 * so no shorter-lived context is kept.
 */
package com;

import android.content.Context;
import android.content.ServiceConnection;

public abstract class ConnectionManager {
 private static final Object lock = new Object();

 private static ConnectionManager instance;

 public static ConnectionManager getInstance(Context context) {
   synchronized(lock) {
     if(instance == null) {
       instance = new ServiceConnectionManager(context.getApplicationContext());
     }

     return instance;
   }
 }

 public abstract void unbindService(String action, String packageName, ServiceConnection connection);
 public abstract boolean bindService(String action, String packageName, ServiceConnection connection);
}
