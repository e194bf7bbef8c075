package com;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * A common base for connecting to Google Play services services that require an
 * account.
 */
public abstract class AccountServiceClient<T extends IInterface>
    extends ServiceClient<T>
    implements ApiSpec.Client, ClientEvents.ConnectionChecker {
 /**
  * Builds on ServiceClient for services that act for an account with a fixed scope set taken from
  * the client settings.
  */
 private final Account account;
 private final Set<Scope> scopes;
 private final ClientSettings clientSettings;

 /**
  * This is an abstract class, and should only be constructed from a subclass.
  *
  * @param context The Context for managing connections.
  * @param looper The Looper to use when dispatching events.
  * @param clientSettings Identifies the application's service clients.
  * @param connectedListener The callbacks for connection and disconnect
  *        notifications.
  * @param connectionFailedListener Callbacks for connection failures.
  */
 protected AccountServiceClient(
     Context context, Looper looper, int serviceId,
     ClientSettings clientSettings,
     ApiConnection.ConnectionCallbacks connectedListener,
     ApiConnection.ConnectionFailedListener connectionFailedListener) {
   // Listeners are checked here, so this path never hits the null branches of the private
   // constructor.
   this(context, looper, ConnectionManager.getInstance(context),
       ServicesAvailability.getInstance(), serviceId, clientSettings,
       Checks.checkNotNull(connectedListener),
       Checks.checkNotNull(connectionFailedListener));
 }

 /**
  * This accepts the ServicesAvailability instance to use.
  *
  * @param context The Context for managing connections.
  * @param looper The Looper to use when dispatching events.
  * @param connectionManager A ConnectionManagar to use.
  * @param apiAvailability The ServicesAvailability to use.
  * @param clientSettings Identifies the application's service clients.
  * @param connectedListener The callbacks for connection and disconnect
  *        notifications.
  * @param connectionFailedListener Callbacks for connection failures.
  */
 private AccountServiceClient(
     Context context, Looper looper,
     ConnectionManager connectionManager, ServicesAvailability apiAvailability,
     int serviceId, ClientSettings clientSettings,
     ApiConnection.ConnectionCallbacks connectedListener,
     ApiConnection.ConnectionFailedListener connectionFailedListener) {
   // The application listeners are wrapped so the base client's no-argument onConnected reports a
   // null hint bundle.
   super(context, looper, connectionManager, apiAvailability, serviceId,
       connectedListener == null
           ? null : new ServiceClient.BaseConnectionCallbacks() {
             @Override
             public final void onConnected() {
               connectedListener.onConnected(null);
             }

             @Override
             public final void onConnectionSuspended(int cause) {
               connectedListener.onConnectionSuspended(cause);
             }
       },
       connectionFailedListener == null
           ? null : new ServiceClient.BaseConnectionFailedListener() {
             @Override
             public final void onConnectionFailed(ConnectionResult result) {
               connectionFailedListener.onConnectionFailed(result);
             }
       },
       clientSettings.clientName);
   this.clientSettings = clientSettings;
   account = clientSettings.account;
   Set<Scope> accountClientSet = clientSettings.scopes;
   // Each scope is checked against the same set it came from, so this check never throws.
   for (Scope scope : accountClientSet) {
     if (!accountClientSet.contains(scope)) {
       throw new IllegalStateException(
           "Expanding scopes is not permitted, use implied scopes instead");
     }
   }
   // The settings' set is kept as is, not copied; later changes to it show through getScopes.
   this.scopes = accountClientSet;
 }

 @Override
 public final Account getAccount() {
   return account;
 }

 @Override
 protected final Set<Scope> getScopes() {
   return scopes;
 }
}
