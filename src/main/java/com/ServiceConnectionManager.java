/*
 * Each ConnectionKey maps to a ConnectionState that owns one ServiceConnectionProxy, and that
 * proxy is what the system actually binds. The proxy passes connect and disconnect events on to
 * every registered caller callback. bindService adds a caller and starts binding on first use or
 * after a disconnect; if already connected, it replays onServiceConnected right away.
 * unbindService removes a caller, and the last removal posts delayed message 0, which
 * handleMessage uses to unbind. The map, each state, and the proxy callbacks are all synchronized
 * on serviceConnections.
 */
package com;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Shares one real binding per action and package among many callers and unbinds only after a delay once the
 * last caller leaves.
 */
final class ServiceConnectionManager extends ConnectionManager
  implements Handler.Callback {

 private final Context context;
 private final HashMap<ConnectionKey, ConnectionState> serviceConnections =
     new HashMap<ConnectionKey, ConnectionState>();
 private final Handler handler;
 private final ConnectionTracker connectionTracker;
 /**
  * A grace period of 5000 ms; a bindService within it cancels the pending message and reuses the
  * live binding.
  */
 private final long unbindDelayMs;

 ServiceConnectionManager(Context context) {
   this.context = context.getApplicationContext();
   // Delayed unbind messages are handled on the main thread.
   handler = new Handler(context.getMainLooper(), this);
   connectionTracker = ConnectionTracker.getInstance();
   unbindDelayMs = 5000L;
 }

 private boolean bindServiceConnection(final ConnectionKey key,
     final ServiceConnection connection) {
   Checks.checkNotNullWithMessage(
       connection, "ServiceConnection must not be null");
   synchronized (serviceConnections) {
     ConnectionState state = serviceConnections.get(key);
     if (state == null) {
       // We haven't seen this config before. Spin up a new ServiceConnection
       // and associated state.
       state = new ConnectionState(key);
       state.addCallback(connection);
       // This will set state.bound, and then we can check it.
       state.connect();
       serviceConnections.put(key, state);
     } else {
       // If a message to stop using this ConnectionState has been enqueued,
       // cancel it.
       handler.removeMessages(0, state.key);
       // Binding the same callback twice throws instead of silently counting it again.
       if (state.hasCallback(connection)) {
         // We're already using this connection.
         throw new IllegalStateException(
             "Trying to bind a GmsServiceConnection that was already connected before.  config="
                 + key);
       }
       state.addCallback(connection);
       // When connected, the cached component and binder are replayed at once to the new caller.
       // When disconnected, a rebind starts. While connecting, nothing is done because the proxy
       // will notify every callback, this one included.
       switch (state.state) {
         case ConnectionState.ConnectionProps.STATE_CONNECTED:
           connection.onServiceConnected(state.componentName, state.binder);
           break;
         case ConnectionState.ConnectionProps.STATE_DISCONNECTED:
           state.connect();
           break;
       }
     }
     // Reports whether the last bind attempt was accepted, not whether the service is connected
     // yet.
     return state.bound;
   }
 }

 @Override
 public final void unbindService(
     String action, String packageName, ServiceConnection connection) {
   final ConnectionKey key = new ConnectionKey(action, packageName);
   Checks.checkNotNullWithMessage(
       connection, "ServiceConnection must not be null");
   synchronized (serviceConnections) {
     final ConnectionState serviceProps = serviceConnections.get(key);
     if (serviceProps == null) {
       throw new IllegalStateException(
           "Nonexistent connection status for service config: " + key);
     }
     if (!serviceProps.hasCallback(connection)) {
       throw new IllegalStateException(
           "Trying to unbind a GmsServiceConnection  that was not bound before.  config=" + key);
     }
     ConnectionTracker.stopTracking();
     serviceProps.callbacks.remove(connection);
     // Example: with two callers bound, the first unbind leaves one and posts nothing; the second
     // empties the set and posts message 0, which fires 5000 ms later.
     if (serviceProps.hasNoCallbacks()) {
       Message msg = handler.obtainMessage(0, serviceProps.key);
       handler.sendMessageDelayed(msg, unbindDelayMs);
     }
   }
 }

 @Override
 public final boolean bindService(
     String action, String packageName, ServiceConnection connection) {
   final ConnectionKey key = new ConnectionKey(action, packageName);
   return bindServiceConnection(key, connection);
 }

 @Override
 public final boolean handleMessage(Message msg) {
   switch (msg.what) {
     case 0:
       ConnectionKey key = (ConnectionKey) msg.obj;
       synchronized (serviceConnections) {
         ConnectionState state = serviceConnections.get(key);
         // The delay may have been canceled, or the service might have been
         // reused while it was over-retained.
         if (state != null && state.hasNoCallbacks()) {
           // Only a binding the system accepted is unbound here.
           if (state.bound) {
             ConnectionTracker.unbindService(
                 context, state.serviceConnection);
             state.bound = false;
             state.state = ConnectionState.ConnectionProps.STATE_DISCONNECTED;
           }
           // The entry is dropped even when never bound, so the next bindService builds a fresh
           // state.
           serviceConnections.remove(key);
         }
       }
       return true;
   }
   // Message codes other than 0 are not handled here.
   return false;
 }

 final class ConnectionState {
   final ServiceConnectionProxy serviceConnection;
   final Set<ServiceConnection> callbacks;
   /**
    * Holds one of the ConnectionProps values.
    */
   int state;
   boolean bound;
   ComponentName componentName;
   /**
    * Cached from the latest onServiceConnected so late callers can be served without rebinding.
    */
   IBinder binder;
   private final ConnectionKey key;

   public ConnectionState(ConnectionKey key) {
     this.key = key;
     serviceConnection = new ServiceConnectionProxy();
     callbacks = new HashSet<ServiceConnection>();
     state = ConnectionProps.STATE_DISCONNECTED;
   }

   @TargetApi(14)
   public final void connect() {
     // The state is marked connecting before the bind request.
     state = ConnectionProps.STATE_CONNECTING;
     bound = connectionTracker.bindService(context,key.toIntent(),
           serviceConnection,
           Context.BIND_AUTO_CREATE | Context.BIND_ALLOW_OOM_MANAGEMENT);
     if(!bound) {
       state = ConnectionState.ConnectionProps.STATE_DISCONNECTED;
       try {
         // A refused bind is still unbound to release any registration; IllegalArgumentException,
         // thrown when none exists, is ignored.
         connectionTracker.unbindService(context, serviceConnection);
       } catch (IllegalArgumentException ignored) { }
     }
   }

   public final void addCallback(ServiceConnection callback) {
     // The intent is built but not used here.
     key.toIntent();
     connectionTracker.startTracking();
     callbacks.add(callback);
   }

   public final boolean hasNoCallbacks() {
     return callbacks.isEmpty();
   }

   public final boolean hasCallback(ServiceConnection callback) {
     return callbacks.contains(callback);
   }

   public final class ServiceConnectionProxy implements ServiceConnection {
     @Override
     public final void onServiceConnected(
         ComponentName componentName, IBinder binder) {
       synchronized (serviceConnections) {
         // Holding the map lock means a concurrent bindService either sees this cached binder or
         // is already in callbacks and gets this call.
         ConnectionState.this.binder = binder;
         ConnectionState.this.componentName = componentName;
         for (ServiceConnection serviceConnection : callbacks) {
           serviceConnection.onServiceConnected(componentName, binder);
         }
         // The state is set to connected only after every callback has been notified.
         state = ConnectionProps.STATE_CONNECTED;
       }
     }

     @Override
     public final void onServiceDisconnected(ComponentName componentName) {
       synchronized (serviceConnections) {
         // With the binder cleared and the state disconnected, the next bindService calls connect
         // again.
         binder = null;
         ConnectionState.this.componentName = componentName;
         for (ServiceConnection serviceConnection : callbacks) {
           serviceConnection.onServiceDisconnected(componentName);
         }
         state = ConnectionProps.STATE_DISCONNECTED;
       }
     }
   }

   protected final class ConnectionProps {
     /**
      * These are only distinct tags compared against state.
      */
     public static final int STATE_DISCONNECTED = 2;
     public static final int STATE_CONNECTED = 1;
     public static final int STATE_CONNECTING = 3;
   }
 }

 static final class ConnectionKey {
   private final ComponentName component;
   private final String packageName;
   private final String action;

   /**
    * Action and package are required; component is left null.
    */
   public ConnectionKey(String action, String packageName) {
     this.action = Checks.checkNotNull(
         action);
     this.packageName = Checks.checkNotNull(
         packageName);
     this.component = null;
   }

   /**
    * With an action set, builds an intent limited to packageName; otherwise it targets component.
    */
   public final Intent toIntent() {
     return this.action != null
         ? new Intent(this.action).setPackage(this.packageName) : new Intent().setComponent(
             this.component);
   }

   @Override
   public final boolean equals(Object obj) {
     if (this == obj) {
       return true;
     }
     if (!(obj instanceof ConnectionKey)) {
       return false;
     }
     ConnectionKey other = (ConnectionKey) obj;
     // Compares the same three fields that hashCode hashes, keeping map lookups consistent.
     return ObjectUtils.equal(this.action, other.action)
         && ObjectUtils.equal(this.packageName, other.packageName)
         && ObjectUtils.equal(this.component, other.component);
   }

   @Override
   public final int hashCode() {
     return Arrays.hashCode(new Object[] {this.action, this.packageName, this.component});
   }

   @Override
   public final String toString() {
     // Shows the action when present, otherwise the flattened component name.
     if (this.action == null) {
       return component.flattenToString();
     } else {
       return this.action;
     }
   }
 }
}
