// Stand-in for the Play services client settings: only the fields this project reads and sets.
package com;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** What a client connects with: its account, scopes and sign-in options. */
public final class ClientSettings {

    /** The account the clients act for, or null. */
    public final Account account;

    /** Every scope the clients may use. */
    public final Set<Scope> scopes;

    /** Scopes every connection asks for. */
    public final Set<Scope> requiredScopes;

    /** Extra settings of the optional apis, by api. */
    public final Map<ApiDefinition<?>, OptionalApiSettings> optionalApiSettings;

    /** The name the clients report to the service. */
    public final String clientName;

    /** Options for the sign-in client. */
    public final SignInOptions signInOptions;

    /** Identifies the connection session; set when sign-in starts. */
    public Integer sessionId;

    public ClientSettings(Account account, Set<Scope> requiredScopes,
            Map<ApiDefinition<?>, OptionalApiSettings> optionalApiSettings, String clientName,
            SignInOptions signInOptions) {
        this.account = account;
        this.requiredScopes = requiredScopes == null
                ? Collections.<Scope>emptySet() : Collections.unmodifiableSet(requiredScopes);
        this.optionalApiSettings = optionalApiSettings == null
                ? Collections.<ApiDefinition<?>, OptionalApiSettings>emptyMap()
                : optionalApiSettings;
        this.clientName = clientName;
        this.signInOptions = signInOptions;
        // Every scope is the required ones plus those of each optional api.
        Set<Scope> all = new HashSet<>(this.requiredScopes);
        for (OptionalApiSettings settings : this.optionalApiSettings.values()) {
            all.addAll(settings.scopes);
        }
        this.scopes = Collections.unmodifiableSet(all);
    }

    /** The scopes an optional api adds when it connects. */
    public static final class OptionalApiSettings {
        public final Set<Scope> scopes;

        public OptionalApiSettings(Set<Scope> scopes) {
            this.scopes = Checks.checkNotNull(scopes);
        }
    }
}
