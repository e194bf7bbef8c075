/*
 * Keeps the listener lists for a client's connection events and delivers a deferred onConnected on
 * the looper it is given. The connected flag and disconnectCount record state, and invalidate
 * clears one and bumps the other. handleMessage delivers only while the client is still connected
 * and ready. Listener registration and delivery both synchronize on lock.
 */
package com;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ClientEvents implements Handler.Callback {
 public final ConnectionChecker checker;
 public final Handler handler;
 public final ArrayList<ApiConnection.ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
 public final ArrayList<ApiConnection.ConnectionCallbacks> pendingCallbacks = new ArrayList<>();
 public final ArrayList<ApiConnection.ConnectionFailedListener> connectionFailedListeners = new ArrayList<>();
 public volatile boolean connected = false;
 /**
  * Grows by one on each invalidate call, so two reads that differ show a disconnect happened in
  * between.
  */
 public final AtomicInteger disconnectCount = new AtomicInteger(0);
 public boolean connecting = false;
 public final Object lock = new Object();

 public interface ConnectionChecker {
   boolean isReady();
 }

 public ClientEvents(Looper looper, ConnectionChecker checker) {
   this.checker = checker;
   // With this object as callback, handleMessage runs on the given looper's thread.
   handler = new Handler(looper, this);
 }

 public final void invalidate() {
   connected = false;
   disconnectCount.incrementAndGet();
 }

 public final void registerConnectionFailedListener(ApiConnection.ConnectionFailedListener listener) {
   Checks.checkNotNull(listener);
   synchronized (lock) {
     // A duplicate is only logged, so each listener is stored at most once.
     if (connectionFailedListeners.contains(listener)) {
       Log.w("GmsClientEvents", "registerConnectionFailedListener(): listener " + listener
           + " is already registered");
     } else {
       connectionFailedListeners.add(listener);
     }

   }
 }

 @Override
 public final boolean handleMessage(Message msg) {
   if(msg.what == 1) {
     ApiConnection.ConnectionCallbacks callbacks = (ApiConnection.ConnectionCallbacks) msg.obj;
     synchronized(this.lock) {
       // Conditions are checked again at delivery time. A disconnect, a not-ready checker, or a
       // removed callback after the message was posted means no call is made.
       if(this.connected && (this.checker.isReady()) && (this.connectionCallbacks.contains(callbacks))) {
         callbacks.onConnected(null);
       }

       return true;
     }
   }

   // Any what value other than 1 is logged and reported as unhandled.
   Log.wtf("GmsClientEvents", "Don't know how to handle message: " + msg.what, new Exception());
   return false;
 }
}
